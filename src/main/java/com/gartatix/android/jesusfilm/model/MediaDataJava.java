/*
 * Carries one media item's catalogue data (ids, types, texts, counts, image URLs and approximate
 * download sizes) and builds it from a database cursor row, an Android Parcel or explicit values.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * encoding, since a parcel holds no field names. equals and hashCode cover the same fields, and
 * they compare image URLs through the ImageUrls getters rather than the ImageUrls object.
 * isLumoProduct classifies an item from its web id prefix or its title.
 */
package com.gartatix.android.jesusfilm.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaDataJava implements Parcelable {
    private static final Logger logger = LoggerFactory.getLogger(MediaDataJava.class);

    /**
     * Not read from the cursor, not written to the parcel and left out of equals and hashCode, so
     * it does not survive a parcel round trip and does not affect equality.
     */
    public List<String> mediaComponentLinks;
    public MediaComponentId mediaComponentId;
    public DratevanCacheDatabase.MediaComponents.ComponentType componentType;
    public MediaLanguageId primaryMediaLanguageId;
    public String primaryMediaLanguageName;
    public String subType;
    public DratevanCacheDatabase.MediaComponents.ContentType contentType;
    public String titleName;
    public String description;
    public int lengthInMilliseconds;
    public boolean isDownloadable;
    public int languageCount = 0;
    /**
     * Created by the field initializer so the cursor and Parcel constructors can call the setters
     * directly; the all-values constructor replaces it with a new instance.
     */
    public ImageUrls imageUrls = new ImageUrls();
    /**
     * Holds -1 when built from a cursor that lacks the contains-count column, so -1 means not
     * loaded rather than zero children.
     */
    public int containsCount;
    public long approximateDownloadLowFileSizeInBytes;
    public long approximateDownloadHighFileSizeInBytes;

    public MediaDataJava() {
    }

    /**
     * The cursor must already be on a row. Every column fetched through getColumnIndexOrThrow is
     * required, and a missing one makes Android throw IllegalArgumentException; only the
     * language-name and contains-count columns are optional.
     */
    public MediaDataJava(Cursor cursor) {
        mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));
        componentType = DratevanCacheDatabase.MediaComponents.ComponentType.from(cursor.getInt(cursor.getColumnIndexOrThrow("componentType")));
        primaryMediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("primaryLanguageId")));
        // getColumnIndex returns -1 for an absent column; in that case the language name stays
        // null instead of failing.
        final int columnIndex_primaryLanguageName = cursor.getColumnIndex("primaryLanguageName");
        if (columnIndex_primaryLanguageName != -1) {
            primaryMediaLanguageName = cursor.getString(columnIndex_primaryLanguageName);
        }
        subType = cursor.getString(cursor.getColumnIndexOrThrow("subType"));
        contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(cursor.getInt(cursor.getColumnIndexOrThrow("contentType")));
        titleName = cursor.getString(cursor.getColumnIndexOrThrow("titleName"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("longDescription"));
        lengthInMilliseconds = cursor.getInt(cursor.getColumnIndexOrThrow("lengthInMilliseconds"));
        // Any nonzero stored value counts as downloadable, so both 1 and 2 give true and only 0
        // gives false.
        isDownloadable = cursor.getInt(cursor.getColumnIndexOrThrow("isDownloadable")) == 0 ? false : true;
        languageCount = cursor.getInt(cursor.getColumnIndexOrThrow("languageCount"));
        final int columnIndex_mediaComponentContainsCount = cursor.getColumnIndex("containsCountMediaComponent");
        if (columnIndex_mediaComponentContainsCount != -1) {
            containsCount = cursor.getInt(columnIndex_mediaComponentContainsCount);
        } else {
            // column absent: count was not loaded
            containsCount = -1;
        }

        final int columnIndex_hd = cursor.getColumnIndexOrThrow("imageUrl_hd");
        imageUrls.setHd(cursor.getString(columnIndex_hd));
        final int columnIndex_mobileCinematicLow = cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicLow");
        imageUrls.setMobileCinematicLow(cursor.getString(columnIndex_mobileCinematicLow));
        final int columnIndex_mobileCinematicHigh = cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicHigh");
        imageUrls.setMobileCinematicHigh(cursor.getString(columnIndex_mobileCinematicHigh));
        final int columnIndex_mobileCinematicVeryLow = cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicVeryLow");
        imageUrls.setMobileCinematicVeryLow(cursor.getString(columnIndex_mobileCinematicVeryLow));
        final int columnIndex_banner440x250 = cursor.getColumnIndexOrThrow("imageUrl_banner440x250");
        imageUrls.setBanner440x250(cursor.getString(columnIndex_banner440x250));
        final int columnIndex_banner600x338 = cursor.getColumnIndexOrThrow("imageUrl_banner600x338");
        imageUrls.setBanner600x338(cursor.getString(columnIndex_banner600x338));
        final int columnIndex_banner880x412 = cursor.getColumnIndexOrThrow("imageUrl_banner880x412");
        imageUrls.setBanner880x412(cursor.getString(columnIndex_banner880x412));
        final int columnIndex_banner880x441 = cursor.getColumnIndexOrThrow("imageUrl_banner880x441");
        imageUrls.setBanner880x441(cursor.getString(columnIndex_banner880x441));


        final int columnIndex_approximateDownloadLowFileSizeInBytes= cursor.getColumnIndexOrThrow("approximateDownloadLowFileSizeInBytes");
        // A SQL NULL size is stored as 0 instead of whatever getLong would return for NULL, so 0
        // covers both unknown and empty.
        if (cursor.isNull(columnIndex_approximateDownloadLowFileSizeInBytes)) {
            approximateDownloadLowFileSizeInBytes = 0l;
        } else {
            approximateDownloadLowFileSizeInBytes = cursor.getLong(columnIndex_approximateDownloadLowFileSizeInBytes);
        }

        final int columnIndex_approximateDownloadHighFileSizeInBytes= cursor.getColumnIndexOrThrow("approximateDownloadHighFileSizeInBytes");
        if (cursor.isNull(columnIndex_approximateDownloadHighFileSizeInBytes)) {
            approximateDownloadHighFileSizeInBytes = 0l;
        } else {
            approximateDownloadHighFileSizeInBytes = cursor.getLong(columnIndex_approximateDownloadHighFileSizeInBytes);
        }
    }

    //--------------------
    //Parcel
    //--------------------
    public MediaDataJava(Parcel in) {
        // Reads must follow writeToParcel's order exactly: ids and types, texts, length, language
        // count, downloadable flag, eight image URLs, contains count, then the two sizes. Swapping
        // any two reads shifts every later value.
        mediaComponentId = in.readParcelable(com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId.class.getClassLoader());
        // writeToParcel stores the enum's ordinal, so this read relies on from mapping that
        // ordinal back to the same constant; reordering the enum constants changes what an
        // existing parcel decodes to.
        componentType = DratevanCacheDatabase.MediaComponents.ComponentType.from(in.readInt());
        primaryMediaLanguageId = MediaLanguageId.createFromStringFromWeb(in.readInt());
        primaryMediaLanguageName = in.readString();

        subType = in.readString();
        contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(in.readInt());
        titleName = in.readString();
        description = in.readString();
        lengthInMilliseconds = in.readInt();
        languageCount = in.readInt();
        // Stored as 1 or 0 by writeToParcel; any nonzero value reads back as true.
        isDownloadable = in.readInt() == 0 ? false : true;

        imageUrls.setHd(in.readString());
        imageUrls.setMobileCinematicLow(in.readString());
        imageUrls.setMobileCinematicHigh(in.readString());
        imageUrls.setMobileCinematicVeryLow(in.readString());
        imageUrls.setBanner440x250(in.readString());
        imageUrls.setBanner600x338(in.readString());
        imageUrls.setBanner880x412(in.readString());
        imageUrls.setBanner880x441(in.readString());

        containsCount = in.readInt();

        approximateDownloadLowFileSizeInBytes = in.readLong();
        approximateDownloadHighFileSizeInBytes = in.readLong();
    }

    /**
     * Takes the eight image URLs as separate strings in hd, cinematic low, high and very low
     * order, then the four banners, and wraps them in a fresh ImageUrls.
     */
    public MediaDataJava(MediaComponentId mediaComponentId, DratevanCacheDatabase.MediaComponents.ComponentType componentType, MediaLanguageId primaryMediaLanguageId, String primaryMediaLanguageName, String subType, DratevanCacheDatabase.MediaComponents.ContentType contentType, String titleName, String description, int lengthInMilliseconds, boolean isDownloadable, int languageCount, String hdImageUrl, String mobileCinematicLowImageUrl, String mobileCinematicHighImageUrl, String mobileCinematicVeryLowImageUrl, String banner440x250, String banner600x338, String banner880x412, String banner880x441, int containsCount, long approximateDownloadLowFileSizeInBytes, long approximateDownloadHighFileSizeInBytes) {
        this.mediaComponentId = mediaComponentId;
        this.componentType = componentType;
        this.primaryMediaLanguageId = primaryMediaLanguageId;
        this.primaryMediaLanguageName = primaryMediaLanguageName;
        this.subType = subType;
        this.contentType = contentType;
        this.titleName = titleName;
        this.description = description;
        this.lengthInMilliseconds = lengthInMilliseconds;
        this.isDownloadable = isDownloadable;
        this.languageCount = languageCount;
        this.containsCount = containsCount;
        this.approximateDownloadLowFileSizeInBytes = approximateDownloadLowFileSizeInBytes;
        this.approximateDownloadHighFileSizeInBytes = approximateDownloadHighFileSizeInBytes;

        imageUrls = new ImageUrls(hdImageUrl, mobileCinematicLowImageUrl, mobileCinematicHighImageUrl, mobileCinematicVeryLowImageUrl, banner440x250, banner600x338, banner880x412, banner880x441);
    }

    /**
     * Returns true when the web id string starts with "6_", otherwise when the title starts with
     * "LUMO" (case-sensitive). For example, an id of "6_x" matches on the first check whatever the
     * title is, while "Lumo story" with another id prefix gives false. The title is read only when
     * the id check fails, and both fields must be non-null when it is.
     */
    public boolean isLumoProduct() {
        if (mediaComponentId.getAsStringForWeb().startsWith("6_")) {
            return true;
        }

        if (titleName.startsWith("LUMO")) {
            return true;
        }

        return false;
    }

    //--------------------
    //Parcel
    //--------------------
    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableWriteflags) {
        // componentType, contentType and primaryMediaLanguageId are dereferenced directly below,
        // so they must be non-null before writing; an instance from the empty constructor has them
        // null.
        dest.writeParcelable(mediaComponentId, 0);
        dest.writeInt(componentType.ordinal());
        dest.writeInt(primaryMediaLanguageId.getAsIntForSerialization());
        dest.writeString(primaryMediaLanguageName);

        dest.writeString(subType);
        dest.writeInt(contentType.ordinal());
        dest.writeString(titleName);
        dest.writeString(description);
        dest.writeInt(lengthInMilliseconds);
        dest.writeInt(languageCount);
        // Booleans go out as ints, 1 for true and 0 for false, to match the Parcel constructor's
        // read.
        dest.writeInt(isDownloadable ? 1 : 0);

        dest.writeString(imageUrls.getHd());
        dest.writeString(imageUrls.getMobileCinematicLow());
        dest.writeString(imageUrls.getMobileCinematicHigh());
        dest.writeString(imageUrls.getMobileCinematicVeryLow());
        dest.writeString(imageUrls.getBanner440x250());
        dest.writeString(imageUrls.getBanner600x338());
        dest.writeString(imageUrls.getBanner880x412());
        dest.writeString(imageUrls.getBanner880x441());

        // containsCount is written after the image URLs, which is where the Parcel constructor
        // reads it, including the -1 not-loaded value.
        dest.writeInt(containsCount);

        dest.writeLong(approximateDownloadLowFileSizeInBytes);
        dest.writeLong(approximateDownloadHighFileSizeInBytes);
    }

    /**
     * Android uses this to rebuild instances and arrays from a parcel; it simply calls the Parcel
     * constructor.
     */
    public static final Creator<MediaDataJava> CREATOR = new Creator<MediaDataJava>() {
        @Override
        public MediaDataJava createFromParcel(Parcel in) {
            return new MediaDataJava(in);
        }

        @Override
        public MediaDataJava[] newArray(int size) {
            return new MediaDataJava[size];
        }
    };

    //--------------------
    //equals()
    //--------------------

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd (781 and 437 are), and it throws
        // IllegalArgumentException for an even one. The appended fields must match the ones equals
        // compares so that equal objects hash alike.
        return new HashCodeBuilder(781, 437).
                append(mediaComponentId).
                append(componentType).
                append(primaryMediaLanguageId).
                append(primaryMediaLanguageName).
                append(subType).
                append(contentType).
                append(titleName).
                append(description).
                append(lengthInMilliseconds).
                append(isDownloadable).
                append(languageCount).
                append(imageUrls.getHd()).
                append(imageUrls.getMobileCinematicLow()).
                append(imageUrls.getMobileCinematicHigh()).
                append(imageUrls.getMobileCinematicVeryLow()).
                append(imageUrls.getBanner440x250()).
                append(imageUrls.getBanner600x338()).
                append(imageUrls.getBanner880x412()).
                append(imageUrls.getBanner880x441()).
                append(containsCount).
                append(approximateDownloadLowFileSizeInBytes).
                append(approximateDownloadHighFileSizeInBytes).
                toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        // An exact class match is required, so an instance of a subclass never equals a plain
        // MediaDataJava, even with identical field values.
        if (obj.getClass() != getClass()) {
            return false;
        }

        final MediaDataJava other = (MediaDataJava)obj;

        // Image URLs are compared through their getters one by one, so equality does not depend on
        // ImageUrls having its own equals.
        final EqualsBuilder equalsBuilder = new EqualsBuilder().
                append(mediaComponentId, other.mediaComponentId).
                append(componentType, other.componentType).
                append(primaryMediaLanguageId, other.primaryMediaLanguageId).
                append(primaryMediaLanguageName, other.primaryMediaLanguageName).
                append(subType, other.subType).
                append(contentType, other.contentType).
                append(titleName, other.titleName).
                append(description, other.description).
                append(lengthInMilliseconds, other.lengthInMilliseconds).
                append(isDownloadable, other.isDownloadable).
                append(languageCount, other.languageCount).
                append(imageUrls.getHd(), other.imageUrls.getHd()).
                append(imageUrls.getMobileCinematicLow(), other.imageUrls.getMobileCinematicLow()).
                append(imageUrls.getMobileCinematicHigh(), other.imageUrls.getMobileCinematicHigh()).
                append(imageUrls.getMobileCinematicVeryLow(), other.imageUrls.getMobileCinematicVeryLow()).
                append(imageUrls.getBanner440x250(), other.imageUrls.getBanner440x250()).
                append(imageUrls.getBanner600x338(), other.imageUrls.getBanner600x338()).
                append(imageUrls.getBanner880x412(), other.imageUrls.getBanner880x412()).
                append(imageUrls.getBanner880x441(), other.imageUrls.getBanner880x441()).
                append(containsCount, other.containsCount).
                append(approximateDownloadLowFileSizeInBytes, other.approximateDownloadLowFileSizeInBytes).
                append(approximateDownloadHighFileSizeInBytes, other.approximateDownloadHighFileSizeInBytes);
        return equalsBuilder.isEquals();
    }

    @Override
    public String toString () {
        // Prints every field through reflection, including the ImageUrls object through its own
        // toString.
        return ToStringBuilder.reflectionToString(this);
    }
}
