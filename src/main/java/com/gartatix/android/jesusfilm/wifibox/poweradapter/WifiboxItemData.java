/*
 * Holds one group of the wifibox list, either a title with its languages or a language with its
 * titles, depending on the sort mode. addSubItem collects the rows and keeps a running video count
 * and byte total. getSubTitle and getDownloadAllText format those totals with the context's
 * resources. The binder reads and toggles the collapsed flag. The group's DownloadStatus is
 * derived from the sub items only when updateDownloadStatus is called, so callers must call it
 * after sub item statuses change.
 */
package com.gartatix.android.jesusfilm.wifibox.poweradapter;

import android.content.Context;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.wifibox.WifiboxFragment;
import com.gartatix.common.download.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

public class WifiboxItemData {

    protected Context context;
    private WifiboxFragment.SortMode sortMode;
    private MediaComponent mediaComponent;
    private MediaLanguage mediaLanguage;
    private String title;

    private List<WifiboxSubItemData> subItems;
    /**
     * Sum of the sub item sizes at the time each was added; later changes to a sub item are not
     * reflected.
     */
    private long downloadSize;  // in bytes
    /**
     * Equals the number of addSubItem calls and is the plural count used in subtitles.
     */
    private int numVideos;

    private boolean isCollapsed;

    private DownloadStatus downloadStatus;

    public WifiboxItemData(Context context, WifiboxFragment.SortMode sortMode, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
        this.context = context;
        this.mediaComponent = mediaComponent;
        this.mediaLanguage = mediaLanguage;
        // The title follows the grouping key: the title name when grouped by title, the language
        // name when grouped by language, and null for any other mode.
        if (sortMode == WifiboxFragment.SortMode.TITLE) {
            this.title = mediaComponent.titleName;
        }
        if (sortMode == WifiboxFragment.SortMode.LANGUAGE) {
            this.title = mediaLanguage.name;
        }
        this.sortMode = sortMode;
        this.subItems = new ArrayList<>();
        this.numVideos = 0;
        this.downloadSize = 0;

        isCollapsed = false;
        // Stays not queued until updateDownloadStatus recomputes it from the sub items.
        this.downloadStatus = DownloadStatus.STATUS_NOT_QUEUED;
    }

    public void addSubItem(WifiboxSubItemData subItem) {
        subItems.add(subItem);
        numVideos++;
        // getDownloadSize may return the component's estimate when the asset had no size.
        downloadSize += subItem.getDownloadSize();
    }

    public List<WifiboxSubItemData> getSubItems() {
        return subItems;
    }

    public WifiboxFragment.SortMode getSortMode() {
        return sortMode;
    }

    public MediaComponent getMediaComponent() {
        return mediaComponent;
    }

    public MediaLanguage getMediaLanguage() {
        return mediaLanguage;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        String subTitle = null;
        // In language mode the subtitle counts the videos; in title mode it joins the video length
        // with numVideos used as the language count, and any other mode gives null.
        if (sortMode == WifiboxFragment.SortMode.LANGUAGE) {
            subTitle = context.getResources().getQuantityString(R.plurals.x_videos, numVideos, numVideos);
        }
        if (sortMode == WifiboxFragment.SortMode.TITLE) {
            String length = WifiboxFragment.getLengthOfVideo(context, mediaComponent);
            String languages = context.getResources().getQuantityString(R.plurals.x_languages, numVideos, numVideos);
            subTitle = context.getResources().getString(R.string.x_dot_x, length, languages);
        }
        return subTitle;
    }

    public String getDownloadAllText() {
        String downloadAllText;
        if (downloadStatus == DownloadStatus.STATUS_DOWNLOADING) {
            downloadAllText = context.getString(R.string.DownloadStatusDownloading);
        } else if(downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED) {
            downloadAllText = context.getString(R.string.wifibox_all_downloaded);
        } else {
            // Same rounding as the binder's sub item text, for example 250000000 bytes gives 2500,
            // then 250.0 MB; from 1000000000 bytes up it switches to GB.
            double sizeRounded = Math.round((float)downloadSize / 100000f) / 10f;
            String download_size = context.getResources().getString(R.string.download_size_mb, sizeRounded);

            if (downloadSize >= 1000000000) {
                sizeRounded = Math.round((float)downloadSize / 100000000f) / 10f;  // 11122233444 -> 11.1
                download_size = context.getResources().getString(R.string.download_size_gb, sizeRounded);

            }
            downloadAllText = context.getResources().getString(R.string.wifibox_download_all_short, download_size);
        }
        return downloadAllText;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    /**
     * A setter despite its name: it overwrites the flag rather than reading it.
     */
    public void isCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    public void toggleCollapsed() {
        isCollapsed = !isCollapsed;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public DownloadStatus updateDownloadStatus() {
        // Check all sub items.
        boolean notDownloaded = true;
        boolean fullyDownloaded = true;
        // Both flags start true and each sub item can clear one: not queued, not downloadable,
        // error or other clears fullyDownloaded; queued or downloading clears notDownloaded; fully
        // downloaded clears neither.
        for(WifiboxSubItemData subItem : getSubItems()) {
            switch (subItem.getDownloadStatus()) {
                case STATUS_NOT_QUEUED:
                case STATUS_NOT_DOWNLOADABLE:
                case STATUS_ERROR_DOWNLOADING:
                case OTHER:
                    fullyDownloaded = false;
                    break;
                case STATUS_QUEUED:
                case STATUS_DOWNLOADING:
                    notDownloaded = false;
                    break;
            }
        }
        // Any sub item not yet fetched makes the group NOT_QUEUED, which keeps download-all
        // enabled. Otherwise any queued or downloading one makes it DOWNLOADING. Only
        // all-downloaded or an empty group gives FULLY_DOWNLOADED; for example, one downloaded and
        // one queued gives DOWNLOADING.
        if(!fullyDownloaded) {
            downloadStatus = DownloadStatus.STATUS_NOT_QUEUED;
        } else if (!notDownloaded) {
            downloadStatus = DownloadStatus.STATUS_DOWNLOADING;
        } else {
            downloadStatus = DownloadStatus.STATUS_FULLY_DOWNLOADED;
        }
        return downloadStatus;
    }
}
