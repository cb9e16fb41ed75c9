/*
 * Carries one downloadable media asset, built from a database cursor row or restored from a
 * Parcel, with an optional file size. Parceling writes and reads the fields in the same order, and
 * a null size travels as -1.
 */
package com.gartatix.android.jesusfilm.wifibox;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

public class WifiBoxMediaAsset implements Parcelable {

    public MediaComponentId mediaComponentId;
    public MediaLanguageId mediaLanguageId;
    public String downloadUrl;
    public Long sizeInBytes;

    /**
     * Reads the component id, language id and URL columns, throwing if any is absent. The size
     * column is nullable, and SQL NULL becomes a null size.
     */
    public WifiBoxMediaAsset(Cursor cursor) {
        this.mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));
        this.mediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        this.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("mediaUrl"));
        int index = cursor.getColumnIndex("fileSizeInBytes");
        if (cursor.isNull(index)) {
            this.sizeInBytes = null;
        } else {
            this.sizeInBytes = cursor.getLong(index);
        }
    }

    public WifiBoxMediaAsset(Parcel in) {
        mediaComponentId = in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
        downloadUrl = in.readString();
        // -1 marks a missing size, so a stored size of exactly -1 also comes back as null.
        sizeInBytes = in.readLong();
        if (sizeInBytes == -1) {
            sizeInBytes = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, or values are read into the
        // wrong members.
        dest.writeParcelable(mediaComponentId, 0);
        dest.writeParcelable(mediaLanguageId, 0);
        dest.writeString(downloadUrl);
        dest.writeLong(sizeInBytes != null ? sizeInBytes : -1);
    }

    public static final Parcelable.Creator<WifiBoxMediaAsset> CREATOR
            = new Parcelable.Creator<WifiBoxMediaAsset>() {
        public WifiBoxMediaAsset createFromParcel(Parcel in) {
            return new WifiBoxMediaAsset(in);
        }

        public WifiBoxMediaAsset[] newArray(int size) {
            return new WifiBoxMediaAsset[size];
        }
    };
}
