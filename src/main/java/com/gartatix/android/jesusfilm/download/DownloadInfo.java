/*
 * Extends Download with the source URL and a subtitle list. The Parcel form is Download's fields,
 * followed by the URL and then the typed subtitle list, and it is read back in that same order.
 * Both constructors start with an empty DratevanSubtitles, so the list is non-null after
 * construction.
 */
package com.gartatix.android.jesusfilm.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle;
import com.gartatix.common.download.DownloadStatus;

/**
 * Model piece of information associated with a download
 */
public class DownloadInfo extends Download {

    public String downloadUrl;
    public DratevanSubtitles dratevanSubtitles;

    public DownloadInfo(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId, String downloadUrl,
                        String downloadFile, long sizeInBytes, String sessionId, DownloadStatus downloadStatus,
                        int progressInPercent, boolean isHidden) {
        super(mediaComponentId, mediaLanguageId, downloadFile,
                sizeInBytes, sessionId, downloadStatus, progressInPercent,
                isHidden);
        this.downloadUrl = downloadUrl;
        // Starts empty; subtitles are added to this list after construction.
        this.dratevanSubtitles = new DratevanSubtitles();
    }

    public DownloadInfo(Parcel in) {
        super(in);
        downloadUrl = in.readString();
        dratevanSubtitles = new DratevanSubtitles();
        // readTypedList fills the list created above, using DratevanSubtitle.CREATOR for each
        // element.
        in.readTypedList(dratevanSubtitles, DratevanSubtitle.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, matching the Parcel constructor, which calls
        // super(in) before reading the URL and the subtitles.
        super.writeToParcel(dest, flags);
        dest.writeString(downloadUrl);
        dest.writeTypedList(dratevanSubtitles);
    }

    /**
     * Hides Download.CREATOR, so unparceling as DownloadInfo also reads the URL and the subtitles.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
