package com.gartatix.android.jesusfilm.database.download

import android.database.Cursor

import androidx.room.Entity

import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaItem
import com.gartatix.android.jesusfilm.network.download.DownloadStatus

import java.io.File
import java.util.Date

/**
 * Stores info for downloads.
 * Paired with [DownloadDao]
 */
@Entity(tableName = "downloads", primaryKeys = ["mediaComponentId", "mediaLanguageId"])
data class Download(
    override val mediaComponentId: String,
    override val mediaLanguageId: String,
    val downloadType: DownloadType,
    var downloadStatus: DownloadStatus = DownloadStatus.OTHER,
    var progressInPercent : Int = 0,
    val sizeInBytes: Long = 0L,
    var downloadPathAndFilename: String = "",
    val externalFilesDirsIndexOfFile : Int = 0,
    val sessionId : String? = null,
    val url: String? = null,
    val timestamp: Date = Date(),
    val isHidden: Boolean = false
): MediaItem(mediaComponentId, mediaLanguageId){
    /**
     * Only the ids, type, size and url are set here. Status stays OTHER, progress 0 and the path
     * empty until the row is updated.
     */
    constructor(mediaIdPair: MediaIdPair, type: DownloadType, url: String? = null, sizeInBytes: Long)
            : this(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, type, sizeInBytes = sizeInBytes, url = url)

    // Fixed placeholder values; the cursor is not read.
    constructor(cursor: Cursor)
            : this("", "", DownloadType.HIGH, DownloadStatus.STATUS_DOWNLOADING, 100, 100L, "", 0, "", null, Date(), false)

    /**
     * Contains download specific information for an Download object
     *
     * @property mediaComponentId identifies the content of the item
     * @property downloadStatus Used to check when the item is being downloaded
     * @property progressInPercent Used to display progress in participating views
     * @property sizeInBytes Size of the item in bytes
     * @property downloadPathAndFilename Path and filename of the item
     * @property externalFilesDirsIndexOfFile Index of file in the external storage directories
     * @property url Url of the download
     */
    val progressInBytes: Long = ((progressInPercent.toDouble() / 100) * sizeInBytes).toLong()

    /**
     * These flags are computed once, at construction, from downloadStatus. Assigning
     * downloadStatus later does not change them; copy(downloadStatus = ...) builds a new object
     * whose flags match.
     */
    val isDownloadable: Boolean = downloadStatus != DownloadStatus.STATUS_NOT_DOWNLOADABLE

    val isDownloaded: Boolean = downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED

    val isDownloading: Boolean = downloadStatus == DownloadStatus.STATUS_DOWNLOADING

    val isQueued: Boolean = downloadStatus == DownloadStatus.STATUS_QUEUED

    val isError: Boolean = downloadStatus == DownloadStatus.STATUS_ERROR_DOWNLOADING

    val isPaused: Boolean = downloadStatus == DownloadStatus.STATUS_PAUSED

    /**
     * @return true if the file at downloadPathAndFilename exists
     */
    fun isDownloadAvailable() : Boolean {
        val downloadItemFile = File(downloadPathAndFilename)

        // A file on removed storage does not exist, and one in the app's internal files has no
        // mounted storage state, so only the file itself is checked.
        return downloadItemFile.exists()
    }

    /**
     * Download file quality type.
     */
    enum class DownloadType {
        LOW,
        HIGH,
        WIFIBOX
    }
}
