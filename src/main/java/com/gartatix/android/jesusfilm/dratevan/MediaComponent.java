/*
 * Holds one media component's metadata as public fields and fills them from one of three sources:
 * a cache-database cursor row, an explicit argument list, or an Android Parcel. The cursor
 * constructor needs most columns and fails at once if one is missing. The language name and
 * contains-count columns are optional there, and the two download sizes become zero when stored as
 * NULL. writeToParcel and the Parcel constructor must handle the fields in exactly the same order,
 * since a Parcel is read back by position. equals and hashCode cover the same full set of fields,
 * including every image URL, so two instances match only when all their data matches.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of an DrateVan media component.
 */
public class MediaComponent implements Parcelable
{
    /*----------------------------- Member variables -----------------------------*/

    private static final Logger logger = LoggerFactory.getLogger(MediaComponent.class);

    public MediaComponentId mediaComponentId;
    public DratevanCacheDatabase.MediaComponents.ComponentType componentType;

    public MediaLanguageId  primaryMediaLanguageId;
    public String primaryMediaLanguageName;

    public String subType;
    public DratevanCacheDatabase.MediaComponents.ContentType contentType;

    public String titleName;
    public String longDescription;

    /**
     * Running time in milliseconds; an int tops out at 2,147,483,647 ms, a little under 25 days.
     */
    public int lengthInMilliseconds;

    public boolean isDownloadable;

    public int languageCount;
    /**
     * Set to -1 by the cursor constructor when the query did not select the
     * containsCountMediaComponent column, so -1 means the count was not loaded, as opposed to a
     * real count of 0.
     */
    public int containsCount;

    /**
     * Created by the field initializer so the cursor constructor can fill it directly; the other
     * two constructors replace it with a fresh instance.
     */
    public ImageUrls imageUrls = new ImageUrls();

    /**
     * Both sizes are 0 when the cache row stores NULL, so 0 can mean the size was unknown as well
     * as an empty file.
     */
    public long approximateDownloadLowFileSizeInBytes;
    public long approximateDownloadHighFileSizeInBytes;

    /*----------------------------- Inner classes -----------------------------*/

    public static class ImageUrls
    {
        /**
         * Each URL is copied unchanged from its matching imageUrl_ column, parcel slot or
         * constructor argument and may be null.
         */
        public String hd;
        public String mobileCinematicLow;
        public String mobileCinematicHigh;
        public String mobileCinematicVeryLow;
        public String banner440x250;
        public String banner600x338;
        public String banner880x412;
        public String banner880x441;
    }

    /*----------------------------- Constructor -----------------------------*/

