/*
 * Reduces the network layer's download states to the six states the UI shows. The when over
 * DownloadStatus is exhaustive, so adding a status there breaks compilation until it is mapped
 * here.
 */
package com.gartatix.android.jesusfilm.model

import com.gartatix.android.jesusfilm.network.download.DownloadStatus

enum class DownloadUIStatus {

    UNDOWNLOADED,
    DOWNLOADING,
    COMPLETED,
    PAUSED,
    QUEUED,
    ERROR;

    companion object {

        fun fromDownloadStatus(status: DownloadStatus): DownloadUIStatus {
            return when (status) {
                // OTHER, STATUS_NOT_DOWNLOADABLE and STATUS_NOT_QUEUED all show as UNDOWNLOADED,
                // so the original status cannot be recovered from the UI value.
                DownloadStatus.OTHER -> UNDOWNLOADED
                DownloadStatus.STATUS_DOWNLOADING -> DOWNLOADING
                DownloadStatus.STATUS_ERROR_DOWNLOADING -> ERROR
                DownloadStatus.STATUS_FULLY_DOWNLOADED -> COMPLETED
                DownloadStatus.STATUS_NOT_DOWNLOADABLE -> UNDOWNLOADED
                DownloadStatus.STATUS_NOT_QUEUED -> UNDOWNLOADED
                DownloadStatus.STATUS_QUEUED -> QUEUED
                DownloadStatus.STATUS_PAUSED -> PAUSED
            }
        }
    }
}
