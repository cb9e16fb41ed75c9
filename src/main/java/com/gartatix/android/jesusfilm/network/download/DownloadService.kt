/*
 * Runs the app's video download queue as a background work service, downloading one item at a
 * time. Queued id pairs are loaded from the user database into an in-memory list. A companion map
 * of running tasks both marks which pair is active and serves as the lock for that list.
 * continueDownloads reserves the map's single slot, download re-checks the stored row and starts a
 * DownloadMediaTask, and that task's completion callback frees the slot and asks for the next
 * item. Progress and final status are written back to the database as the task reports them.
 */
package com.gartatix.android.jesusfilm.network.download

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.JobIntentService
import androidx.fragment.app.FragmentActivity

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.SSLSocketFactoryCompat
import com.gartatix.android.jesusfilm.ui.ActivityBase
import com.gartatix.android.jesusfilm.util.NetworkUtils

import java.io.File
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSocketFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

class DownloadService @Throws(GeneralSecurityException::class) constructor() : JobIntentService() {

    /**
     * Coroutines launched here run on the IO dispatcher, so database calls and task starts never
     * run on the thread that called into the service.
     */
    private val serviceScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * Pairs in queue order, guarded by the downloadJobs lock. Entries for finished downloads are
     * not removed on completion; download() prunes them later when the stored row is no longer
     * queued.
     */
    private val queuedDownloads = mutableListOf<MediaIdPair>()
    private val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()

    private lateinit var userRepo: UserRepository
    lateinit var analyticsTracker: AnalyticsTracker

    private val okHttpClient: OkHttpClient

    /**
     * Builds the HTTP client used by every task of this service instance: 5-second connect, read
     * and write timeouts, no automatic retry, and cleartext or TLS 1.1/1.2 connections.
     */
    init {
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        // API 22 (LOLLIPOP_MR1) and below start from the builder supplied by NetworkUtils; newer
        // versions use a default builder.
        var builder: OkHttpClient.Builder = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            NetworkUtils.getLowOSOkHttpBuilder()
        } else {
            OkHttpClient.Builder()
        }

        builder = builder
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .connectionPool(ConnectionPool())
            .sslSocketFactory(
                SSLSocketFactoryCompat() as SSLSocketFactory,
                SSLSocketFactoryCompat.systemDefaultTrustManager()
            )
            .connectionSpecs(
                listOf(
                    ConnectionSpec.CLEARTEXT,
                    ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                        .build()
                )
            )

