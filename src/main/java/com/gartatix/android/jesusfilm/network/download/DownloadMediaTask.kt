/*
 * Downloads one media item in one language together with its subtitles, leaving storage and status
 * reporting to subclasses. The video URL is fixed at construction. start() runs on the IO
 * dispatcher in this order: it checks the wifi box connection, looks up subtitles, reserves and
 * records the video file path, downloads and saves each subtitle, and then starts a DownloadTask
 * for the video. pause() and cancel() both go through stopTasks, which cancels whatever exists so
 * far and sets the volatile isCanceled flag. start() and the progress listener read that flag on
 * the download side to skip later work.
 */
package com.gartatix.android.jesusfilm.network.download

import android.content.Context
import android.util.Log
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Each instance serves one Download row, and constructing it only computes the URL; no network or
 * file work happens until start().
 */
abstract class DownloadMediaTask(private val context: Context, private val downloadItem: Download, private val okHttpClient: OkHttpClient) {
    private val mediaId: String
    private val languageId: String
    private val url: String
    /**
     * This is assigned only after the subtitle lookup and the file path both succeed, so isActive
     * and stopTasks check isInitialized before touching it.
     */
    private lateinit var videoTask: DownloadTask
    /**
     * This is written by stopTasks on the caller's thread and read on the IO thread in start and
     * in the progress listener; nothing in this class sets it back to false.
     */
    @Volatile
    private var isCanceled = false
    /**
     * Holds each subtitle with its prepared, not yet executed OkHttp Call, so stopTasks can cancel
     * them; every access locks on the map itself.
     */
    private val subtitleTasks = HashMap<Subtitle, Call>()

    ///////////////////////////////////////////////////////////////////////////
    // init
    ///////////////////////////////////////////////////////////////////////////
    init {
        Log.v(TAG, "init task for ${downloadItem.mediaComponentId}")
        mediaId = downloadItem.mediaComponentId
        languageId = downloadItem.mediaLanguageId
        // With no stored URL, the link of the chosen quality is built, e.g. ids "m1" and "l2" in low
        // quality give ".../dl/m1/l2?...".
        this.url = downloadItem.url ?: getDownloadUrlForVideoRaw(mediaId, languageId, downloadItem.downloadType != Download.DownloadType.HIGH)
    }

