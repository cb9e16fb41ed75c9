package com.gartatix.android.jesusfilm.download

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.format.Formatter

import com.crashlytics.android.Crashlytics
import com.gartatix.android.jesusfilm.JfmUtil
import com.gartatix.android.jesusfilm.ScreenInfo
import com.gartatix.android.jesusfilm.SingletonHolder
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles
import com.gartatix.android.jesusfilm.dratevan.MediaAsset
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.dratevan.ResourceIdentifier
import com.gartatix.android.jesusfilm.database.Downloads
import com.gartatix.android.jesusfilm.datasync.DratevanContract
import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle
import com.gartatix.common.download.DownloadStatus
import com.gartatix.common.download.DownloadStatusProgressCallback
import com.gartatix.common.download.Downloader
import com.gartatix.common.exception.DownloadCanceledException
import com.gartatix.common.exception.DownloadPausedException
import com.gartatix.common.exception.OutOfSpaceException

import de.greenrobot.event.EventBus

import java.io.File

import java8.util.stream.StreamSupport

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DownloadManager private constructor(context: Context) {

    /**
     * A POJO that holds the pause state
     */
    class PausedStatus(val isPaused: Boolean, val isPausedFromInsufficientSpace: Boolean = false)

    /**
     * A POJO to hold data for analytics calls
     */
    class DownloadEvent(var eventId: String, var downloadInfo: DownloadInfo)

    companion object : SingletonHolder<DownloadManager, Context>(::DownloadManager){
        private const val ERROR_DELAY_MS = 100
        private const val MAXIMUM_NUMBER_OF_RETRIES = 3
        private val logger: Logger = LoggerFactory.getLogger(DownloadManager::class.java)

        /**
         * @return the subtitle directory of the download, or null if its external files dir index is out of bounds
         */
        private fun getDirectoryForSubtitle(context: Context, download: Download): File? {
            val externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null)
            val externalFilesDirsIndexOfFile = download.externalFilesDirsIndexOfFile
            // The stored index may no longer be valid if the set of storage volumes has changed
            // since the download started.
            if (externalFilesDirsIndexOfFile < externalFilesDirs.size && externalFilesDirsIndexOfFile >= 0) {
                val videosDir = File(externalFilesDirs[externalFilesDirsIndexOfFile], "videos")
                val mediaComponentId: ResourceIdentifier = download.mediaComponentId
                val mediaLanguageId: ResourceIdentifier = download.mediaLanguageId
                // If asStringForWeb gives A and B, the directory is "videos/jfm_subtitle_A_B".
                val dirName = "jfm_subtitle_" + mediaComponentId.asStringForWeb + "_" + mediaLanguageId.asStringForWeb
                return File(videosDir, dirName)
            }
            logger.error("externalFilesDirsIndex is out of bounds: {}", download.externalFilesDirsIndexOfFile)
            return null
        }

        /**
         * @return the absolute path of the subtitle file for the given subtitle language
         */
        private fun getFilePathForSubtitle(context: Context, download: Download, subtitleLanguageId: MediaLanguageId): String {
            val subtitleDir = getDirectoryForSubtitle(context, download)
            val mediaComponentId: ResourceIdentifier = download.mediaComponentId
            val mediaLanguageId: ResourceIdentifier = download.mediaLanguageId
            // For subtitle language C this gives "jfm_subtitle_A_B_C.vtt" inside the subtitle
            // directory.
            val filename = "jfm_subtitle_" + mediaComponentId.asStringForWeb + "_" + mediaLanguageId.asStringForWeb + "_" +
                    subtitleLanguageId.asStringForWeb + ".vtt"
            return File(subtitleDir, filename).absolutePath
        }

        /**
         * @return the absolute path of the video file, or null if its external files dir index is out of bounds
         */
        private fun getFilePathForVideo(context: Context?, download: Download): String? {
            val externalFilesDirs = ContextCompat.getExternalFilesDirs(context!!, null)
            val externalFilesDirsIndexOfFile = download.externalFilesDirsIndexOfFile
            val mediaComponentId: ResourceIdentifier = download.mediaComponentId
            val mediaLanguageId: ResourceIdentifier = download.mediaLanguageId
            if (externalFilesDirsIndexOfFile < externalFilesDirs.size && externalFilesDirsIndexOfFile >= 0) {
                val videosDir = File(externalFilesDirs[externalFilesDirsIndexOfFile], "videos")
                // If asStringForWeb gives A and B, the file is "videos/jfm_video_A_B.mp4".
                val filename = "jfm_video_" + mediaComponentId.asStringForWeb + "_" + mediaLanguageId.asStringForWeb + ".mp4"
                return File(videosDir, filename).absolutePath
            }
            logger.error("externalFilesDirsIndex is out of bounds: {}", externalFilesDirsIndexOfFile)
            return null
        }

        /**
         * Deletes the video file and the subtitle directory of the download.
         * The download is removed from the database if its video file is gone.
         */
        internal fun deleteDownloadedFile(context: Context, download: Download?) {
            if (download == null) {
                logger.error("Unable to delete file, download is null")
                return
            }
            // A null path from getFilePathForVideo leaves the download and its files in place.
            val file = File(getFilePathForVideo(context, download) ?: return)
            // The database row is removed only when the file is deleted or already gone. A file
            // that cannot be deleted keeps its row.
            if (org.apache.commons.io.FileUtils.deleteQuietly(file) || !file.exists()) {
                Downloads(context).remove(download)
            }
            // The subtitle directory is deleted even when the video file could not be.
            org.apache.commons.io.FileUtils.deleteQuietly(getDirectoryForSubtitle(context, download))
        }

        private fun deleteAllDownloadedFiles(context: Context) {
            StreamSupport.stream(DownloadSpliterator(context), false).forEach { download ->
                deleteDownloadedFile(context, download)
            }
        }
    }

    private var context = context.applicationContext
    private var downloader: Downloader? = null
    private var isPaused: Boolean = false
    private var isPausedFromInsufficientStorage: Boolean = false
    private var hasRetried = false

    /**
     * networkChanged and startCorrectDownload may each spawn a start thread. The null check on
     * downloader inside the lock keeps it to one download.
     */
    init {
        // start download on initialization as long as paused is not set to true
        networkChanged()
        startCorrectDownload()
        // Registering here lets onEventMainThread receive the DownloadEvents this class posts.
        EventBus.getDefault().register(this)
    }

    fun uninit() {
        // Pauses the transfer without setting isPaused or posting a PausedStatus.
        downloader?.setPaused(true)
        downloader = null
    }

    /**
     * set download pause state
     * @param paused whether the download should be paused
     */
    private fun setPaused(paused: Boolean) {
        isPaused = paused
        // Posted sticky so subscribers that register later still receive the current pause state.
        EventBus.getDefault().postSticky(PausedStatus(paused, isPausedFromInsufficientStorage))
    }

    /**
     * access the downloads database
     * @return Downloads instance
     */
    private val downloadsInstance: Downloads
        get() = Downloads(context)

    /**
     * @return whether there is currently a download
     */
    fun isDownloadInProgress(): Boolean {
        return inProgressDownload != null
    }

    /**
     * @return the current download being downloaded
     */
    private val inProgressDownload: DownloadInfo?
        get() =  Downloads(context).inProgressDownload

    /**
     * Get a single queued download or still-downloading download that was interrupted and needs to be started again
     * @return the current download being downloaded
     */
    val nextDownload: DownloadInfo?
        get() = Downloads(context).nextDownloadInLine

    /**
     * Looks through the external files directories of the app (primary and secondary storage) and returns the index
     * of the first available directory that matches the app's legacy external files dir, or of the first available
     * directory if the legacy dir is null.
     *
     * @return -1 if no available directory matches
     */
    private val externalFileDirsIndexForMostSpaceFree: Int
        get() {
            // bestDirIndex stays -1 unless an available directory matches.
            var bestDirIndex = -1
            var bestDirSize = 0L

            // Check freeSpace on primary and/or secondary storage(s)
            val appFilesDirLegacy = context.getExternalFilesDir(null)
            val appsFilesDirs = ContextCompat.getExternalFilesDirs(context!!, null)

            if (appFilesDirLegacy == null) {
                Crashlytics.log("appFilesDirLegacy is null")
            }
            if (appsFilesDirs == null) {
                Crashlytics.logException(Exception("context.getExternalFilesDir(null) is null"))
            }

            // loop through all available file directories on the device, including secondary (sdcard2, External SD)
            for (dirIndex in appsFilesDirs.indices) {
                val dirPath = appsFilesDirs[dirIndex]
                // Null entries, such as storage that is not mounted, are skipped.
                if (dirPath == null) {
                    logger.trace("Download selection: index: {} state: N/A size: N/A Dir: null", dirIndex)
                } else {
                    val state = FileUtils.getStorageState(dirPath)
                    if (FileUtils.isStorageStateAvailable(state)) {
                        val size = FileUtils.getFreeSpace(dirPath)
                        if (size > bestDirSize) {
                            bestDirSize = size
                        }
                        logger.trace("Download selection: index: {} state: {} size: {} Dir: {}", dirIndex, state, Formatter.formatShortFileSize(context, size), dirPath)
                        // Stops at the first available directory equal to the legacy dir, or at
                        // the first available one when the legacy dir is null. Free space is
                        // logged but does not choose the index.
                        if (appFilesDirLegacy == null || appFilesDirLegacy.equals(dirPath)) {
                            bestDirIndex = dirIndex
                            break
                        }
                    } else {
                        logger.trace("Download selection: index: {} state: {} size: N/A Dir: {}", dirIndex, state, dirPath)
                    }
                }
            }
            logger.trace("Download selection: Selected: {}", bestDirIndex)
            return bestDirIndex
        }

    /**
     * Adds the [downloadRequest] to the queue.
     * Checks if a download already exists for this video/language variant.
     * Posts a "Download Queued" event.
     * Sets [hasRetried] to false, so all error downloads will be retried once if they fail again
     *      in this queue session.
     */
    fun queueDownload(downloadRequest: DownloadInfo) {
        logger.info("DownloadManager.queueDownload - mediaComponentId: {}, mediaLanguageId: {}", downloadRequest.mediaComponentId, downloadRequest.mediaLanguageId)

        DownloadInfo(
                downloadRequest.mediaComponentId,
                downloadRequest.mediaLanguageId,
                downloadRequest.downloadUrl,
                null,
                downloadRequest.sizeInBytes,
                downloadRequest.sessionId,
                DownloadStatus.STATUS_QUEUED,
                0,
                false)

        EventBus.getDefault().post(DownloadEvent("Download Queued", downloadRequest))

        // Lets startNextDownload requeue failed items once more during this queue session.
        hasRetried = false
        // Clears the hidden flag first. If the item is already in the database and not downloaded,
        // this call alone can start it.
        unmarkDownloadForRemoval(downloadRequest.mediaComponentId, downloadRequest.mediaLanguageId)

        // An item that is already downloaded is not queued again.
        if (!downloadsInstance.isDownloaded(downloadRequest.mediaComponentId, downloadRequest.mediaLanguageId)) {
            // Add the file to the database
            downloadsInstance.queue(downloadRequest)
            // The item waits in the queue while something else is running, downloads are paused,
            // or the network disallows downloads.
            if (isPaused || isDownloadInProgress() || !JfmUtil.networkAllowsDownloads(context)) {
                // resume if the pause was caused by insufficient storage
                if (isPaused && isPausedFromInsufficientStorage) {
                    // The flag is cleared before setPaused so the posted PausedStatus reports
                    // false. isPaused is true here, so this unpauses and then starts the next
                    // download.
                    isPausedFromInsufficientStorage = false
                    setPaused(!isPaused)
                    startCorrectDownload()
                }
            } else {
                startNextDownload()
            }
        }
    }

    /**
     * call startNextDownload() if not paused and the network allows downloads
     */
    private fun startCorrectDownload() {
        if (!isPaused && JfmUtil.networkAllowsDownloads(context)) {
            startNextDownload()
        }
    }

    /**
     * Cancels and deletes all downloads.
     * Prevent all downloads from restarting.
     *
     * @param onlyIfHidden no download is canceled and deleted, unless it is in a hidden state
     */
    fun cancelAndDeleteAllDownloads(onlyIfHidden: Boolean) {
        logger.info("DownloadManager.cancelAndDeleteAllDownloads - onlyIfHidden: {}", onlyIfHidden)

        // just in case the download on an item being deleted
        val inProgressDownload = inProgressDownload
        if (downloader != null && inProgressDownload != null) {
            // Cancels with file deletion, since every file is about to be removed anyway.
            cancelDownload(true)
        }

        // stop all downloads
        StreamSupport.stream(DownloadSpliterator(context), false).forEach { download ->
            if (!onlyIfHidden || download.isHidden) {
                // The status is reset before deletion, so the row is left not queued if
                // deleteDownloadedFile keeps it.
                downloadsInstance.updateProgress(download.mediaComponentId, download.mediaLanguageId, 0, DownloadStatus.STATUS_NOT_QUEUED)
                downloadsInstance.updateHidden(download.mediaComponentId, download.mediaLanguageId, false)
                deleteDownloadedFile(context, download)
            }
        }
    }

    /**
     * Stop all downloads, and mark them as hidden, so that they will not start again.
     */
    fun markAllDownloadsForRemoval() {
        logger.info("DownloadManager.markAllDownloadsForRemoval")
        // Cancels without deleting, so the partial file remains for unmarkAllDownloadsForRemoval
        // to resume.
        cancelDownload(false)
        downloadsInstance.updateHidden(true)
    }

    /**
     * Unmark all downloads so that they can start again.
     */
    fun unmarkAllDownloadsForRemoval() {
        logger.info("DownloadManager.unmarkAllDownloadsForRemoval")
        StreamSupport.stream(DownloadSpliterator(context), false).forEach { download ->
            downloadsInstance.updateHidden(download.mediaComponentId, download.mediaLanguageId, false)
            if (!downloadsInstance.isDownloaded(download.mediaComponentId, download.mediaLanguageId)) {
                downloadsInstance.updateStatus(download.mediaComponentId, download.mediaLanguageId, DownloadStatus.STATUS_QUEUED)
            }
        }
        if (!isPaused && !isDownloadInProgress()) {
            startNextDownload()
        }
    }

    /**
     * Cancel the download and delete its save location
     *
     * @param onlyIfHidden no download is canceled and deleted, unless it is in a hidden state
     */
    fun cancelAndDeleteDownload(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId, onlyIfHidden: Boolean) {
        val download = downloadsInstance.getDownloadInfo(mediaComponentId, mediaLanguageId, true)
        val hidden = download?.isHidden
        logger.info("DownloadManager.cancelAndDeleteDownload - mediaComponentId: {}, mediaLanguageId: {}, onlyIfHidden: {}", mediaComponentId, mediaLanguageId, onlyIfHidden)
        // hidden is null when no download exists, so with onlyIfHidden set nothing happens.
        if (!onlyIfHidden || hidden != null && hidden) {
            if (download?.downloadStatus == DownloadStatus.STATUS_DOWNLOADING || download?.downloadStatus == DownloadStatus.STATUS_QUEUED) {
                // Records a cancel only for items that were queued or downloading.
                AppAnalytics.getInstance().eventMedia("Canceled File Download", mediaComponentId, mediaLanguageId, AppAnalytics.ScreenType.VideoDetails, ScreenInfo.EMPTY_SCREEN_INFO)
            }
            downloadsInstance.updateProgress(mediaComponentId, mediaLanguageId, 0, DownloadStatus.STATUS_NOT_QUEUED)
            downloadsInstance.updateHidden(mediaComponentId, mediaLanguageId, false)
            val inProgressDownload = inProgressDownload
            // The live downloader is cancelled only if it belongs to this item.
            if (downloader != null && inProgressDownload != null && inProgressDownload.mediaComponentId == mediaComponentId && inProgressDownload.mediaLanguageId == mediaLanguageId) {
                cancelDownload(true)
            }
            // download may be null here; deleteDownloadedFile then logs and returns.
            deleteDownloadedFile(context, download)
        }
    }

    private fun cancelDownload(deleteFile: Boolean) {
        downloader?.cancel(deleteFile)
        downloader = null
    }

    /**
     * @param mediaComponentId  the media to not download
     * @param mediaLanguageId   the language of the media to not download
     */
    fun markDownloadForRemoval(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId) {
        logger.info("DownloadManager.markDownloadForRemoval - mediaComponentId: {}, mediaLanguageId: {}", mediaComponentId, mediaLanguageId)
        downloadsInstance.updateHidden(mediaComponentId, mediaLanguageId, true)
        val inProgressDownload = inProgressDownload
        if (downloader != null && inProgressDownload != null && inProgressDownload.mediaComponentId == mediaComponentId && inProgressDownload.mediaLanguageId == mediaLanguageId) {
            // Cancels without deleting the partial file, then moves on to the next queued item
            // unless paused.
            cancelDownload(false)
            if (!isPaused) {
                startNextDownload()
            }
        }
    }

    /**
     * @param mediaComponentId  the media to unmark
     * @param mediaLanguageId   the language of the media to unmark
     */
    fun unmarkDownloadForRemoval(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId) {
        logger.info("DownloadManager.unmarkDownloadForRemoval - mediaComponentId: {}, mediaLanguageId: {}", mediaComponentId, mediaLanguageId)
        downloadsInstance.updateHidden(mediaComponentId, mediaLanguageId, false)
        if (!downloadsInstance.isDownloaded(mediaComponentId, mediaLanguageId)) {
            // Only items not yet downloaded are requeued.
            downloadsInstance.updateStatus(mediaComponentId, mediaLanguageId, DownloadStatus.STATUS_QUEUED)
            if (!isPaused && !isDownloadInProgress() && JfmUtil.networkAllowsDownloads(context)) {
                startNextDownload()
            }
        }
    }

    /**
     * Queue a download again and start it if not paused, nothing else is downloading and the network allows it
     * @param mediaComponentId  the media to retry
     * @param mediaLanguageId   the language of the media to retry
     */
    fun retry(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId) {
        logger.info("DownloadManager.retry - mediaComponentId: {}, mediaLanguageId: {}", mediaComponentId, mediaLanguageId)
        downloadsInstance.updateStatus(mediaComponentId, mediaLanguageId, DownloadStatus.STATUS_QUEUED)
        if (!isPaused && !isDownloadInProgress() && JfmUtil.networkAllowsDownloads(context)) {
            startNextDownload()
        }
    }

    /**
     * Queue all failed downloads again and start the next one if not paused, nothing else is downloading and the
     * network allows it. Failed downloads are not requeued automatically afterwards.
     */
    fun retryAll() {
        logger.info("DownloadManager.retryAll")
        // Set before requeueing, so startNextDownload does not requeue errors a second time in
        // this session.
        hasRetried = true

        val downloads = downloadsInstance.getAllMarkedAs(DownloadStatus.STATUS_ERROR_DOWNLOADING)
        val appAnalytics = AppAnalytics.getInstance(context)
        // Each entry destructures into the component and language ids used for the analytics
        // event.
        for ((first, second) in downloads) {
            appAnalytics.eventMedia("Retry Download", first, second, ScreenInfo.EMPTY_SCREEN_INFO)
        }

        // Runs after the analytics loop, so events are recorded only for items that were in error.
        downloadsInstance.markAllAs(DownloadStatus.STATUS_ERROR_DOWNLOADING, DownloadStatus.STATUS_QUEUED)
        if (!isPaused && !isDownloadInProgress() && JfmUtil.networkAllowsDownloads(context)) {
            startNextDownload()
        }
    }

    /**
     * Start the next item in the queue on a new thread.
     * If there is no next item, the failed downloads are queued again once and the next item is looked up again.
     */
    private fun startNextDownload() {
        val downloadInfo = nextDownload
        if (downloadInfo != null) {
            object : Thread() {
                override fun run() {
                    // Locks on the manager, not on the thread, so that only one startDownload runs
                    // at a time. A thread that finds a downloader already set does nothing, which
                    // makes repeated calls to startNextDownload harmless.
                    synchronized(this@DownloadManager) {
                        if (downloader == null) {
                            startDownload(downloadInfo)
                        }
                    }
                }
            }.start()
        } else if (!hasRetried) {
            hasRetried = true
            downloadsInstance.markAllAs(DownloadStatus.STATUS_ERROR_DOWNLOADING, DownloadStatus.STATUS_QUEUED)
            startNextDownload()
        }
    }

    /**
     * Download the file at downloadInfo.downloadUrl to the downloadInfo.downloadPathAndFilename location
     * @param downloadInfo  the video to download
     */
    private fun startDownload(downloadInfo: DownloadInfo) {

        // If the filename is not set, determine the best location to download the video and return the matching index in the external files directory array
        if (downloadInfo.downloadPathAndFilename.isNullOrEmpty()) {
            downloadInfo.externalFilesDirsIndexOfFile = this.externalFileDirsIndexForMostSpaceFree
            // If no storage directory qualifies, the download falls back to index 0 and the
            // storage state is reported.
            if (downloadInfo.externalFilesDirsIndexOfFile == -1) {
                FileUtils.logStorageDevicesToCrashlytics(context)
                downloadInfo.externalFilesDirsIndexOfFile = 0
                Crashlytics.logException(Exception("Unspecified download location"))
            }
            downloadInfo.downloadPathAndFilename = getFilePathForVideo(context, downloadInfo)
            downloadsInstance.updateStatus(downloadInfo.mediaComponentId, downloadInfo.mediaLanguageId, downloadInfo.downloadPathAndFilename, downloadInfo.externalFilesDirsIndexOfFile)
        }
        downloadsInstance.updateStatus(downloadInfo.downloadPathAndFilename, DownloadStatus.STATUS_DOWNLOADING)
        // Drops pooled connections so the new transfer opens fresh ones.
        Downloader.okHttpClient.connectionPool().evictAll() // drop all pooled connections
        val mediaAssetUri = DratevanContract.getMediaAssetUri(downloadInfo.mediaComponentId, downloadInfo.mediaLanguageId)
        // The !! throws if the content provider returns no cursor.
        val mediaAssetCursor = context.contentResolver.query(mediaAssetUri, null, null, null, null)!!
        var mediaAsset: MediaAsset? = mediaAssetCursor.use {
            // Without a media asset row no subtitles are fetched, but the video is still
            // downloaded.
            if (it.count > 0) {
                it.moveToFirst()
                MediaAsset(it)
            } else {
                null
            }
        }
        val dratevanSubtitles = DratevanSubtitles()
        // download the subtitles
        var downloadSuccessful = false
        var errorCount = 0
        // Allows up to MAXIMUM_NUMBER_OF_RETRIES (3) passes over the subtitles. errorCount also
        // increases after a successful pass, but the loop then ends because downloadSuccessful is
        // true.
        while (!downloadSuccessful && errorCount < MAXIMUM_NUMBER_OF_RETRIES) {
            // A pass counts as successful unless a subtitle download returns false.
            downloadSuccessful = true // set to false if a subtitle download fails
            try {
                // Every pass after the first writes the current progress back and waits
                // ERROR_DELAY_MS (100 ms) before trying again.
                if (errorCount > 0) {
                    logger.error("Error retrieving media from URL \"" + downloadInfo.downloadUrl + "\". Retrying.")
                    downloadsInstance.updateProgress(downloadInfo.downloadPathAndFilename, downloadInfo.progressInPercent, downloadInfo.downloadStatus)
                    Thread.sleep(DownloadManager.ERROR_DELAY_MS.toLong())
                }
                mediaAsset?.let { mediaAsset ->
                    for (subtitle in mediaAsset.dratevanSubtitles) {
                        // Stops at the first subtitle that failed in this pass. The while loop
                        // then retries from the start.
                        if (!downloadSuccessful) break
                        val subtitleFilePath = getFilePathForSubtitle(context, downloadInfo, subtitle.subtitleLanguageId)
                        val subtitleFile = File(subtitleFilePath)
                        // An existing subtitle file counts as downloaded without a network
                        // request, so a retry only fetches the missing files.
                        downloadSuccessful = if (subtitleFile.exists())
                            true
                        else
                            Downloader(subtitle.url, subtitleFilePath, context, null, null).also { downloader = it }.startDownload()
                        if (downloadSuccessful) {
                            val dratevanSubtitle = DratevanSubtitle()
                            dratevanSubtitle.url = subtitleFilePath
                            dratevanSubtitle.subtitleLanguageId = subtitle.subtitleLanguageId
                            dratevanSubtitles.add(dratevanSubtitle)
                        }
                    }
                }

                // Stored subtitles are replaced only when at least one was collected.
                if (dratevanSubtitles.size > 0) {
                    downloadInfo.dratevanSubtitles = dratevanSubtitles
                    downloadsInstance.updateSubtitles(downloadInfo.downloadPathAndFilename, downloadInfo.dratevanSubtitles)
                }
            } catch (e: InterruptedException) {
                logger.error("Video subtitle download failed: {}", e)
            } catch (e: OutOfSpaceException) {
                logger.error("Video subtitle download failed: {}", e)
            } catch (e: DownloadCanceledException) {
                logger.error("Video subtitle download failed: {}", e)
                return
            } catch (e: DownloadPausedException) {
                logger.error("Video subtitle download failed: {}", e)
                return
            }
            errorCount++
        }

        // The video is downloaded whether or not the subtitles succeeded. This assignment
        // overwrites the subtitle outcome.
        try {
            downloadSuccessful = Downloader(downloadInfo.downloadUrl, downloadInfo.downloadPathAndFilename, context, downloadsInstance, object : DownloadStatusProgressCallback() {
                override fun run() {
                    val progressInPercentDouble = progressInPercent
                    downloadInfo.downloadStatus = status
                    // Rounds to the nearest whole percent. For example, 42.5 becomes 43 and 42.4
                    // becomes 42.
                    downloadInfo.progressInPercent = Math.round(progressInPercentDouble).toInt()
                    // Progress is written only when the callback carries a filename.
                    if (filename != null) {
                        downloadsInstance.updateProgress(downloadInfo.downloadPathAndFilename, downloadInfo.progressInPercent, downloadInfo.downloadStatus)
                    }
                    // Only terminal states release the downloader and chain the next item.
                    // Intermediate progress callbacks just persist the status.
                    if (downloadInfo.downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED || downloadInfo.downloadStatus == DownloadStatus.STATUS_ERROR_DOWNLOADING || downloadInfo.downloadStatus == DownloadStatus.STATUS_NOT_DOWNLOADABLE) {
                        if (downloadInfo.downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED) {
                            val event = DownloadEvent("Download Completed", downloadInfo)
                            EventBus.getDefault().post(event)
                        } else if (downloadInfo.downloadStatus == DownloadStatus.STATUS_ERROR_DOWNLOADING || downloadInfo.downloadStatus == DownloadStatus.STATUS_NOT_DOWNLOADABLE) {
                            val event = DownloadEvent("Download Failed", downloadInfo)
                            EventBus.getDefault().post(event)
                        }
                        downloader = null
                        startNextDownload()
                    }
                }
            }).also { downloader = it }.startDownload()
        } catch (e: OutOfSpaceException) {
            logger.error("Video download failed", e)
            downloadSuccessful = false
        } catch (e: DownloadCanceledException) {
            logger.error("Video download failed: {}", e)
            downloadSuccessful = false
        } catch (e: DownloadPausedException) {
            logger.error("Video download failed", e)
            return
        } catch (e: IllegalArgumentException) {
            logger.error("Video download failed", e)
            downloadSuccessful = false
        }

        // A failed start marks the item as an error but keeps its stored progress. It then moves
        // on so one bad item does not stall the queue.
        if (!downloadSuccessful) {
            downloadsInstance.updateStatus(downloadInfo.downloadPathAndFilename, DownloadStatus.STATUS_ERROR_DOWNLOADING) // don't update the progress yet
            downloader = null
            startNextDownload()
        }
    }

    /**
     * Pause all downloads regardless of reason
     */
    fun pause() {
        // This pause is not marked as caused by insufficient storage, so queueDownload will not
        // lift it.
        pause(false);
    }

    /**
     * Pause all downloads because the Download Manager is paused
     *
     * @param isPausedFromInsufficientStorage true if the pause was for insufficient space and false for any other reason
     */
    fun pause(isPausedFromInsufficientStorage: Boolean) {
        // Set even if already paused, which lets a later queueDownload lift a pause caused by
        // insufficient storage.
        this.isPausedFromInsufficientStorage = isPausedFromInsufficientStorage
        logger.info("DownloadManager.pause")
        if (!isPaused) {
            setPaused(true)
            // The downloader is paused and dropped, so resuming creates a new one.
            downloader?.setPaused(true)
            downloader = null
        }
        // The analytics event is posted even if downloads were already paused.
        val download = inProgressDownload
        if (download != null) {
            val event = DownloadEvent("Pause Download", download)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Resume all downloads
     */
    fun resume() {
        logger.info("DownloadManager.resume")
        if (isPaused) {
            setPaused(false)
            // startCorrectDownload checks the network again.
            if (JfmUtil.networkAllowsDownloads(context)) {
                startCorrectDownload()
            }
        }
        val download = inProgressDownload
        if (download != null) {
            val event = DownloadEvent("Resume Download", download)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * With greenrobot EventBus, handlers named onEventMainThread are called on the main thread.
     */
    fun onEventMainThread(downloadEvent: DownloadEvent) {
        AppAnalytics.getInstance()
                .eventDownload(downloadEvent.eventId, downloadEvent.downloadInfo, ScreenInfo.EMPTY_SCREEN_INFO)
    }

    /**
     * call whenever network type changes, pauses or unpauses download based on network preference
     */
    fun networkChanged() {
        val allowDownload = JfmUtil.networkAllowsDownloads(context)
        // Starts a download only when none is running and the network allows it.
        if (downloader == null && allowDownload) {
            startCorrectDownload()
        } else if (downloader != null && !allowDownload) {
            downloader?.setPaused(true)
            downloader = null
        }
    }
}
