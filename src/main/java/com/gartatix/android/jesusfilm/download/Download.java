/*
 * Holds one download entry and can be built from constructor arguments, from the current row of a
 * downloads Cursor, or from a Parcel. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, so any field added or reordered must be changed in both, and in the
 * subclass DownloadInfo, which appends its own fields after these.
 */
package com.gartatix.android.jesusfilm.download;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.common.download.DownloadStatus;

/**
 * Model downloaded video entries
 */
public class Download implements Parcelable {

    public MediaComponentId mediaComponentId;
    public MediaLanguageId mediaLanguageId;
    /**
     * sizeInBytes is the size of the full download, not the progress
     */
    public long sizeInBytes;
    public String downloadPathAndFilename;
    public DownloadStatus downloadStatus;
    /**
     * Only the Cursor and Parcel constructors set this; the argument constructor leaves it at 0.
     */
    public int timestamp;
    /**
     * progressInPercent is between 0 and 100
     */
    public int progressInPercent;
    public String sessionId;
    public boolean isHidden;
    /**
     * As with timestamp, this stays 0 unless the object comes from a Cursor or a Parcel.
     */
    public int externalFilesDirsIndexOfFile;

    public Download(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId, String downloadPathAndFilename,
                    long sizeInBytes, String sessionId, DownloadStatus downloadStatus, int progressInPercent,
                    boolean isHidden) {
        this.mediaComponentId = mediaComponentId;
        this.mediaLanguageId = mediaLanguageId;
        this.downloadPathAndFilename = downloadPathAndFilename;
        this.sizeInBytes = sizeInBytes;
        this.sessionId = sessionId;
        this.downloadStatus = downloadStatus;
        this.progressInPercent = progressInPercent;
        this.isHidden = isHidden;
    }

    /**
     * Reads only the row the cursor is positioned on, so the caller must move the cursor first;
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. The stored
     * filePath column maps to downloadPathAndFilename.
     */
    public Download(Cursor cursor) {
        mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));
        mediaLanguageId = MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndexOrThrow("mediaLanguageId")));
        downloadStatus = DownloadStatus.getEnum(cursor.getInt(cursor.getColumnIndexOrThrow("downloadStatus")));
        progressInPercent = cursor.getInt(cursor.getColumnIndexOrThrow("progressInPercent"));
        sizeInBytes = cursor.getLong(cursor.getColumnIndexOrThrow("sizeInBytes"));
        downloadPathAndFilename = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
        externalFilesDirsIndexOfFile = cursor.getInt(cursor.getColumnIndexOrThrow("externalFilesDirsIndexOfFile"));
        sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
        timestamp = cursor.getInt(cursor.getColumnIndexOrThrow("timestamp"));
        // Only the stored value 1 means hidden; 0 or any other number gives false.
        isHidden = cursor.getInt(cursor.getColumnIndexOrThrow("hidden")) == 1;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value.
     */
    public Download(Parcel in) {
        mediaComponentId= in.readParcelable(MediaComponentId.class.getClassLoader());
        mediaLanguageId = in.readParcelable(MediaLanguageId.class.getClassLoader());
        downloadStatus = (DownloadStatus) in.readSerializable();
        progressInPercent = in.readInt();
        sizeInBytes = in.readLong();
        downloadPathAndFilename = in.readString();
        externalFilesDirsIndexOfFile = in.readInt();
        sessionId = in.readString();
        timestamp = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        isHidden = in.readInt() ==1;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not passed on; the nested parcelables are always written with 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaComponentId,0);
        dest.writeParcelable(mediaLanguageId,0);
        dest.writeSerializable(downloadStatus);
        dest.writeInt(progressInPercent);
        dest.writeLong(sizeInBytes);
        dest.writeString(downloadPathAndFilename);
        dest.writeInt(externalFilesDirsIndexOfFile);
        dest.writeString(sessionId);
        dest.writeInt(timestamp);
        dest.writeInt(isHidden?1:0);
    }

    /**
     * Used by the platform to rebuild Download objects; DownloadInfo declares its own CREATOR so
     * it also reads its extra fields.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
