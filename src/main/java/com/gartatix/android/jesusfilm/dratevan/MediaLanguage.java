/*
 * Represents a media language: its id, its name and native name, language codes, speaker count, an
 * audio preview URL and an optional primary country. It can be built from explicit values, a
 * cursor row or a parcel. The parcel constructor and writeToParcel share one field order, and
 * equals and hashCode cover the same eight fields.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MediaLanguage implements Parcelable {
    public MediaLanguageId mediaLanguageId;
    public String name;
    public String nameNative;
    public String iso3;
    public String bcp47;
    public long speakerCount;
    public String audioPreviewUrl;
    public MediaCountryId primaryCountryId;

    /**
     * Delegates with a null primary country. Both explicit constructors leave speakerCount at 0
     * and audioPreviewUrl null.
     */
    public MediaLanguage(MediaLanguageId mediaLanguageId, String name, String nameAlt, String iso3, String bcp47) {
        this(mediaLanguageId, name, nameAlt, iso3, bcp47, null);
    }

    public MediaLanguage(MediaLanguageId mediaLanguageId, String name, String nameAlt, String iso3, String bcp47, MediaCountryId primaryCountryId) {
        this.mediaLanguageId = mediaLanguageId;
        this.name = name;
        this.nameNative = nameAlt;
        this.iso3 = iso3;
        this.bcp47 = bcp47;
        this.primaryCountryId = primaryCountryId;
    }

    public MediaLanguage(Cursor cursor) {
        // The language id is read with getInt and wrapped. A primary country of null from the
        // cursor becomes a null primaryCountryId.
        mediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        nameNative = cursor.getString(cursor.getColumnIndexOrThrow("nameNative"));
        iso3 = cursor.getString(cursor.getColumnIndexOrThrow("iso3"));
        bcp47 = cursor.getString(cursor.getColumnIndexOrThrow("bcp47"));
        speakerCount = cursor.getLong(cursor.getColumnIndexOrThrow("speakerCount"));
        audioPreviewUrl = cursor.getString(cursor.getColumnIndexOrThrow("audioPreviewUrl"));
        primaryCountryId = MediaCountryId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("primaryCountryId")));
    }

    /**
     * Produces the display name described in formatLanguageName from this language's two names.
     */
    public String getNameWithNative() {
        return formatLanguageName(name, nameNative);
    }

    public MediaLanguage(Parcel in) {
        // Reads in exactly the order writeToParcel writes, with the two ids as nested Parcelables
        // that may be null.
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
        name = in.readString();
        nameNative = in.readString();
        iso3 = in.readString();
        bcp47 = in.readString();
        speakerCount = in.readLong();
        audioPreviewUrl = in.readString();
        primaryCountryId = in.readParcelable(MediaCountryId.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaLanguageId, 0);
        dest.writeString(name);
        dest.writeString(nameNative);
        dest.writeString(iso3);
        dest.writeString(bcp47);
        dest.writeLong(speakerCount);
        dest.writeString(audioPreviewUrl);
        // primaryCountryId may be null here. Android's writeParcelable records the null, and
        // readParcelable returns null for it.
        dest.writeParcelable(primaryCountryId,0);
    }

    /**
     * Returns the name alone when both names match, otherwise joins them. For example, "German"
     * and "Deutsch" give "German - Deutsch", while "English" and "English" give "English". name
     * must be non-null, or this throws NullPointerException, and a null nameAlt produces "name -
     * null".
     */
    public static String formatLanguageName(String name, String nameAlt) {
        return name.equals(nameAlt) ? name : name + " - " + nameAlt;
    }

    @Override
    public int hashCode() {
        // Covers the same eight fields that equals compares, keeping hash codes consistent with
        // equality.
        return new HashCodeBuilder(917, 263)
                .append(mediaLanguageId)
                .append(name)
                .append(nameNative)
                .append(iso3)
                .append(bcp47)
                .append(speakerCount)
                .append(audioPreviewUrl)
                .append(primaryCountryId)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Requires exactly MediaLanguage, so subclasses never compare equal.
        if (obj.getClass() != MediaLanguage.class) return false;

        MediaLanguage mediaLanguage = (MediaLanguage) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(mediaLanguageId, mediaLanguage.mediaLanguageId);
        equalsBuilder.append(name, mediaLanguage.name);
        equalsBuilder.append(nameNative, mediaLanguage.nameNative);
        equalsBuilder.append(iso3, mediaLanguage.iso3);
        equalsBuilder.append(bcp47, mediaLanguage.bcp47);
        equalsBuilder.append(speakerCount, mediaLanguage.speakerCount);
        equalsBuilder.append(audioPreviewUrl, mediaLanguage.audioPreviewUrl);
        equalsBuilder.append(primaryCountryId, mediaLanguage.primaryCountryId);
        return equalsBuilder.isEquals();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaLanguage> CREATOR = new Creator<MediaLanguage>() {
        @Override
        public MediaLanguage createFromParcel(Parcel in) {
            return new MediaLanguage(in);
        }

        @Override
        public MediaLanguage[] newArray(int size) {
            return new MediaLanguage[size];
        }
    };
}
