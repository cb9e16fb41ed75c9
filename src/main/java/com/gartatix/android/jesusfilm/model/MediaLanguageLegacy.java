/*
 * Holds one language's catalogue record (id, names, codes, speaker count, audio preview URL and
 * primary country) and converts it among a database cursor row, an Android Parcel, JSON and the
 * MediaLanguage model. The Parcel constructor and writeToParcel share one field order.
 * asMediaLanguage turns null fields into empty strings, and formatLanguageName builds the combined
 * display name.
 */
package com.gartatix.android.jesusfilm.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MediaLanguageLegacy implements Parcelable {
    public MediaLanguageId mediaLanguageId;
    public String name;
    public String nameNative;
    public String iso3;
    public String bcp47;
    public long speakerCount;
    public String audioPreviewUrl;
    public MediaCountryId primaryCountryId;

    /**
     * Delegates with a null primary country; the speaker count stays 0 and the audio preview URL
     * stays null.
     */
    public MediaLanguageLegacy(MediaLanguageId mediaLanguageId, String name, String nameNative, String iso3, String bcp47) {
        this(mediaLanguageId, name, nameNative, iso3, bcp47, null);
    }
    public MediaLanguageLegacy(MediaLanguageId mediaLanguageId, String name, String nameNative, String iso3, String bcp47, MediaCountryId primaryCountryId) {
        this.mediaLanguageId = mediaLanguageId;
        this.name = name;
        this.nameNative = nameNative;
        this.iso3 = iso3;
        this.bcp47 = bcp47;
        this.primaryCountryId = primaryCountryId;
    }

    /**
     * Sets the same fields as the six-argument constructor plus the audio preview URL; the speaker
     * count still starts at 0.
     */
    public MediaLanguageLegacy(MediaLanguageId mediaLanguageId, String name, String nameNative, String iso3, String bcp47, MediaCountryId primaryCountryId, String audioPreviewUrl) {
        this.mediaLanguageId = mediaLanguageId;
        this.name = name;
        this.nameNative = nameNative;
        this.iso3 = iso3;
        this.bcp47 = bcp47;
        this.primaryCountryId = primaryCountryId;
        this.audioPreviewUrl = audioPreviewUrl;
    }


    public MediaLanguage asMediaLanguage() {
        // The ids become their web string form, and a null id or text field becomes "", so the
        // resulting MediaLanguage never receives null strings; the speaker count is passed as it
        // is.
        final String idString = (mediaLanguageId != null) ? mediaLanguageId.getAsStringForWeb() : "";
        final String countryIdString = (primaryCountryId != null) ? primaryCountryId.getAsStringForWeb() : "";
        return new MediaLanguage(
                idString,
                (name != null) ? name : "",
                (nameNative != null) ? nameNative : "",
                (iso3 != null) ? iso3 : "",
                (bcp47 != null) ? bcp47 : "",
                speakerCount,
                (audioPreviewUrl != null) ? audioPreviewUrl : "",
                countryIdString
        );
    }

    /**
     * Every column is required through getColumnIndexOrThrow, and the cursor must already be on a
     * row.
     */
    public MediaLanguageLegacy(Cursor cursor) {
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
     * Combines the translated and native names; name must be non-null, because formatLanguageName
     * calls equals on it.
     */
    public String getNameWithNative() {
        return formatLanguageName(name, nameNative);
    }

    //--------------------
    //Parcel
    //--------------------
    @Override
    public int describeContents() {
        return 0;
    }

    public MediaLanguageLegacy(Parcel in) {
        // Reads in writeToParcel's order: language id, four texts, speaker count, audio URL, then
        // country id.
        mediaLanguageId = in.readParcelable(com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId.class.getClassLoader());
        name = in.readString();
        nameNative = in.readString();
        iso3 = in.readString();
        bcp47 = in.readString();
        speakerCount = in.readLong();
        audioPreviewUrl = in.readString();
        primaryCountryId = in.readParcelable(MediaCountryId.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableWriteflags) {
        dest.writeParcelable(mediaLanguageId, 0);
        dest.writeString(name);
        dest.writeString(nameNative);
        dest.writeString(iso3);
        dest.writeString(bcp47);
        dest.writeLong(speakerCount);
        dest.writeString(audioPreviewUrl);
        // The country id is written as a nested Parcelable, so a null country here reads back as
        // null.
        dest.writeParcelable(primaryCountryId, 0);
    }


    public static final Parcelable.Creator<MediaLanguageLegacy> CREATOR = new Parcelable.Creator<MediaLanguageLegacy>() {
        @Override
        public MediaLanguageLegacy createFromParcel(Parcel in) {
            return new MediaLanguageLegacy(in);
        }

        @Override
        public MediaLanguageLegacy[] newArray(int size) {
            return new MediaLanguageLegacy[size];
        }
    };


    /**
     * Compares case-sensitively: "Spanish" and "Español" give "Spanish - Español", while "English"
     * and "English" give just "English". A null translated name throws NullPointerException; a
     * null native name yields "name - null".
     */
    public static String formatLanguageName(String languageNameTranslated, String languageNameNative) {
        //makes sure we don't have two of the same languages
        if (!languageNameTranslated.equals(languageNameNative)) {
            return languageNameTranslated + " - " + languageNameNative;
        }
        else {
            return languageNameTranslated;
        }
    }

    @Override
    public int hashCode() {
        // Both seeds are odd as HashCodeBuilder requires, and the appended fields match those
        // compared in equals.
        return new HashCodeBuilder(917, 263).
                append(mediaLanguageId).
                append(name).
                append(nameNative).
                append(iso3).
                append(bcp47).
                append(speakerCount).
                append(audioPreviewUrl).
                append(primaryCountryId).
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

        // An exact class match is required, so subclass instances are never equal to this class.
        if (obj.getClass() != getClass()) {
            return false;
        }

        final MediaLanguageLegacy other = (MediaLanguageLegacy) obj;

        final EqualsBuilder equalsBuilder = new EqualsBuilder().
                append(mediaLanguageId, other.mediaLanguageId).
                append(name, other.name).
                append(nameNative, other.nameNative).
                append(iso3, other.iso3).
                append(bcp47, other.bcp47).
                append(speakerCount, other.speakerCount).
                append(audioPreviewUrl, other.audioPreviewUrl).
                append(primaryCountryId, other.primaryCountryId);
        return equalsBuilder.isEquals();
    }

    @Override
    public String toString () {
        return ToStringBuilder.reflectionToString(this);
    }

    public String toJson() {
        // Gson uses the field names as JSON keys, so renaming a field changes the format, and
        // older JSON leaves the renamed field at its default when read through fromJson.
        return new Gson().toJson(this);
    }

    public static MediaLanguageLegacy fromJson(String json) {
        return new Gson().fromJson(json, MediaLanguageLegacy.class);
    }
}
