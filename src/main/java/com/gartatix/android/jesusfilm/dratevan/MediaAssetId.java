/*
 * Identifies a media asset by its component id, language id and reference id, and is built either
 * from a cursor row, as GetMediaAssetIds does, or from a Parcel. equals and hashCode use the same
 * three fields. An id read from a Parcel and one read from a cursor therefore compare and hash
 * alike whenever their fields do.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The data required to identify a specific MediaAsset
 */
public class MediaAssetId implements Parcelable {

    public MediaComponentId mediaComponentId;
    public MediaLanguageId mediaLanguageId;
    public ReferenceId referenceId;

    /**
     * Must read in the order writeToParcel writes: component, language, reference.
     */
    public MediaAssetId(Parcel in) {
        mediaComponentId = in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
        referenceId = in.readParcelable(ReferenceId.class.getClassLoader());
    }

    /**
     * Reads only the three id columns of the current row and ignores any other columns, so the
     * full row read by MediaAsset would also work here.
     */
    public MediaAssetId(Cursor cursor) {
        mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));
        mediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        referenceId = ReferenceId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("referenceId")));
    }

    public static final Creator<MediaAssetId> CREATOR
            = new Creator<MediaAssetId>() {

        @Override
        public MediaAssetId createFromParcel(Parcel source) {
            return new MediaAssetId(source);
        }

        @Override
        public MediaAssetId[] newArray(int size) {
            return new MediaAssetId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaComponentId, 0);
        dest.writeParcelable(mediaLanguageId, 0);
        dest.writeParcelable(referenceId, 0);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder rejects even seeds with IllegalArgumentException, so any replacement
        // seeds must stay odd.
        return new HashCodeBuilder(803, 205) // any two odd numbers
                .append(mediaComponentId)
                .append(mediaLanguageId)
                .append(referenceId)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(obj == this) {
            return true;
        }
        // An exact class check, so a subclass instance never equals a MediaAssetId, which keeps
        // equals symmetric.
        if(obj.getClass() != MediaAssetId.class) {
            return false;
        }

        MediaAssetId other = (MediaAssetId) obj;
        // Each field is compared with its own equals, and two null fields count as equal.
        return new EqualsBuilder()
                .append(mediaComponentId, other.mediaComponentId)
                .append(mediaLanguageId, other.mediaLanguageId)
                .append(referenceId, other.referenceId)
                .isEquals();
    }

    @Override
    public String toString() {
        // Lists every field by reflection, so new fields appear without changes here.
        return ToStringBuilder.reflectionToString(this);
    }
}
