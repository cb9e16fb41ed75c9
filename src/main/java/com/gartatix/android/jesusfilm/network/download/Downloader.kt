/*
 * Downloads a remote file over HTTP into a local file, resuming from the bytes already on disk
 * when the server answers with a partial response. download sends the request on the IO dispatcher
 * and hands the body to writeFromRemote, which copies it in chunks, reports percent progress and
 * stops when space runs out. Both methods call failIfPausedOrCancel between steps; it turns the
 * volatile pause and cancel flags, set from other threads through isPaused and cancel, into
 * exceptions that download catches. A single OkHttp client in the companion object serves every
 * instance, and companion helpers copy local URIs, delete files and classify schemes.
 */
package com.gartatix.android.jesusfilm.network.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.format.Formatter
import android.util.Log

import com.google.common.collect.ImmutableList
import com.gartatix.android.jesusfilm.network.SSLSocketFactoryCompat
import com.gartatix.android.jesusfilm.network.exception.DownloadCanceledException
import com.gartatix.android.jesusfilm.network.exception.DownloadPausedException
import com.gartatix.android.jesusfilm.network.exception.OutOfSpaceException
import com.gartatix.android.jesusfilm.util.CommonConstants
import com.gartatix.android.jesusfilm.util.NetworkUtils
import com.gartatix.android.jesusfilm.util.Util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.TlsVersion

import okio.BufferedSink
import okio.Source
import okio.appendingSink
import okio.buffer
import okio.sink

