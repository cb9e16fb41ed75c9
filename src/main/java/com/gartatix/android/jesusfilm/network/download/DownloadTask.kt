package com.gartatix.android.jesusfilm.network.download

import android.content.Context
import android.text.format.Formatter
import android.util.Log

import com.gartatix.android.jesusfilm.network.exception.DownloadCanceledException
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.Util

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.Source
import okio.appendingSink
import okio.buffer
import okio.sink

/**
 * Downloads a file to the destination path.
 *
 *
 * This handles resuming downloads that existed in the destination path and
 * continues downloading the rest of the file.
 *
 */
class DownloadTask(
    /**
     * Application context
     */
    private val context: Context,
    /**
     * OkHttp client for making network calls.
     */
    private val client: OkHttpClient,
    /**
     * URL to download files
     */
    private val url: String,
    /**
     * local path for storing file
     */
    private val destinationPathAndFilename: String,
    /**
     * callback to send download progress updates to downloader.
     */
    private var progressListener: DownloadStatusProgressListener? = null
) {
    private var isCanceled: Boolean = false
    private val TAG = "DownloadTask"

    class WifiboxDisconnected(message: String) : Exception(message) {}

    /**
     * Reported when the destination runs out of storage during a download
     */
    class InsufficientStorage(message: String) : Exception(message)

    init {
        Log.v(TAG, "Download task init")
    }

    fun cancel() {
        Log.v(TAG, "canceling...")
        isCanceled = true
    }

    fun isActive(): Boolean {
        return !isCanceled
    }
    /**
     * Begins downloading the requested file and is cancellable via
     * [cancel]
     * @return false if the request could not be made, true otherwise
     */
    suspend fun start(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "DownloadTask.startDownload")
                val downloadFile = File(destinationPathAndFilename)
                Util.CheckDir(downloadFile.parentFile)

                // This is 0 when the file does not exist, so a fresh download writes from the
                // start.
                val previouslyDownloadedSize: Long = downloadFile.length()
                val partialDownloadAvailable = previouslyDownloadedSize > 0
                Log.d(
                    TAG,
                    "Download $url to $destinationPathAndFilename"
                )
                // A partial file asks only for the bytes after it, which are appended below.
                val request = Request.Builder().url(url).get()
                    .apply { if (partialDownloadAvailable) header("Range", "bytes=$previouslyDownloadedSize-") }
                    .build()
                // Cancellation and Wifibox state are checked both before and after the blocking
                // call, so a cancel issued while waiting is seen before writing starts.
                failIfPausedOrCancel()
                var response: Response? = null
                try {
                    Log.d(TAG, "making call")
                    response = client.newCall(request).execute()
                    Log.d(TAG, "response received $response")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "Exception: " + e.message)
                    // execute() threw before assigning, so response is still null here.
                    response?.close()
                    progressListener?.onError(e)
                    return@withContext false
                }

                try {
                    failIfPausedOrCancel()
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        val msg = "Failed to download file: $response"
                        progressListener?.onError(java.io.IOException(msg))
                        Log.e(TAG, msg)
                    } else {
                        // A partial file is kept only when the server answers 206 with the rest.
                        val resumed = partialDownloadAvailable && response.code == HttpURLConnection.HTTP_PARTIAL
                        val existingSize = if (resumed) previouslyDownloadedSize else 0L
                        val fileSink =
                            if (resumed) {
                                // Any existing bytes are kept and new data is appended after them.
                                // Otherwise the file is truncated.
                                downloadFile.appendingSink().buffer()
                            } else {
                                downloadFile.sink().buffer()
                            }
                        val source = body.source()
                        // Total size assumes the body holds only the bytes not yet on disk:
                        // 4,000,000 bytes already saved plus a body of 6,000,000 gives 10,000,000.
                        // Progress and the completion check are measured against this sum, which
                        // is -1 when the server gives no length.
                        val bodyLength = body.contentLength()
                        val contentSize = if (bodyLength < 0) -1L else bodyLength + existingSize
                        fileSink.use {
                            writeFromRemote(
                                fileSink,
                                source,
                                contentSize,
                                existingSize,
                                downloadFile,
                                progressListener
                            )
                        }
                    }
                } catch (e: DownloadCanceledException) {
                    Log.w(TAG, "Download Canceled: $e")
                } catch (e: WifiboxDisconnected) {
                    progressListener?.onError(e)
                } catch (e: IOException) {
                    val msg = "Failed to download remote file $url Error $e"
                    Log.e(TAG, msg)
                    progressListener?.onError(java.io.IOException(msg))
                } catch (e: IllegalStateException) {
                    Log.w(TAG, e)
                    progressListener?.onError(e)
                } catch (e: Exception) {
                    Log.e(TAG, e.toString())
                    progressListener?.onError(e)
                }
                // The inner catch-all handlers let execution reach this close after any failure
                // while writing.
                response.close()
            } catch (e: DownloadCanceledException) {
                Log.w(TAG, "Download Canceled: $e")
            } catch (e: WifiboxDisconnected) {
                progressListener?.onError(e)
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
                progressListener?.onError(e)
            }
            // Returns true even when an error was reported to the listener. Only a failure of
            // execute() itself returns false.
            true
        }
    }

    /**
     * Writes the data from the remote source to the dest file while monitoring progress.
     * This throws a [DownloadCanceledException] when download is paused or canceled.
     */
    private suspend fun writeFromRemote(
        fileSink: BufferedSink, source: Source,
        contentSize: Long, previouslyDownloadedSize: Long, destinationFile: File,
        progressListener: DownloadStatusProgressListener?
    ) {
        withContext(Dispatchers.IO) {
            val bytesRead = 0L
            var totalBytesRead = previouslyDownloadedSize
            var lastBytesRead: Long = bytesRead
            var bytesRemaining: Long
            // Last reported progress, in steps of UPDATE_PERCENT_STEP percent
            var lastPercentCompletedUpdate = -1
            var isComplete = true


            // Stops when the source returns -1 at end of stream or the coroutine job is no longer
            // active.
            while (coroutineContext[Job]?.isActive == true && lastBytesRead > -1) {
                failIfPausedOrCancel()

                bytesRemaining = contentSize - totalBytesRead
                // Stop if the destination runs out of storage.
                if (FileUtils.hasSpace(bytesRemaining, destinationFile)) {
                    // Reads at most CHUNK_SIZE_IN_BYTES into the sink's buffer. The return value
                    // is -1 once the body is exhausted.
                    lastBytesRead = source.read(fileSink.buffer(), CHUNK_SIZE_IN_BYTES.toLong())
                } else {
                    Log.w(
                        "Downloader", "Failed to finish download due to insufficient storage. " +
                                "Free: ${FileUtils.getFreeSpace(destinationFile)}" +
                                "File Size Remaining:" +
                                "${Formatter.formatShortFileSize(null, bytesRemaining)}"
                    )
                    isComplete = false
                    break
                }

                if (lastBytesRead > -1) {
                    failIfPausedOrCancel()
                    // Flushing after every chunk keeps the file length equal to the bytes
                    // received, which a later start() reads back as the resume offset.
                    fileSink.flush()
                    totalBytesRead += lastBytesRead
                    // Progress is reported only when the percent crosses into a new
                    // UPDATE_PERCENT_STEP bucket: 45% is bucket 22 and 46% is bucket 23. The
                    // bucket starts at -1, so the first chunk reports unless the length is
                    // unknown or it reaches 100, which is left to the completion check below.
                    val percentCompleted = (100 * totalBytesRead / contentSize).toInt()
                    if (progressListener != null && contentSize > 0 && percentCompleted < 100 &&
                        percentCompleted / UPDATE_PERCENT_STEP > lastPercentCompletedUpdate) {
                        progressListener.updateProgress(percentCompleted)
                        lastPercentCompletedUpdate = percentCompleted / UPDATE_PERCENT_STEP
                    }
                }
            }
            if (progressListener != null) {
                // The download counts as complete only when the bytes written exactly equal
                // contentSize, or the length is unknown and the body was read to its end.
                // A cancelled job or a short body ends with an error instead.
                if (totalBytesRead == contentSize || (contentSize < 0 && lastBytesRead == -1L)) {
                    progressListener.updateProgress(100)
                } else if (!isComplete) {
                    progressListener.onError(InsufficientStorage("insufficient storage"))
                } else {
                    progressListener.onError(Exception("bytes don't match context size"))
                }
            }
        }
    }

    /**
     * Throws [DownloadCanceledException] if paused or canceled.
     */
    @Throws(DownloadCanceledException::class)
    internal fun failIfPausedOrCancel() {
        // The Wifibox check runs first, so a disconnected Wifibox raises WifiboxDisconnected even
        // if the task was also canceled.
        failIfWifiBoxNotConnected(url, context)
        if (isCanceled) {
            Log.w(TAG, "throwing DownloadCanceledException()")
            throw DownloadCanceledException()
        }
    }

    private fun setProgressListener(progressListener: DownloadStatusProgressListener?) {
        this.progressListener = progressListener
    }

    companion object {

        private const val PROGRESS_UPDATE_INTERVAL = 50L

        private const val UPDATE_PERCENT_STEP = 2

        /**
         * The maximum number of downloads to run in parallel
         */
        private const val MAX_CONCURRENCY = 3

        private const val CHUNK_SIZE_IN_BYTES = 10240

        fun failIfWifiBoxNotConnected(url: String, context: Context) {
            var isWifiBoxResource = false
            val wifiboxBaseUrls = Constants.WIFIBOX_BASE_URLS
            for (wifiboxBaseUrl in wifiboxBaseUrls) {
                // Matches a base URL anywhere in the string, not just as a prefix.
                if (url.contains(wifiboxBaseUrl)) {
                    isWifiBoxResource = true
                    break
                }
            }

            val wifiBox = WifiBox.getInstance(context)

            if (isWifiBoxResource && !wifiBox.isConnected) {
                Log.e("DownloadTask", "Wifibox disconnected")

                throw WifiboxDisconnected("Wifibox disconnected")
            }
        }
    }
}