        okHttpClient = builder.build()
    }

    /**
     * The repository and tracker are set before the load coroutine is launched, so the coroutine
     * and later callbacks can use them.
     */
    override fun onCreate() {
        super.onCreate()
        userRepo = UserRepository(application)
        analyticsTracker = AnalyticsTracker.getInstance(application)

        // After the load, a non-empty queue re-enqueues this service's work. For example, after a
        // restart with two queued rows, start() leads to onHandleWork and then continueDownloads.
        serviceScope.launch {
            loadQueuedFromDb()
            if (synchronized(downloadJobs) { queuedDownloads.isNotEmpty() }) {
                start(application)
            }
        }
    }

    /**
     * Stops the service under memory pressure.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        stopSelf()
    }

    /**
     * Both steps launch coroutines, so this returns without waiting for the downloads or the
     * deletions.
     */
    override fun onHandleWork(intent: Intent) {
        Log.v(TAG, "onHandleWork()")

        // continue or start downloads
        continueDownloads()

        // delete files that are "hidden"
        serviceScope.launch {
            doDeletions()
        }
    }

    /**
     * Loads the queue only when the in-memory list is empty, so a non-empty list is never merged
     * with the database again.
     */
    private suspend fun loadQueuedFromDb() {
        if (synchronized(downloadJobs) { queuedDownloads.isNotEmpty() }) {
            return
        }

        // if no queued downloads ok to queue old ones.
        for (download in userRepo.getCurrentDownloads().orEmpty()) {
            // avoid queueing twice
            if (!synchronized(downloadJobs) { downloadJobs.containsKey(download.getMediaIdPair()) }) {
                Log.v(TAG, "queueing download " + download.getMediaIdPair())
                userRepo.queueDownload(download.getMediaIdPair())
            }
        }

        // finally read from on disk
        val queued = userRepo.getQueuedDownloads().orEmpty()
        Log.v(TAG, "read " + queued.size + " downloads from database")

        // update our list
        synchronized(downloadJobs) {
            for (download in queued) {
                if (!queuedDownloads.contains(download.getMediaIdPair())) {
                    queuedDownloads.add(download.getMediaIdPair())
                }
            }
        }
    }

    /**
     * Starts the next queued download if no download is currently running.
     */
    fun continueDownloads() {
        Log.v(TAG, "continueDownloads()")

        serviceScope.launch {
            // Any entry in downloadJobs, even a null placeholder, counts as a running download.
            // This limits the service to one download at a time.
            synchronized(downloadJobs) {
                if (downloadJobs.isNotEmpty()) {
                    Log.e(
                        TAG, "reached max downloads (downloadJobs = " + downloadJobs + ") " +
                                "downloadJobs.size = " + downloadJobs.size
                    )
                    return@launch
                }
            }

            // find next queued download that is not already running
            val nextDownload = getNextDownload()

            // nextDownload == null means we can't start any other download at this time
            if (nextDownload != null) {
                // Re-checks under the lock that the map is still empty and inserts a null
                // placeholder in the same step. This keeps two overlapping calls from both
                // starting a download. The task replaces the placeholder in download().
                val claimed = synchronized(downloadJobs) {
                    downloadJobs.isEmpty().also { if (it) downloadJobs[nextDownload] = null }
                }
                if (claimed) download(nextDownload)
            } else {
                Log.e(
                    TAG,
                    "no more downloads (nextDownload: $nextDownload) "
                )
            }
        }
    }

    /**
     * Gets the next download to start downloading
     */
    private suspend fun getNextDownload(): MediaIdPair? {
        // load queued from db if not loaded
        if (synchronized(downloadJobs) { queuedDownloads.isEmpty() }) {
            loadQueuedFromDb()
        }

        // sort of hack for concurrency here; get unstarted download not in jobs list
        synchronized(downloadJobs) {
            for (download in queuedDownloads) {
                if (!downloadJobs.containsKey(download)) {
                    Log.w(TAG, "got next download $download")
                    return download
                }
            }

            Log.e(TAG, "no more queued downloads.  download jobs: $downloadJobs")
        }
        return null
    }

    /**
     * Start downloading the video
     */
    private fun download(mediaIdPair: MediaIdPair) {
        Log.v(TAG, "download($mediaIdPair)")
        serviceScope.launch {
            // get on DB now, avoid caching.
            val download: Download? = userRepo.getDownload(mediaIdPair)
            // The row is the source of truth. A missing or no-longer-queued row drops the pair
            // from both collections, frees the slot, and moves on to the next item.
            if (download == null || !download.isQueued) {
                synchronized(downloadJobs) {
                    downloadJobs.remove(mediaIdPair)
                    queuedDownloads.remove(mediaIdPair)
                }
                continueDownloads()
                return@launch
            }

            // The callback frees this pair's slot and starts the next item, which forms the loop
            // that drains the queue.
            val job = startDownloadTask(download) {
                synchronized(downloadJobs) { downloadJobs.remove(it.getMediaIdPair()) }
                continueDownloads()
            }
            synchronized(downloadJobs) {
                // Stores the task only if its placeholder is still present. If cancelAll or
                // cancelDownload removed it in the meantime, the pair is not re-added as a running
                // job.
                if (downloadJobs.containsKey(download.getMediaIdPair())) {
                    downloadJobs[download.getMediaIdPair()] = job
                }
            }
        }
    }

    /**
     * Tries to remove the file of each hidden download, then deletes its row.
     */
    private suspend fun doDeletions() {
        // Delete hidden downloads and their files
        val hiddenDownloads = userRepo.getHiddenDownloads()
        for (download in hiddenDownloads) {
            if (deleteFile(download)) {
                userRepo.deleteDownload(download)
            } else {
                userRepo.deleteDownload(download)
            }
        }
    }

    /**
     * Returns the task right after launching its start. This lets download() store it while it
     * runs.
     */
    private fun startDownloadTask(
        downloadItem: Download,
        onComplete: (Download) -> Unit
    ): DownloadMediaTask {
        Log.v(TAG, "starting download for $downloadItem")

            // The row is written before each callback returns, so the writes land in the order the
            // task reports them and a late progress update cannot undo the final status.
            val task = object : DownloadMediaTask(applicationContext, downloadItem, okHttpClient) {

                override suspend fun saveSubtitle(subtitle: Subtitle) {
                    userRepo.insertSubtitle(subtitle)
                }

                // Records the file path on the shared Download object and marks it downloading
                // before persisting it. runBlocking holds the task's calling thread until the
                // write finishes.
                override fun saveVideoFilename(mediaIdPair: MediaIdPair, filename: String) {
                    downloadItem.downloadPathAndFilename = filename
                    downloadItem.downloadStatus = DownloadStatus.STATUS_DOWNLOADING
                    runBlocking {
                        userRepo.updateDownload(downloadItem)
                    }
                }

                override fun onVideoProgressUpdated(mediaIdPair: MediaIdPair, progress: Int) {
                    runBlocking {
                        userRepo.updateDownloadProgress(
                            mediaIdPair,
                            progress,
                            DownloadStatus.STATUS_DOWNLOADING
                        )
                    }
                }

                // Persists the paused status before freeing the slot, so the next
                // continueDownloads sees this row as paused.
                override fun onPaused(mediaIdPair: MediaIdPair) {
                    Log.v(DownloadMediaTask.TAG, downloadItem.getMediaIdPair().toString() + " onPaused() completed")

                    runBlocking {
                        userRepo.updateDownloadStatus(mediaIdPair, DownloadStatus.STATUS_PAUSED)
                    }
                    onComplete(downloadItem)
                }

                // Writes no status. It only frees the slot and continues with the queue.
                override fun onCanceled() {
                    Log.v(DownloadMediaTask.TAG, "${downloadItem.getMediaIdPair()} onCanceled() completed")
                    onComplete(downloadItem)
                }

                // Reports a failed-download analytics event with the component and language ids,
                // stores the error status, then frees the slot.
                override fun onError(message: String) {
                    Log.e(
                        DownloadMediaTask.TAG,
                        "Error downloading video " + downloadItem.getMediaIdPair() + ": " + message
                    )
                    analyticsTracker.mediaItemEvent(
                        AnalyticEvent.EVENT_ID_DOWNLOAD_FAILED.id,
                        downloadItem.mediaComponentId,
                        null,
                        downloadItem.mediaLanguageId,
                        null,
                        null,
                        null
                    )
                    runBlocking {
                        userRepo.updateDownloadStatus(
                            downloadItem.getMediaIdPair(),
                            DownloadStatus.STATUS_ERROR_DOWNLOADING
                        )
                    }
                    onComplete(downloadItem)
                }

                override fun onCompleted(mediaIdPair: MediaIdPair) {
                    runBlocking {
                        userRepo.updateDownloadStatus(
                            downloadItem.getMediaIdPair(),
                            DownloadStatus.STATUS_FULLY_DOWNLOADED
                        )
                    }
                    onComplete(downloadItem)
                }
            }

            serviceScope.launch {
                task.start()
            }

            return task

    }

    /**
     * Returns false when delete reports failure or throws, for example for a file that no longer
     * exists. Exceptions are logged, not rethrown.
     */
    private fun deleteFile(downloadItem: Download): Boolean {
        val file = File(downloadItem.downloadPathAndFilename)
        try {
            return file.delete()
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting file: $e")
        }
        return false
    }

    override fun onDestroy() {
        Log.e(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {

        const val TAG = "DownloadService"

        /**
         * JobIntentService needs one fixed job id per service class for enqueueWork. This constant
         * supplies it.
         */
        private const val JOB_ID = 789
        private const val MAX_CONCURRENT_DOWNLOADS = 1

        /**
         * pairs used as key since not split queued (ids) from on disk (complete)
         */
        internal val downloadJobs = HashMap<MediaIdPair, DownloadMediaTask?>()
        /**
         * Queues an empty work intent. The resulting onHandleWork starts or continues downloading.
         */
        fun start(application: Application) {
            val intent = Intent(application.applicationContext, DownloadService::class.java)
            enqueueWork(
                application,
                DownloadService::class.java,
                JOB_ID,
                intent
            )
            Log.v(TAG, "Started")
        }

        /**
         * Cancels each task and empties the map. Null placeholders are skipped by the safe call,
         * and clearing the map makes download() discard their tasks instead of storing them.
         */
        fun cancelAll() {
            synchronized(downloadJobs) {
                for (entry in downloadJobs.entries.toList()) {
                    entry.value?.cancel()
                }
                downloadJobs.clear()
            }
        }

        /**
         * Pause the given download
         */
        fun pauseDownload(id: MediaIdPair) {
            // Leaves the entry in the map. It is removed by the completion callback that
            // startDownloadTask installs. A null placeholder is logged as paused but nothing is
            // paused.
            synchronized(downloadJobs) {
                if (downloadJobs.containsKey(id)) {
                    Log.v(TAG, "paused by user $id")
                    val job = downloadJobs[id]
                    job?.pause(id)
                } else {
                    Log.e(TAG, "tried to pause but didn't find $id")
                }
            }
        }

        /**
         * Pause the given downloads
         */
        fun pauseDownloads(ids: List<MediaIdPair>) {
            for (id in ids) {
                pauseDownload(id)
            }
        }

        /**
         * cancel the given download
         */
        fun cancelDownload(id: MediaIdPair) {
            // Removes the entry right away, so the slot is free even before the task's own cancel
            // callback runs.
            synchronized(downloadJobs) {
                if (downloadJobs.containsKey(id)) {
                    Log.v(TAG, "canceled by user $id")
                    val job = downloadJobs[id]
                    job?.cancel()
                    downloadJobs.remove(id)
                } else {
                    Log.e(TAG, "tried to cancel but didn't find $id")
                }
            }
        }

        /**
         * cancel the given downloads
         */
        fun cancelDownloads(ids: List<MediaIdPair>) {
            for (id in ids) {
                cancelDownload(id)
            }
        }

        /**
         * Pause all downloads
         *
         * @param isPausedFromInsufficientSpace true if pausing was prompted by a lack of storage space
         */
        fun pause(isPausedFromInsufficientSpace: Boolean = false) {
            // ToDo: Implement
        }

        @JvmStatic
        fun deleteAllDownloads(context: Context, b: Boolean) {

                // ToDo: Implement
        }

        @JvmStatic
        fun deleteAllDownloadsIfHidden(context: Context) {
            // ToDo: Implement
        }

        @JvmStatic
        fun deleteDownloadIfHidden(
            context: Context,
            MediaComponentId: String,
            mediaLanguageId: String
        ) {
            // ToDo: Implement
        }

        @JvmStatic
        fun downloadPreferenceChanged(activity: FragmentActivity) {
            // ToDo: Implement
        }

        @JvmStatic
        fun initializeDownloadsService(activityBase: ActivityBase) {
            // ToDo: Implement
        }

        @JvmStatic
        fun pauseDownloading(context: Context) {
            // ToDo: Implement
        }

        @JvmStatic
        fun resumeDownloading(Context: Context) {
            // ToDo: Implement
        }

        @JvmStatic
        fun retryAllDownloads(context: Context) {
            // ToDo: Implement
        }

        @JvmStatic
        fun retryDownload(
            Context: Context,
            mediaComponentId: MediaComponentId,
            mediaLanguageId: MediaLanguageId
        ) {
            // ToDo: Implement
        }

        @JvmStatic
        fun unmarkAllDownloadsForDeletion(context: Context) {
            // ToDo: Implement
        }

        @JvmStatic
        fun unmarkDownloadForDeletion(
            context: Context,
            MediaComponentId: String,
            mediaLanguageId: String
        ) {
            // ToDo: Implement
        }

    }
}
