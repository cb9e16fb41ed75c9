/*
 * Holds the identifying ids, session id, download and stream URLs, download sizes and subtitles of
 * one media asset. It is filled either from a database cursor row, where subtitles are decoded
 * from a blob by DratevanSubtitles.fromBytes, or from a Parcel written by writeToParcel. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order and
 * with the same types. Otherwise every field after the first mismatch is read wrongly.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The data for each media asset
 */
public class MediaAsset implements Parcelable {

    private static final Logger logger = LoggerFactory.getLogger(MediaAsset.class);

    public MediaComponentId mediaComponentId;
    public MediaLanguageId mediaLanguageId;
    public ReferenceId referenceId;
    public String apiSessionId;
    public String downloadLowUrl;
    public long downloadLowSizeInBytes;
    public String downloadHighUrl;
    public long downloadHighSizeInBytes;
    public String streamLowUrl;
    public String streamMiddleUrl;
    public String streamHighUrl;
    public String streamHlsUrl;
    public DratevanSubtitles dratevanSubtitles;

    /**
     * Reads fields in exactly the order writeToParcel writes them; the three ids are nested
     * Parcelables and need a class loader to be recreated.
     */
    public MediaAsset(Parcel in) {
        mediaComponentId = in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
        referenceId = in.readParcelable(ReferenceId.class.getClassLoader());
        apiSessionId = in.readString();
        downloadLowUrl = in.readString();
        downloadLowSizeInBytes = in.readLong();
        downloadHighUrl = in.readString();
        downloadHighSizeInBytes = in.readLong();
        streamLowUrl = in.readString();
        streamMiddleUrl = in.readString();
        streamHighUrl = in.readString();
        streamHlsUrl = in.readString();
        // readParcelable reads the class name stored by writeParcelable and recreates the list
        // through DratevanSubtitles.CREATOR.
        dratevanSubtitles = in.readParcelable(DratevanSubtitle.class.getClassLoader());
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first;
     * getColumnIndexOrThrow throws IllegalArgumentException if any expected column is absent from
     * the projection.
     */
    public MediaAsset(Cursor cursor) {
        mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));
        // mediaLanguageId is read as an integer column, unlike the two string ids around it.
        mediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        referenceId = ReferenceId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("referenceId")));
        apiSessionId = cursor.getString(cursor.getColumnIndexOrThrow("apiSessionId"));
        downloadLowUrl = cursor.getString(cursor.getColumnIndexOrThrow("downloadLowUrl"));
        downloadLowSizeInBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloadLowSizeInBytes"));
        downloadHighUrl = cursor.getString(cursor.getColumnIndexOrThrow("downloadHighUrl"));
        downloadHighSizeInBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloadHighSizeInBytes"));
        streamLowUrl = cursor.getString(cursor.getColumnIndexOrThrow("streamLowUrl"));
        streamMiddleUrl = cursor.getString(cursor.getColumnIndexOrThrow("streamMiddleUrl"));
        streamHighUrl = cursor.getString(cursor.getColumnIndexOrThrow("streamHighUrl"));
        streamHlsUrl = cursor.getString(cursor.getColumnIndexOrThrow("streamHlsUrl"));
        // The subtitles column holds the bytes written by DratevanSubtitles.toBytes; a null blob
        // gives an empty list.
        dratevanSubtitles = DratevanSubtitles.fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("subtitles")));
    }

    public static final Creator<MediaAsset> CREATOR
            = new Creator<MediaAsset>() {

        @Override
        public MediaAsset createFromParcel(Parcel source) {
            return new MediaAsset(source);
        }

        @Override
        public MediaAsset[] newArray(int size) {
            return new MediaAsset[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags of 0 write the nested objects without PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(mediaComponentId, 0);
        dest.writeParcelable(mediaLanguageId, 0);
        dest.writeParcelable(referenceId, 0);
        dest.writeString(apiSessionId);
        dest.writeString(downloadLowUrl);
        dest.writeLong(downloadLowSizeInBytes);
        dest.writeString(downloadHighUrl);
        dest.writeLong(downloadHighSizeInBytes);
        dest.writeString(streamLowUrl);
        dest.writeString(streamMiddleUrl);
        dest.writeString(streamHighUrl);
        dest.writeString(streamHlsUrl);
        // A null subtitles field is written as null and read back as null, unlike the cursor path,
        // which always yields a list.
        dest.writeParcelable(dratevanSubtitles, 0);
    }
}
