/*
 * Turns user download actions into rows in the download table and nudges DownloadService to act on
 * them. Each public action starts its own coroutine on the IO dispatcher and returns before that
 * work runs. Inside it, the row's status or hidden flag is written first, then the service is told
 * what to pause or cancel, and finally DownloadService.start is called. Queueing goes through
 * queueVideo, which reuses a row when one exists for the same component and language ids. A single
 * instance comes from getInstance.
 */
package com.gartatix.android.jesusfilm.network.download

import android.app.Application
import android.content.Context
import android.util.Log
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.DownloadDao
import com.gartatix.android.jesusfilm.database.user.UserDatabase
import com.gartatix.android.jesusfilm.model.MediaIdPair
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every launch below uses a fresh CoroutineScope with nothing holding its Job, so callers cannot
 * wait for or cancel the work.
 */
class DownloadManager(private val application: Application) {
    private val analyticsTracker = AnalyticsTracker.getInstance(application)
    private var downloadDao: DownloadDao = UserDatabase.getDatabase(application).downloadDao()

    /**
     * Queues the whole list first and then makes one DownloadService.start call.
     */
    fun downloadVideos(list: List<MediaIdPair>, type: Download.DownloadType) {
        CoroutineScope(Dispatchers.IO).launch {
            for (mediaComponent in list) {
                queueVideo(mediaComponent, type)
            }
            DownloadService.start(application)
        }
    }