import org.apache.commons.io.IOUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Downloader(
        private val downloadUrlString: String,
        private val destinationPathAndFilename: String,
        private val context: Context,
        private val downloadDatabaseInterface: DownloadDatabaseInterface?,
        private var progressCallback: DownloadStatusProgressCallback?
) {
    private val destinationFile: File = File(destinationPathAndFilename)
    /**
     * Read by failIfPausedOrCancel on the download thread; volatile so a value set from another
     * thread is seen at the next check.
     */
    @Volatile
    var isPaused = false
        set(value) {
            logger.info("Downloader.setPaused {}, {}", value, this)
            field = value
        }
    @Volatile
    private var isCanceled = false
    /**
     * Read only after a cancel exception reaches download, to decide whether the partial file is
     * deleted.
     */
    @Volatile
    private var shouldDelete = false

    /**
     * Rejects an empty URL or destination string with IllegalArgumentException at construction.
     */
    init {
        if (downloadUrlString == "") {
            throw IllegalArgumentException("urlString is null or empty")
        }
        if (destinationPathAndFilename == "") {
            throw IllegalArgumentException("destinationPathAndFilename is null or empty")
        }
        if (context == null) {
            throw IllegalArgumentException("context is null")
        }
    }

    private var sink: BufferedSink? = null
    private var source: Source? = null

    /**
     * Returns false only when executing the call throws; an HTTP error, a pause, a cancel or a
     * write failure still returns true, with errors reported through progressListener.onError. It
     * uses its own parameters rather than the constructor's URL and path. A pause or cancel seen
     * before or just after the request throws out to the caller, since those two checks sit
     * outside the try.
     */
    @Throws(OutOfSpaceException::class, DownloadCanceledException::class, DownloadPausedException::class)
    suspend fun download(url: String, destinationPathAndFilename: String, progressListener: DownloadStatusProgressListener?): Boolean = withContext(Dispatchers.IO) {
        logger.debug("Downloader.startDownload")
        val downloadFile = File(destinationPathAndFilename)
        Util.CheckDir(downloadFile.parentFile)
        val bytesAlreadyDownloaded = downloadFile.length()
        // True when the file already holds bytes. Only the bytes after them are asked for, and a 206
        // body is appended to them; otherwise the file is overwritten from the start.
        val downloadingFromBeginning = bytesAlreadyDownloaded > 0
        logger.debug("Download $url to $destinationPathAndFilename")
        val request = Request.Builder().url(url)
                .apply { if (downloadingFromBeginning) header("Range", "bytes=$bytesAlreadyDownloaded-") }
                .get().build()
        failIfPausedOrCancel()
        val response = try {
            okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            progressListener?.onError(Exception(e.message ?: "Exception"))
            e.printStackTrace()
            logger.debug("Exception: ${e.message}")
            return@withContext false
        }
        failIfPausedOrCancel()

        try {
            if (response.isSuccessful && response.body != null) {
                // A Range request answered with 200 instead of 206 carries the whole file, so the
                // body is written over the old bytes and progress counts from zero.
                val resumed = downloadingFromBeginning && response.code == HttpURLConnection.HTTP_PARTIAL
                val existingSize = if (resumed) bytesAlreadyDownloaded else 0L
                val fileSink: BufferedSink
                if (resumed) {
                    fileSink = downloadFile.appendingSink().buffer()
                } else {
                    fileSink = downloadFile.sink().buffer()
                }
                val source = response.body!!.source()
                // Expected total is the kept file length plus this response's body length, or -1
                // when the length is unknown. For example, 4000 bytes kept and a 6000-byte body
                // give 10000.
                val bodyLength = response.body!!.contentLength()
                val downloadSize = if (bodyLength < 0) -1L else bodyLength + existingSize
                fileSink.use { writeFromRemote(fileSink, source, downloadSize, existingSize, downloadFile, progressListener) }
            } else {
                val err = "Failed to download file: $response"
                progressListener?.onError(IOException(err))
                logger.debug(err)
            }
        } catch (e: DownloadCanceledException) {
            // canceled: stop without reporting an error, and drop the partial file if asked to
            if (shouldDelete) deleteDownload(downloadFile)
        } catch (e: DownloadPausedException) {
            // paused: stop without reporting an error
        } catch (e: IOException) {
            val message = "Failed to download remote file $url Error $e"
            logger.debug(message)
            progressListener?.onError(e)
        } catch (e: IllegalStateException) {
            // ignored
        }
        // Reached after a normal finish and after every caught outcome.
        response.close()
        return@withContext true
    }

    /**
     * Copies source into fileSink until end of stream, a lack of space, or a pause or cancel
     * exception. downloadSize is the expected total including bytesAlreadyDownloaded, or -1 when
     * unknown, and percent is taken against that total: 4000 bytes kept, a total of 10000 and 1000
     * bytes written give 50. Each whole-percent change is reported once; lastPercentUpdated starts
     * at -1 so the first chunk reports even 0. When downloadSize is not positive, percent stays 0
     * inside the loop.
     */
    internal
    @Throws(DownloadCanceledException::class, DownloadPausedException::class, IOException::class, IllegalStateException::class)
    fun writeFromRemote(fileSink: BufferedSink, source: Source, downloadSize: Long, bytesAlreadyDownloaded: Long, destinationFile: File, progressListener: DownloadStatusProgressListener?) {
        var bytesWritten = 0L
        var lastPercentUpdated = -1
        var percent = 0
        var foundEndOfStream = false
        while (true) {
            failIfPausedOrCancel()
            // Bytes still expected, checked against free space before each read; negative when the
            // total is unknown.
            val rawRemaining = downloadSize - bytesWritten - bytesAlreadyDownloaded
            val bytesRemaining = rawRemaining

            if (FileUtils.hasSpace(bytesRemaining, destinationFile)) {
                // Reads at most CHUNK_SIZE_IN_BYTES into the sink's own buffer; -1 marks end of
                // stream.
                val bytesRead = source.read(fileSink.buffer, CHUNK_SIZE_IN_BYTES.toLong())
                if (bytesRead > -1) {
                    failIfPausedOrCancel()
                    // Writes each chunk to the file before the next read, so the file length keeps
                    // up with bytesWritten.
                    fileSink.flush()
                    bytesWritten += bytesRead
                    val totalBytesDownloaded = bytesAlreadyDownloaded + bytesWritten
                    if (downloadSize > 0) percent = (totalBytesDownloaded * 100 / downloadSize).toInt()
                    val percentDivisor = percent / UPDATE_PERCENT_STEP
                    if (progressListener != null && percentDivisor > lastPercentUpdated) {
                        progressListener.updateProgress(percent)
                        lastPercentUpdated = percentDivisor
                    }
                } else {
                    foundEndOfStream = true
                    break
                }
            } else {
                // Logs the shortage and leaves the loop with foundEndOfStream still false.
                val prettyFormat = "File Size Remaining:" + Formatter.formatShortFileSize(null, rawRemaining)
                Log.w("Downloader", "Failed to finish download due to insufficient storage. Free: ${FileUtils.getFreeSpace(destinationFile)}$prettyFormat")
                break
            }
        }

        if (progressListener != null) {
            // A byte count matching the expected total, or a stream of unknown length read to its
            // end, reports 100. A stream that ended short reports 0. Stopping for lack of space
            // keeps the last percent.
            if (bytesAlreadyDownloaded + bytesWritten == downloadSize || (downloadSize < 0 && foundEndOfStream)) {
                progressListener.updateProgress(100)
            } else {
                if (foundEndOfStream) {
                    progressListener.updateProgress(0)
                } else {
                    progressListener.updateProgress(percent)
                }
            }

            // Pause and cancel exceptions skip this code, so only a loop that stopped for lack of
            // space gets here with foundEndOfStream false and asks the download service to pause;
            // this happens only when a listener was given.
            if (!foundEndOfStream) {
                DownloadService.pause(true)
            }
        }
    }

    /**
     * Cancel wins over pause when both flags are set. The callback gets the matching status, a
     * forced update and a run, then is cleared, so it hears only about the first stop; later calls
     * still throw.
     */
    @Throws(DownloadPausedException::class, DownloadCanceledException::class)
    internal fun failIfPausedOrCancel() {
        var status: DownloadStatus? = null
        var exception: IOException? = null

        if (isCanceled) {
            status = DownloadStatus.STATUS_NOT_QUEUED
            exception = DownloadCanceledException()
        } else if (isPaused) {
            status = DownloadStatus.STATUS_QUEUED
            exception = DownloadPausedException()
        }

        if (exception != null) {
            if (progressCallback != null) {
                progressCallback?.setProgress(status)
                progressCallback?.force_update = true
                progressCallback?.run()
                progressCallback = null
            }
            throw exception
        }
    }

    /**
     * Only sets flags; the transfer stops at its next failIfPausedOrCancel check, and download
     * deletes the partial file when deleteFile was true.
     */
    fun cancel(deleteFile: Boolean) {
        isCanceled = true
        shouldDelete = deleteFile
    }

    /**
     * Lets callers read and record a download's size by filename.
     */
    interface DownloadDatabaseInterface {
        fun getDownloadSize(context: Context, filename: String): Long
        fun setDownloadSizeByFilename(context: Context, filename: String, size: Long)
    }

    companion object {
        private const val UPDATE_PERCENT_STEP: Int = 1
        internal val logger: Logger = LoggerFactory.getLogger(Downloader::class.java)
        /**
         * Ten KiB per read, which also sets how often pause, cancel and free space are checked.
         */
        private const val CHUNK_SIZE_IN_BYTES = 1024 * 10

        var okHttpClient: OkHttpClient
        /**
         * Older Android versions take their builder from NetworkUtils.getLowOSOkHttpBuilder, newer
         * ones start from a default builder; both are then configured the same way in init.
         */
        private val okHttpBuilder = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            NetworkUtils.getLowOSOkHttpBuilder()
        else OkHttpClient.Builder()



        /**
         * Builds the client shared by every Downloader: five-second connect, read and write
         * timeouts, no retry on connection failure, and TLS limited to 1.1 and 1.2 alongside
         * cleartext. A body read that stalls past five seconds raises an IOException, which
         * download reports through onError.
         */
        init {
            okHttpClient = okHttpBuilder
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(5L, TimeUnit.SECONDS)
                    .writeTimeout(5L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .connectionPool(ConnectionPool())
                    .sslSocketFactory(SSLSocketFactoryCompat(), SSLSocketFactoryCompat.systemDefaultTrustManager())
                    .connectionSpecs(ImmutableList.of(
                            ConnectionSpec.CLEARTEXT, ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2).build()))
                    .build()
        }


        /**
         * Copies a local URI into destinationFile, overwriting it, then records the file's length
         * under destinationPathAndFilename and signals success. Asset URIs are opened from the
         * app's assets by host plus path, so host a with path /b.mp4 opens a/b.mp4; other schemes
         * go through the content resolver. Both streams are closed even when the copy throws, and
         * in that case neither the size nor success is reported.
         */
        @Throws(IOException::class)
        private fun handleLocalWrites(context: Context, downloadUri: Uri, destinationFile: File,
                                      destinationPathAndFilename: String, downloadDatabaseInterface: DownloadDatabaseInterface?,
                                      progressCallback: DownloadStatusProgressCallback?) {
            val source: InputStream?
            if (downloadUri.scheme == CommonConstants.SCHEME_ASSET) {
                val path = "" + downloadUri.host + downloadUri.path
                source = context.assets.open(path)
            } else {
                source = context.contentResolver.openInputStream(downloadUri)
            }

            val target = FileOutputStream(destinationFile)

            try {
                IOUtils.copy(source, target)
                downloadDatabaseInterface?.setDownloadSizeByFilename(context, destinationPathAndFilename, destinationFile.length())
                progressCallback?.progressUpdateSuccess()
            } finally {
                source?.close()
                target.close()
            }
        }


        /**
         * Returns false instead of throwing when forceDelete fails.
         */
        private fun deleteDownload(file: File): Boolean {
            var deleted = true
            try {
                org.apache.commons.io.FileUtils.forceDelete(file)
            } catch (e: IOException) {
                deleted = false
            }

            return deleted
        }

        /**
         * True for content, android.resource, file and asset schemes; false for any other scheme,
         * including a null one.
         */
        private fun isLocalUri(uri: Uri): Boolean {
            var isLocal = false
            val scheme = uri.scheme

            if (ContentResolver.SCHEME_CONTENT == scheme || ContentResolver.SCHEME_ANDROID_RESOURCE == scheme || ContentResolver.SCHEME_FILE == scheme || CommonConstants.SCHEME_ASSET == scheme) {
                isLocal = true
            }
            return isLocal
        }

    }
}
