/*
 * Describes one row inside a wifibox group: a media component in one language, its download size
 * and its current DownloadStatus. Title and subtitle depend on the sort mode and name whichever of
 * title or language the enclosing group does not. The status starts as not queued and changes only
 * through setDownloadStatus.
 */
package com.gartatix.android.jesusfilm.wifibox.poweradapter;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.wifibox.WifiBoxMediaAsset;
import com.gartatix.android.jesusfilm.wifibox.WifiboxFragment;
import com.gartatix.common.download.DownloadStatus;

public class WifiboxSubItemData {

    private Context context;
    private MediaComponent mediaComponent;
    private MediaLanguage mediaLanguage;
    private WifiboxFragment.SortMode sortMode;
    private DownloadStatus downloadStatus;
    private Long downloadSize;

    public WifiboxSubItemData(Context context, WifiboxFragment.SortMode sortMode, MediaComponent mediaComponent, MediaLanguage mediaLanguage, WifiBoxMediaAsset mediaAsset) {
        this.context = context;
        this.sortMode = sortMode;
        this.mediaComponent = mediaComponent;
        this.mediaLanguage = mediaLanguage;
        this.downloadStatus = DownloadStatus.STATUS_NOT_QUEUED;
        // The asset's byte size; getDownloadSize uses the component's estimate in its place when
        // this is null.
        this.downloadSize = mediaAsset.sizeInBytes;
    }

    public WifiboxSubItemData(Context context, WifiboxFragment.SortMode sortMode, Cursor cursor) {
        // All three objects are built from the same cursor.
        this(context, sortMode, new MediaComponent(cursor), new MediaLanguage(cursor), new WifiBoxMediaAsset(cursor));
    }

    public MediaComponent getMediaComponent() {
        return mediaComponent;
    }

    public MediaLanguage getMediaLanguage() {
        return mediaLanguage;
    }

    public String getTitle() {
        String title = null;
        // The reverse of the group title: grouped by language the row names the title, grouped by
        // title it names the language.
        if (sortMode == WifiboxFragment.SortMode.LANGUAGE) {
            title = mediaComponent.titleName;
        }
        if (sortMode == WifiboxFragment.SortMode.TITLE) {
            title = mediaLanguage.name;
        }
        return title;
    }

    public String getSubTitle() {
        String subTitle = null;
        // Only language mode has a subtitle, the video length; in title mode it is null, and the
        // binder hides that text in title mode.
        if (sortMode == WifiboxFragment.SortMode.LANGUAGE) {
            subTitle = WifiboxFragment.getLengthOfVideo(context, mediaComponent);
        }
        return subTitle;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public DownloadStatus getDownloadStatus() {
        return this.downloadStatus;
    }

    public long getDownloadSize() {
        // The null check comes before unboxing the Long, so a missing asset size yields the
        // low-quality estimate instead.
        return (downloadSize!=null) ? downloadSize : mediaComponent.approximateDownloadLowFileSizeInBytes;
    }
}
