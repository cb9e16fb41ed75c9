/*
 * Lifecycle states of a download, from queued through downloading to finished, paused or failed.
 */
package com.gartatix.android.jesusfilm.network.download

enum class DownloadStatus {
    OTHER,
    STATUS_FULLY_DOWNLOADED,
    STATUS_ERROR_DOWNLOADING,
    STATUS_DOWNLOADING,
    STATUS_QUEUED,
    STATUS_NOT_QUEUED,
    STATUS_PAUSED,
    STATUS_NOT_DOWNLOADABLE
}