    /**
     * Returns false before the video task exists, for example while subtitles are still
     * downloading.
     */
    fun isActive(): Boolean = this::videoTask.isInitialized && videoTask.isActive()
    ///////////////////////////////////////////////////////////////////////////
    // Public controls
    ///////////////////////////////////////////////////////////////////////////
    // do the downloading on the IO dispatcher
    suspend fun start() = withContext(Dispatchers.IO) {
        Log.v(TAG, "task starting for ${downloadItem.mediaIdPair}")
        try {
            // Only WifiboxDisconnected is turned into onError here; any other exception from this
            // check leaves start().
            DownloadTask.failIfWifiBoxNotConnected(url, context)
        } catch (e: DownloadTask.WifiboxDisconnected) {
                onError("Error from DownloadTask $e")
                return@withContext
        }

        // first, query for subtitle tasks
        val subtitles = try {
            // A failed lookup is not fatal: the video still downloads, just without subtitles.
            MediaLanguageRepository.getSubtitlesFromDratevan(context, mediaId, languageId)
        } catch (ex: Exception) {
            Log.e(TAG, "unable to get subtitles for ${downloadItem.mediaIdPair}")
            emptyList<Subtitle>()
        }

        // Calls are only built here; executing them later lets a pause or cancel in between abort
        // them.
        subtitles.map {
            val request = Request.Builder().url(it.url).get().build()
            it to okHttpClient.newCall(request)
        }.let {
            synchronized(subtitleTasks) { subtitleTasks.putAll(it) }
        }
        // next, try to retrieve the path the video should download to. If we can't do that, there's no point
        // in downloading anything
        Log.v(TAG, "getting video filename")
        var videoPath: String? = null
        try {
            // The path is stored through saveVideoFilename before any bytes arrive; if either step
            // throws, onError fires and start() returns.
            videoPath = getVideoFilename(mediaId, languageId)
            Log.v(TAG, "saving video filename")
            saveVideoFilename(downloadItem.mediaIdPair, videoPath)
        } catch (ex: Exception) {
            Log.e(TAG, "error creating file: $ex")
            videoPath = null
            onError("error creating file: $ex")
        }

        // if we're unable to get the video filename, error out
        if (videoPath == null) {
            Log.e(TAG, "video path is null!")
            return@withContext
        }
        // Create the video download task
        Log.v(TAG, "starting download task")
        // The task is built here and started only after the subtitles. A progress of 100 or more
        // counts as done, so 100 goes to onCompleted and 99 goes to onVideoProgressUpdated.
        videoTask = DownloadTask(context, okHttpClient, url, videoPath, object : DownloadStatusProgressListener {
            override fun updateProgress(progressInPercent: Int) {
                // After a pause or cancel, any further progress is ignored.
                if (isCanceled) return
                if (progressInPercent >= 100) {
                    onCompleted(downloadItem.mediaIdPair)
                } else {
                    onVideoProgressUpdated(downloadItem.mediaIdPair, progressInPercent)
                }
            }

            override fun onError(exception: java.lang.Exception) {
                // This resolves to the outer onError(String), because the listener's own onError
                // takes an Exception.
                onError("Error from DownloadTask ${exception.localizedMessage}")
                return
            }
        }
        )


        // save and download subtitles
        synchronized(subtitleTasks) { subtitleTasks.entries.toList() }.forEach {
            val (subtitle, call) = it
            Log.v(TAG, "Building call to get subtitle data")
            try {
                // Subtitles download one at a time, each blocking this IO thread until its
                // response arrives.
                call.execute().let { response ->
                    // TODO: if unsuccessful fail here
                    val responseBody = response.body
                    // A response that arrives after a pause or cancel is dropped instead of saved.
                    if (responseBody != null && !isCanceled) {
                        subtitle.data = responseBody.bytes()
                        Log.v(
                            TAG,
                            "Got subtitle data for ${subtitle.mediaIdPair} language ${subtitle.subtitleLanguageId}"
                        )
                        saveSubtitle(subtitle)
                    } else {
                       Log.e(TAG, "Error downloading subtitle: null response")
                    }
                    // The body and the response are closed on both branches.
                    responseBody?.close()
                    response.close()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error downloading subtitle: null response ${e.message}")
                e.printStackTrace()
            }
        }

        // A pause or cancel that came before the video task was built has nothing to cancel.
        if (isCanceled) return@withContext
        Log.v(TAG, "start videoTask")
        try {
            // A false result is only logged, while an exception is reported through onError.
            val started = videoTask.start()
            if (!started) {
                Log.e(TAG, "Couldn't start task")
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Error starting video task: $ex")
            ex.printStackTrace()
            onError(ex.message.toString())
            return@withContext

        }

    }

    /**
     * Stops work exactly as cancel does and differs only in which callback it fires.
     */
    fun pause(mediaIdPair: MediaIdPair) {
        Log.v(TAG, "pausing media task")
        stopTasks()
        onPaused(mediaIdPair)
    }

    // if we've deleted, release anything in use
    fun cancel() {
        Log.v(TAG, "canceling media task")
        stopTasks()
        onCanceled()
    }

    /**
     * This cancels the video task if it was built and every subtitle call, then raises the flag
     * that start() and the listener check.
     */
    private fun stopTasks() {
        if (this::videoTask.isInitialized) videoTask.cancel()
        synchronized(subtitleTasks) { subtitleTasks.forEach {
            val (_, call) = it
            call.cancel()
        } }
        isCanceled = true
    }

    ///////////////////////////////////////////////////////////////////////////
    // get filepaths
    ///////////////////////////////////////////////////////////////////////////

    private fun getSubsFilename(mediaComponentId: String, mediaLanguageId: String, subtitleLanguageTag: String): String {
        // For example, ids "m1", "l2" and tag "en" give "jfm_subs_m1_l2_en.vtt" under "subtitles".
        val leaf = "jfm_subs_${mediaComponentId}_${mediaLanguageId}_${subtitleLanguageTag}.vtt"
        return getPath("subtitles", leaf)
    }

    private fun getVideoFilename(mediaComponentId: String, mediaLanguageId: String): String {
        // For example, ids "m1" and "l2" give "jfm_video_m1_l2.mp4" under "videos".
        val leaf = "jfm_video_${mediaComponentId}_${mediaLanguageId}.mp4"
        return getPath("videos", leaf)
    }

    /**
     * FileUtils picks the base directory from the relative path, and subDir is then appended, so
     * the file lands at base/subDir/filename. mkdirs also returns false when the directory already
     * exists, so the log line can appear on repeat downloads; the path is returned either way.
     */
    private fun getPath(subDir: String, filename: String): String {
        val fullPath = FileUtils.getDirectoryForFile(context, "$subDir/$filename")
        val directory = File(fullPath, subDir)
        if (!directory.mkdirs()) {
            Log.e(TAG, "Directory not created $directory")
        }
        return File(directory, filename).absolutePath
    }

    ///////////////////////////////////////////////////////////////////////////
    // Client subclasses
    ///////////////////////////////////////////////////////////////////////////
    abstract suspend fun saveSubtitle(subtitle: Subtitle)
    /**
     * This is called on the IO thread before the video download begins.
     */
    abstract fun saveVideoFilename(mediaIdPair: MediaIdPair, filename: String)

    /**
     * Fires when the video reaches 100 percent, and not after pause or cancel.
     */
    abstract fun onCompleted(mediaIdPair: MediaIdPair)
    /**
     * onPaused and onCanceled run on whichever thread calls pause() or cancel().
     */
    abstract fun onPaused(mediaIdPair: MediaIdPair)
    abstract fun onCanceled()
    abstract fun onVideoProgressUpdated(mediaIdPair: MediaIdPair, progress: Int)
    abstract fun onError(message: String)

    ///////////////////////////////////////////////////////////////////////////
    // helpers
    ///////////////////////////////////////////////////////////////////////////
    private fun getDownloadUrlForVideoRaw(mediaComponentId: String, mediaLanguageId: String, downloadLow: Boolean): String {
        // downloadLow true gives "dl" and false gives "dh"; HIGH is the only type that passes
        // false.
        val downloadQuality = if (downloadLow) "dl" else "dh"
        return "${SystemPreferences.getInstance().mediaDownloadUrl}$downloadQuality/$mediaComponentId/$mediaLanguageId?apiSessionId=YOUR_API_SESSION_ID"
    }

    companion object {
        val TAG = "DownloadMediaTask"
        /**
         * This gives the same path as the instance method for callers that have no task, and it
         * creates the directory only when it is missing.
         */
        fun getVideoFilename(context: Context, mediaComponentId: String, mediaLanguageId: String): String {
            val leaf = "jfm_video_${mediaComponentId}_${mediaLanguageId}.mp4"
            return getPath(context, "videos", leaf)
        }

        private fun getPath(context: Context, subDir: String, filename: String): String {
            val fullPath = FileUtils.getDirectoryForFile(context, "$subDir/$filename")
            val directory = File(fullPath, subDir)
            if (! directory.exists()) {
                directory.mkdirs()
            }
            return File(directory, filename).absolutePath
        }
    }
}