    fun downloadVideo(mediaIdPair: MediaIdPair, type: Download.DownloadType, url: String? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            queueVideo(mediaIdPair, type, url)
            DownloadService.start(application)
        }
    }

    /**
     * Each Download supplies its own url and size. These reach the table only when no row exists
     * yet for that id pair.
     */
    fun downloadWifiboxVideo(list: List<Download>) {
        CoroutineScope(Dispatchers.IO).launch {
            for(download in list) {
                queueVideo(download.mediaIdPair, Download.DownloadType.WIFIBOX, download.url, download.sizeInBytes)
            }
            DownloadService.start(application)
        }
    }

    /**
     * Takes one of three paths. A finished download is only logged. An existing unfinished row is
     * set back to queued, keeping its stored type, url and size, so the url and sizeInBytes given
     * here are not used. Only a missing row is created from the arguments and logs a queued
     * analytics event.
     */
    private suspend fun queueVideo(item: MediaIdPair, type: Download.DownloadType, url: String? = null, sizeInBytes: Long = 0L) {
        var download: Download? = downloadDao.getDownload(item.mediaComponentId, item.mediaLanguageId)
        if (download?.isDownloaded == true) {
            Log.w(TAG, "${item.mediaComponentId} already downloaded")
        } else if (download != null) {
            Log.w(TAG, "$item already in db but not downloaded yet")
            download.downloadStatus = DownloadStatus.STATUS_QUEUED
            downloadDao.update(download)
        } else {
            download = Download(item, type, url, sizeInBytes)
            Log.w(TAG, "queueing new item $item with url $url")
            analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_DOWNLOAD_QUEUED.id,
                download.mediaComponentId, "", download.mediaLanguageId, null)
            download.downloadStatus = DownloadStatus.STATUS_QUEUED
            downloadDao.insert(download)
        }
    }

    /**
     * cancelDownload launches its own coroutine, so this returns before the row is changed.
     */
    fun deleteDownload(mediaIdPair: MediaIdPair) {
        cancelDownload(mediaIdPair, true)
    }

    fun deleteDownloads(list: List<MediaIdPair>) {
        CoroutineScope(Dispatchers.IO).launch {
            for (mediaIdPair in list) {
                cancelDownload(mediaIdPair, true)
            }
        }
    }

    /**
     * Running services are cancelled before every row is hidden. Start is then called so the
     * service can pick up the new state.
     */
    fun deleteAllDownloads() {
        CoroutineScope(Dispatchers.IO).launch {
            DownloadService.cancelAll()

            downloadDao.setAllHidden(true)
            DownloadService.start(application)
        }
    }

    /**
     * Rows that are neither queued nor downloading, or that are missing, are left alone and log no
     * pause event.
     */
    private suspend fun markDownloadPaused(mediaIdPair: MediaIdPair) {
        val download = downloadDao.getDownload(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)
        if (download?.isQueued == true || download?.isDownloading == true) {
            analyticsTracker.event(AnalyticEvent.EVENT_ID_PAUSE_DOWNLOAD)
            downloadDao.updateStatus(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, DownloadStatus.STATUS_PAUSED)
        }
    }

    fun pauseDownload(mediaIdPair: MediaIdPair) {
        Log.v(TAG, "pausing download " + mediaIdPair.mediaComponentId)

        // The row is marked paused before the service stops its work.
        CoroutineScope(Dispatchers.IO).launch {
            markDownloadPaused(mediaIdPair)

            DownloadService.pauseDownload(mediaIdPair)
            DownloadService.start(application)
        }
    }

    fun pauseDownloads(mediaIdPairs: List<MediaIdPair>) {
        Log.v(TAG, "pausing downloads")
        CoroutineScope(Dispatchers.IO).launch {
            for(mediaIdPair in mediaIdPairs) {
                markDownloadPaused(mediaIdPair)
            }

            DownloadService.pauseDownloads(mediaIdPairs)
            DownloadService.start(application)
        }
    }

    fun pauseAll() {
        CoroutineScope(Dispatchers.IO).launch {
            // All rows are marked paused, then every service job is cancelled.
            downloadDao.markAllPaused()

            DownloadService.cancelAll()
            DownloadService.start(application)
        }
    }

    fun cancelDownload(mediaIdPair: MediaIdPair) {
        cancelDownload(mediaIdPair, false)
    }

    /**
     * Cancel and delete differ only in the analytics event. In both cases the row is reset to not
     * queued and hidden, and the service job is cancelled.
     */
    fun cancelDownload(mediaIdPair: MediaIdPair, isDelete: Boolean) {
        Log.v(TAG, "canceling download " + mediaIdPair.mediaComponentId)
        CoroutineScope(Dispatchers.IO).launch {
            if (isDelete) {
                analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_DELETE_DOWNLOAD.id, mediaIdPair.mediaComponentId,
                    null, mediaIdPair.mediaLanguageId, null)
            } else {
                analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_CANCEL_DOWNLOAD.id, mediaIdPair.mediaComponentId,
                    null, mediaIdPair.mediaLanguageId, null)
            }

            downloadDao.updateStatus(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, DownloadStatus.STATUS_NOT_QUEUED)

            DownloadService.cancelDownload(mediaIdPair)
            downloadDao.setHidden(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, true)
            DownloadService.start(application)
        }
    }

    fun resumeDownload(mediaIdPair: MediaIdPair) {
        // The resume event is logged before the lookup, even when no row exists and nothing is
        // queued.
        CoroutineScope(Dispatchers.IO).launch {
            analyticsTracker.event(AnalyticEvent.EVENT_ID_RESUME_DOWNLOAD)

            val download = downloadDao.getDownload(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)
            if (download != null) {
                // No url is passed. Because the row exists, queueVideo keeps its stored url.
                queueVideo(mediaIdPair, download.downloadType)
            }

            DownloadService.start(application)
        }
    }

    fun resumeDownloads(mediaIdPairs: List<MediaIdPair>) {
        CoroutineScope(Dispatchers.IO).launch {
            for(mediaIdPair in mediaIdPairs) {
                val download = downloadDao.getDownload(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)
                if (download != null) {
                    queueVideo(mediaIdPair, download.downloadType)
                }
            }

            DownloadService.start(application)
        }
    }

    fun retryDownload(mediaIdPair: MediaIdPair) {
        // Unlike resume, this event is logged on the caller's thread before the coroutine starts.
        analyticsTracker.event(AnalyticEvent.EVENT_ID_RETRY_DOWNLOAD)
        CoroutineScope(Dispatchers.IO).launch {
            val download = downloadDao.getDownload(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)
            if(download != null){
                queueVideo(mediaIdPair, download.downloadType)
            }

            DownloadService.start(application)
        }
    }

    companion object {
        private const val TAG = "DownloadManager"

        @Volatile
        private var instance: DownloadManager? = null

        fun getInstance(application: Application) =
            instance ?: synchronized(this) {
                instance ?: initDownloadManager(application).also { instance = it }
            }

        private fun initDownloadManager(application: Application): DownloadManager {
            return DownloadManager(application)
        }

        /**
         * Asks FileUtils.hasSpace about fileSize bytes, using the path the video would be saved to
         * for this component and language.
         */
        fun hasSufficientStorage(context: Context, fileSize: Long, mediaIdPair: MediaIdPair): Boolean {
            val videoFilename = DownloadMediaTask.getVideoFilename(context, mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)
            val videoFile = File(videoFilename)
            return FileUtils.hasSpace(fileSize, videoFile)
        }
    }
}