    public MediaComponent(Cursor cursor)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException when a required column is absent,
        // so a query that omits any of these columns fails here instead of producing a half-filled
        // object.
        mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));

        // The stored integer becomes an enum through ComponentType.from; contentType below is
        // converted the same way.
        componentType = DratevanCacheDatabase.MediaComponents.ComponentType.from(cursor.getInt(cursor.getColumnIndexOrThrow("componentType")));

        // The language id is stored as an integer column, so the int overload of the factory is
        // used here.
        primaryMediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("primaryLanguageId")));

        // The language name is only present when the query joined the languages table
        final int joinedWithLanguagesNameIndex = cursor.getColumnIndex("primaryLanguageName");
        // getColumnIndex returns -1 instead of throwing, which leaves the name null for queries
        // that lack the column.
        if (joinedWithLanguagesNameIndex != -1)
        {
            primaryMediaLanguageName = cursor.getString(joinedWithLanguagesNameIndex);
        }

        subType = cursor.getString(cursor.getColumnIndexOrThrow("subType"));

        contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(cursor.getInt(cursor.getColumnIndexOrThrow("contentType")));

        titleName = cursor.getString(cursor.getColumnIndexOrThrow("titleName"));
        longDescription = cursor.getString(cursor.getColumnIndexOrThrow("longDescription"));

        lengthInMilliseconds = cursor.getInt(cursor.getColumnIndexOrThrow("lengthInMilliseconds"));
        // The column holds an integer, and any non-zero value reads as true; writeToParcel uses
        // the same 1/0 encoding.
        isDownloadable = cursor.getInt(cursor.getColumnIndexOrThrow("isDownloadable")) != 0;

        languageCount = cursor.getInt(cursor.getColumnIndexOrThrow("languageCount"));

        final int containsCountMediaCompnentIndex = cursor.getColumnIndex("containsCountMediaComponent");
        // Same optional-column pattern as the language name, but the fallback is -1 so an absent
        // column stays distinguishable from a count of 0.
        if (containsCountMediaCompnentIndex != -1)
        {
            containsCount = cursor.getInt(containsCountMediaCompnentIndex);
        }
        else
        {
            containsCount = -1;
        }

        imageUrls.hd = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_hd"));
        imageUrls.mobileCinematicLow = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicLow"));
        imageUrls.mobileCinematicHigh = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicHigh"));
        imageUrls.mobileCinematicVeryLow = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_mobileCinematicVeryLow"));
        imageUrls.banner440x250 = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_banner440x250"));
        imageUrls.banner600x338 = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_banner600x338"));
        imageUrls.banner880x412 = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_banner880x412"));
        imageUrls.banner880x441 = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl_banner880x441"));

        final int approximateDownloadLowFileSizeInBytesIndex = cursor.getColumnIndexOrThrow("approximateDownloadLowFileSizeInBytes");
        // Checking isNull first makes a missing size explicitly 0 rather than depending on what
        // getLong returns for a NULL value.
        if (cursor.isNull(approximateDownloadLowFileSizeInBytesIndex))
        {
            approximateDownloadLowFileSizeInBytes = 0;
        }
        else
        {
            approximateDownloadLowFileSizeInBytes = cursor.getLong(approximateDownloadLowFileSizeInBytesIndex);
        }

        final int approximateDownloadHighFileSizeInBytesIndex = cursor.getColumnIndexOrThrow("approximateDownloadHighFileSizeInBytes");
        if (cursor.isNull(approximateDownloadHighFileSizeInBytesIndex))
        {
            approximateDownloadHighFileSizeInBytes = 0;
        }
        else
        {
            approximateDownloadHighFileSizeInBytes = cursor.getLong(approximateDownloadHighFileSizeInBytesIndex);
        }
    }

    /**
     * Copies every argument unchanged with no null checks; containsCount and the two sizes come
     * after the image URLs in the argument list, unlike the field order.
     */
    public MediaComponent(MediaComponentId mediaComponentId, DratevanCacheDatabase.MediaComponents.ComponentType componentType, MediaLanguageId primaryMediaLanguageId, String primaryMediaLanguageName, String subType, DratevanCacheDatabase.MediaComponents.ContentType contentType, String titleName, String longDescription, int lengthInMilliseconds, boolean isDownloadable, int languageCount, String hd, String mobileCinematicLow, String mobileCinematicHigh, String mobileCinematicVeryLow, String banner440x250, String banner600x338, String banner880x412, String banner880x441, int containsCount, long approximateDownloadLowFileSizeInBytes, long approximateDownloadHighFileSizeInBytes)
    {
        this.mediaComponentId = mediaComponentId;
        this.componentType = componentType;
        this.primaryMediaLanguageId = primaryMediaLanguageId;
        this.primaryMediaLanguageName = primaryMediaLanguageName;
        this.subType = subType;
        this.contentType = contentType;
        this.titleName = titleName;
        this.longDescription = longDescription;
        this.lengthInMilliseconds = lengthInMilliseconds;
        this.isDownloadable = isDownloadable;
        this.languageCount = languageCount;
        this.containsCount = containsCount;
        this.approximateDownloadLowFileSizeInBytes = approximateDownloadLowFileSizeInBytes;
        this.approximateDownloadHighFileSizeInBytes = approximateDownloadHighFileSizeInBytes;

        // A new ImageUrls replaces the one from the field initializer before the eight URLs are
        // assigned.
        this.imageUrls = new ImageUrls();
        imageUrls.hd = hd;
        imageUrls.mobileCinematicLow = mobileCinematicLow;
        imageUrls.mobileCinematicHigh = mobileCinematicHigh;
        imageUrls.mobileCinematicVeryLow = mobileCinematicVeryLow;
        imageUrls.banner440x250 = banner440x250;
        imageUrls.banner600x338 = banner600x338;
        imageUrls.banner880x412 = banner880x412;
        imageUrls.banner880x441 = banner880x441;
    }

    /**
     * True when the web id starts with "6_" or the title starts with "LUMO", compared
     * case-sensitively; for an id "6_abc" the title is never examined. Both mediaComponentId and
     * titleName are dereferenced, so each must be non-null whenever its check is reached.
     */
    public boolean isLumoProduct()
    {
        if(mediaComponentId.getAsStringForWeb().startsWith("6_")){
            return true;
        }
        if(titleName.startsWith("LUMO")){
            return true;
        }
        return false;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including languageCount before
     * isDownloadable; changing one method without the other shifts every later value into the
     * wrong field.
     */
    public MediaComponent(Parcel parcel)
    {
        // Passing MediaComponentId's class loader lets the Parcel find that type's CREATOR when
        // rebuilding the id.
        this.mediaComponentId = parcel.readParcelable(MediaComponentId.class.getClassLoader());
        this.componentType = DratevanCacheDatabase.MediaComponents.ComponentType.from(parcel.readInt());
        this.primaryMediaLanguageId = MediaLanguageId.createFromStringFromWeb(parcel.readInt());
        this.primaryMediaLanguageName = parcel.readString();
        this.subType = parcel.readString();
        this.contentType = DratevanCacheDatabase.MediaComponents.ContentType.from(parcel.readInt());
        this.titleName = parcel.readString();
        this.longDescription = parcel.readString();
        this.lengthInMilliseconds = parcel.readInt();
        this.languageCount = parcel.readInt();
        this.isDownloadable = parcel.readInt() != 0;

        this.imageUrls = new ImageUrls();
        imageUrls.hd = parcel.readString();
        this.imageUrls.mobileCinematicLow = parcel.readString();
        this.imageUrls.mobileCinematicHigh = parcel.readString();
        this.imageUrls.mobileCinematicVeryLow = parcel.readString();
        this.imageUrls.banner440x250 = parcel.readString();
        this.imageUrls.banner600x338 = parcel.readString();
        this.imageUrls.banner880x412 = parcel.readString();
        this.imageUrls.banner880x441 = parcel.readString();
        this.containsCount = parcel.readInt();
        this.approximateDownloadLowFileSizeInBytes = parcel.readLong();
        this.approximateDownloadHighFileSizeInBytes = parcel.readLong();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The two enums and primaryMediaLanguageId are dereferenced below, so parceling needs them
        // non-null; the enums travel as ordinals and are rebuilt through their from methods.
        dest.writeParcelable(mediaComponentId, 0);
        dest.writeInt(componentType.ordinal());
        dest.writeInt(primaryMediaLanguageId.getAsIntForSerialization());
        dest.writeString(primaryMediaLanguageName);
        dest.writeString(subType);
        dest.writeInt(contentType.ordinal());
        dest.writeString(titleName);
        dest.writeString(longDescription);
        dest.writeInt(lengthInMilliseconds);
        dest.writeInt(languageCount);
        dest.writeInt(isDownloadable ? 1 : 0);
        dest.writeString(imageUrls.hd);
        dest.writeString(imageUrls.mobileCinematicLow);
        dest.writeString(imageUrls.mobileCinematicHigh);
        dest.writeString(imageUrls.mobileCinematicVeryLow);
        dest.writeString(imageUrls.banner440x250);
        dest.writeString(imageUrls.banner600x338);
        dest.writeString(imageUrls.banner880x412);
        dest.writeString(imageUrls.banner880x441);
        dest.writeInt(containsCount);
        dest.writeLong(approximateDownloadLowFileSizeInBytes);
        dest.writeLong(approximateDownloadHighFileSizeInBytes);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel or creates
     * typed arrays of them.
     */
    public static final Creator<MediaComponent> CREATOR = new Creator<MediaComponent>()
    {
        public MediaComponent createFromParcel(Parcel parcel)
        {
            return new MediaComponent(parcel);
        }

        public MediaComponent[] newArray(int size)
        {
            return new MediaComponent[size];
        }
    };

    @Override
    public int hashCode()
    {
        // Appends exactly the fields that equals compares, so equal instances get equal hash
        // codes; a field added to one method must be added to the other.
        HashCodeBuilder hash = new HashCodeBuilder(781, 437);

        hash.append(mediaComponentId);
        hash.append(componentType);

        hash.append(primaryMediaLanguageId);
        hash.append(primaryMediaLanguageName);

        hash.append(subType);
        hash.append(contentType);

        hash.append(titleName);
        hash.append(longDescription);

        hash.append(lengthInMilliseconds);
        hash.append(isDownloadable);

        hash.append(languageCount);
        hash.append(imageUrls.hd);
        hash.append(imageUrls.mobileCinematicLow);
        hash.append(imageUrls.mobileCinematicHigh);
        hash.append(imageUrls.mobileCinematicVeryLow);
        hash.append(imageUrls.banner440x250);
        hash.append(imageUrls.banner600x338);
        hash.append(imageUrls.banner880x412);
        hash.append(imageUrls.banner880x441);

        hash.append(containsCount);

        hash.append(approximateDownloadLowFileSizeInBytes);
        hash.append(approximateDownloadHighFileSizeInBytes);

        return hash.toHashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        if (o == this)
            return true;
        // Exact class match, so a subclass instance never equals a MediaComponent, which keeps
        // equals symmetric.
        if (o.getClass() != MediaComponent.class)
            return false;

        MediaComponent mediaComponent = (MediaComponent) o;
        // EqualsBuilder compares each pair null-safely with equals, or directly for primitives,
        // and once a pair differs the remaining appends no longer change the result.
        EqualsBuilder equals = new EqualsBuilder();

        equals.append(mediaComponentId, mediaComponent.mediaComponentId);
        equals.append(componentType, mediaComponent.componentType);

        equals.append(primaryMediaLanguageId, mediaComponent.primaryMediaLanguageId);
        equals.append(primaryMediaLanguageName, mediaComponent.primaryMediaLanguageName);

        equals.append(subType, mediaComponent.subType);
        equals.append(contentType, mediaComponent.contentType);

        equals.append(titleName, mediaComponent.titleName);
        equals.append(longDescription, mediaComponent.longDescription);

        equals.append(lengthInMilliseconds, mediaComponent.lengthInMilliseconds);
        equals.append(isDownloadable, mediaComponent.isDownloadable);

        equals.append(languageCount, mediaComponent.languageCount);

        equals.append(imageUrls.hd, mediaComponent.imageUrls.hd);
        equals.append(imageUrls.mobileCinematicLow, mediaComponent.imageUrls.mobileCinematicLow);
        equals.append(imageUrls.mobileCinematicHigh, mediaComponent.imageUrls.mobileCinematicHigh);
        equals.append(imageUrls.mobileCinematicVeryLow, mediaComponent.imageUrls.mobileCinematicVeryLow);
        equals.append(imageUrls.banner440x250, mediaComponent.imageUrls.banner440x250);
        equals.append(imageUrls.banner600x338, mediaComponent.imageUrls.banner600x338);
        equals.append(imageUrls.banner880x412, mediaComponent.imageUrls.banner880x412);
        equals.append(imageUrls.banner880x441, mediaComponent.imageUrls.banner880x441);

        equals.append(containsCount, mediaComponent.containsCount);

        equals.append(approximateDownloadLowFileSizeInBytes, mediaComponent.approximateDownloadLowFileSizeInBytes);
        equals.append(approximateDownloadHighFileSizeInBytes, mediaComponent.approximateDownloadHighFileSizeInBytes);

        return equals.isEquals();
    }

    @Override
    public String toString()
    {
        // Lists the instance fields by name through reflection; the nested ImageUrls prints with
        // Object's default form, not its URLs, because it does not override toString.
        return ToStringBuilder.reflectionToString(this);
    }
}
