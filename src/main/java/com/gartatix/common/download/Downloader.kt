/*
 * Downloads one URL to one file, either by copying a local content, file, resource or asset URI or
 * by fetching it over HTTP through a shared OkHttp client. Remote downloads resume from the
 * current length of the destination file by sending a Range header, then append on 206 or
 * overwrite on 200. The network work runs on OkHttp's callback thread, so startDownload returns
 * before the transfer ends and the outcome reaches callers only through the progress callback.
 * Other threads steer a running transfer by calling cancel or setPaused, which set volatile flags
 * that the copy loop checks after each chunk.
 */
package com.gartatix.common.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.format.Formatter

import com.google.common.collect.ImmutableList
import com.gartatix.android.jesusfilm.SSLSocketFactoryCompat
import com.gartatix.android.jesusfilm.download.DownloadService
import com.gartatix.android.jesusfilm.download.FileUtils
import com.gartatix.common.CommonConstants
import com.gartatix.common.Util
import com.gartatix.common.exception.DownloadCanceledException
import com.gartatix.common.exception.DownloadPausedException
import com.gartatix.common.exception.OutOfSpaceException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion

import okio.BufferedSink
import okio.appendingSink
import okio.sink
import okio.buffer
import okio.Source

import org.apache.commons.io.IOUtils
import org.slf4j.LoggerFactory

/**
 * A Downloader is built for a single URL and destination. Its sink and source fields are filled
 * inside the HTTP callback so the finally block there can close them.
 */
class Downloader(
    private val downloadUrlString: String,
    private val destinationPathAndFilename: String,
    private val context: Context,
    private val downloadDatabaseInterface: DownloadDatabaseInterface?,
    private var progressCallback: DownloadStatusProgressCallback?
) {

    /**
     * These three flags are written by the caller's thread and read on the OkHttp callback thread,
     * so volatile makes each write visible to the loop without locking.
     */
    @Volatile
    private var isCanceled = false
    @Volatile
    private var isPaused = false
    /**
     * Set by cancel(true) or by the 416 error paths; read in the onResponse finally block to
     * remove the partial file.
     */
    @Volatile
    private var shouldDelete = false

    private var sink: BufferedSink? = null
    private var source: Source? = null
    private val destinationFile: File

    /**
     * An empty URL or path fails fast with IllegalArgumentException, before any file or network
     * work is done.
     */
    init {
        require(downloadUrlString.isNotEmpty()) {
            "urlString is null or empty"
        }
        require(destinationPathAndFilename.isNotEmpty()) {
            "destinationPathAndFilename is null or empty"
        }
        requireNotNull(context) { "context is null" }

        destinationFile = File(destinationPathAndFilename)
    }

    /**
     * Returns false only when a local copy throws IOException. For remote URLs it returns true as
     * soon as the request is enqueued, whatever happens to the transfer later.
     */
    @Throws(OutOfSpaceException::class, DownloadCanceledException::class, DownloadPausedException::class)
    fun startDownload(): Boolean {
        logger.debug("Downloader.startDownload {}", this)
        Util.CheckDir(destinationFile.parentFile)
        // The current file length is the resume offset. A missing file gives 0, so the request
        // asks for "bytes=0-", the whole resource.
        val fileSize = destinationFile.length()

        logger.info("Download {} to {}", downloadUrlString, destinationPathAndFilename)

        val downloadUri = Uri.parse(downloadUrlString)
        if (downloadUri == null) {
            logger.warn("Download Uri is null. Unable to download {}", destinationPathAndFilename)
        }

        // The callback is told the file name and the downloading status before either branch runs,
        // so even a quick failure follows a downloading state.
        progressCallback?.let {
            it.setFilename(destinationFile.name)
            it.setProgress(DownloadStatus.STATUS_DOWNLOADING)
        }

        // Content, file, android.resource and asset URIs are copied synchronously on the calling
        // thread. Any other scheme goes to the network.
        if (isLocalUri(downloadUri)) {
            try {
                handleLocalWrites(
                    context,
                    downloadUri,
                    destinationFile,
                    destinationPathAndFilename,
                    downloadDatabaseInterface,
                    progressCallback
                )
            } catch (ex: IOException) {
                logger.error("Failed to grab local file: $downloadUrlString", ex)
                progressCallback?.setProgress(DownloadStatus.STATUS_ERROR_DOWNLOADING)
                return false
            }
        } else {
            val requestBuilder = Request.Builder().apply {
                url(downloadUrlString)
                get()
                // Asks the server to start at the first byte not yet on disk. A server that
                // ignores Range answers 200 with the full body instead.
                addHeader("Range", "bytes=$fileSize-")
            }
            val request = requestBuilder.build()

            okHttpClient.newCall(request).enqueue(object : Callback {

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            // Only 206 means the server honoured the Range header. Example: 4000
                            // bytes on disk and a 206 body of 6000 bytes give startSize 4000 and
                            // contentSize 10000, and the sink appends. A 200 body of 10000 bytes
                            // gives startSize 0, and the sink truncates the file.
                            val isPartial = response.code == 206
                            val startSize = if (isPartial) fileSize else 0L
                            sink = (if (isPartial) destinationFile.appendingSink() else destinationFile.sink()).buffer()
                            source = response.body!!.source()
                            source?.apply {
                                val bodyLength = response.body!!.contentLength()
                                // An unknown body length stays -1, which turns off percentage
                                // reporting and changes how completion is judged in
                                // handleRemoteWrites.
                                val contentSize = if (bodyLength < 0) -1L else bodyLength + startSize
                                handleRemoteWrites(sink!!, this, contentSize, startSize)
                            }
                        } else if (response.code == 416) {
                            // 416 Requested Range Not Satisfiable
                            val contentRange = response.header("Content-Range")
                            val split = contentRange?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                            if (split == null) {
                                logger.warn(
                                    "The download range is out of bounds, no content-range provided - HTTP {}",
                                    response
                                )
                                shouldDelete = true
                                progressCallback?.progressUpdateErrorDownloading()
                            } else if (split.size == 2) {
                                val expectedContentSize = split[1].toLong()
                                when {
                                    // When the total equals the bytes already on disk, the file
                                    // was complete before this request, so it is reported as a
                                    // success and left in place.
                                    expectedContentSize == fileSize -> {
                                        logger.warn(
                                            "Something went wrong with the download, but it has turned out ok. We tried to download a file when it was already downloaded. {}",
                                            response
                                        )
                                        progressCallback?.progressUpdateSuccess()
                                    }
                                    else -> {
                                        logger.warn(
                                            "The download is too big expected it to be {}, but it is {} - {}",
                                            expectedContentSize,
                                            fileSize,
                                            response
                                        )
                                        shouldDelete = true
                                        progressCallback?.progressUpdateErrorDownloading()
                                    }
                                }
                            } else {
                                logger.error(
                                    "Unexpected Content-Range: {}, returned by {}",
                                    contentRange,
                                    response
                                )
                                progressCallback?.progressUpdateErrorDownloading()
                            }
                        } else {
                            logger.error(
                                "Failed to download remote file $downloadUrlString: HTTP ${response.code}"
                            )
                            progressCallback?.progressUpdateErrorDownloading()
                        }
                    } catch (ex: DownloadCanceledException) {
                        // The progress callback was already updated when the download was canceled
                    } catch (ex: DownloadPausedException) {
                        // The progress callback was already updated when the download was paused
                    } catch (ex: IOException) {
                        logger.error("Failed to download remote file $downloadUrlString", ex)
                        progressCallback?.progressUpdateErrorDownloading()
                    } finally {
                        // The sink is flushed and closed first so any buffered bytes reach the
                        // file before the source and body are released.
                        try {
                            sink?.flush()
                            sink?.close()
                        } catch (ioe: IOException) {
                            // Flushing or closing the sink failed; nothing more to do
                        } catch (e: IllegalStateException) {
                            // Okio has thrown IllegalStateException if the sink is closed...
                        }
                        try {
                            source?.close()
                        } catch (ioe: IOException) {
                            // Closing the source failed; nothing more to do
                        } catch (e: IllegalStateException) {
                            // Closing the source failed; nothing more to do
                        }
                        response.body!!.close()
                        // Deletion happens last, after every stream on the file is closed.
                        if (shouldDelete) {
                            deleteDownload()
                        }
                    }
                }

                // Connection-level failures leave any partial file untouched, so a later
                // startDownload can resume from its length.
                override fun onFailure(call: Call, ex: IOException) {
                    logger.error("Failed to download remote file (Failed to connect): $downloadUrlString", ex)
                    progressCallback?.progressUpdateErrorDownloading()
                }
            })
        }
        return true
    }

    /**
     * Copies the body in chunks of up to 10240 bytes, checking free space before each read. The
     * progress callback then receives a single final status: fully downloaded, queued (out of
     * space) or error.
     */
    @Throws(IOException::class)
    private fun handleRemoteWrites(
        fileSink: BufferedSink,
        source: Source,
        contentSize: Long,
        previouslyDownloadedSize: Long
    ) {
        var downloadedSize = previouslyDownloadedSize
        var lastUpdatePercent = -1
        // Becomes 1 after each pass through the loop. It stays 0 only when the space check fails,
        // because that path breaks out before the assignment.
        var downloadSuccess = 0
        var read: Long
        do {
            val remainingSize = contentSize - downloadedSize
            if (FileUtils.hasSpace(remainingSize, destinationFile)) {
                read = source.read(fileSink.buffer(), CHUNK_SIZE_IN_BYTES.toLong())
                if (read > -1) {
                    // Cancel and pause are checked only after a chunk has been read into the
                    // buffer, so that chunk is dropped rather than flushed to disk.
                    failIfPausedOrCancel()
                    fileSink.flush()
                    downloadedSize += read

                    progressCallback?.takeIf { contentSize > 0 }?.let { progressCallback ->
                        val percentDone = (100 * downloadedSize / contentSize).toInt()
                        val updatePercent = percentDone / UPDATE_PERCENT_STEP
                        if (updatePercent > lastUpdatePercent) {
                            progressCallback.setProgress(percentDone, DownloadStatus.STATUS_DOWNLOADING)
                            progressCallback.force_update = true
                            progressCallback.run()
                            lastUpdatePercent = updatePercent
                        }
                    }
                }
            } else {
                downloadSuccess = 0
                logger.warn(
                    "Failed to finish download due to insufficient storage. Free: {} File Size Remaining: {}",
                    Formatter.formatShortFileSize(context, FileUtils.getFreeSpace(destinationFile)),
                    Formatter.formatShortFileSize(context, remainingSize)
                )
                break
            }
            downloadSuccess = 1
        } while (read > -1)

        progressCallback?.let {
            when {
                // Unknown-length bodies count as complete when the loop ends without running out
                // of space. Known lengths must match exactly.
                downloadedSize == contentSize || (contentSize < 0 && downloadSuccess == 1) ->
                    it.setProgress(100, DownloadStatus.STATUS_FULLY_DOWNLOADED)
                downloadSuccess == 0 ->
                    it.setProgress(DownloadStatus.STATUS_QUEUED)
                else -> it.setProgress(0, DownloadStatus.STATUS_ERROR_DOWNLOADING)
            }
            it.force_update = true
            it.run()

            // Running out of space leaves the download queued and asks DownloadService to pause
            // downloading, so it can be retried once space is freed.
            if (downloadSuccess == 0) {
                DownloadService.pauseDownloading(context, true)
            }
        }
    }

    /**
     * Cancel wins over pause when both are set. Canceling maps to not-queued and pausing to
     * queued.
     */
    @Throws(IOException::class)
    private fun failIfPausedOrCancel() {
        var failure: IOException? = null
        var failStatus: DownloadStatus? = null
        when {
            isCanceled -> {
                failStatus = DownloadStatus.STATUS_NOT_QUEUED
                failure = DownloadCanceledException()
            }
            isPaused -> {
                failStatus = DownloadStatus.STATUS_QUEUED
                failure = DownloadPausedException()
            }
        }
        failure?.let {
            progressCallback?.let {
                it.setProgress(failStatus!!)
                it.force_update = true
                it.run()
                // Dropping the callback after reporting the cancel or pause stops this Downloader
                // from sending any later status that would overwrite it.
                progressCallback = null
            }
            throw it
        }
    }

    /**
     * Only sets flags: a running remote transfer stops at its next chunk, and the file is deleted
     * only if deleteFile is true.
     */
    fun cancel(deleteFile: Boolean) {
        isCanceled = true
        shouldDelete = deleteFile
    }

    fun setPaused(isPaused: Boolean) {
        logger.info("Downloader.setPaused {}, {}", isPaused, this)
        this.isPaused = isPaused
    }

    fun isPaused() = isPaused

    private fun deleteDownload(): Boolean {
        return deleteDownload(destinationFile)
    }

    /**
     * Only setDownloadSizeByFilename is called by this class, from the local copy path, once the
     * copy is complete.
     */
    interface DownloadDatabaseInterface {
        fun setDownloadSizeByFilename(context: Context, filename: String, size: Long)
        fun getDownloadSize(context: Context, filename: String): Long
    }


    companion object {
        internal val logger = LoggerFactory.getLogger(Downloader::class.java)
        private const val CHUNK_SIZE_IN_BYTES = 10240
        private const val UPDATE_PERCENT_STEP = 1

        /**
         * Shared by every Downloader instance, so its pool and settings apply to all downloads.
         */
        var okHttpClient: OkHttpClient

        init {
            okHttpClient = OkHttpClient.Builder().apply {
                this.connectTimeout(5, TimeUnit.SECONDS)
                this.readTimeout(5, TimeUnit.SECONDS)
                this.writeTimeout(5, TimeUnit.SECONDS)
                // Short five-second timeouts with no automatic retry mean a stalled or dropped
                // connection ends up quickly in onFailure or in the IOException handler.
                this.retryOnConnectionFailure(false)
                this.connectionPool(ConnectionPool())
                this.sslSocketFactory(
                    SSLSocketFactoryCompat(),
                    SSLSocketFactoryCompat.systemDefaultTrustManager()
                )
                // Plain HTTP is allowed, and HTTPS is limited to TLS 1.1 and 1.2 under the modern
                // cipher spec.
                this.connectionSpecs(
                    ImmutableList.of(
                        ConnectionSpec.CLEARTEXT,
                        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                            .build()
                    )
                )
            }.build()
        }

        /**
         * Local copies always restart from byte zero, because FileOutputStream truncates the
         * destination. They cannot be paused or canceled midway.
         */
        @Throws(IOException::class)
        private fun handleLocalWrites(
            ctx: Context,
            downloadUri: Uri,
            destinationFile: File,
            filename: String,
            downloadDbInterface: DownloadDatabaseInterface?,
            progressCallback: DownloadStatusProgressCallback?
        ) {
            val stream: InputStream? = if (downloadUri.scheme == CommonConstants.SCHEME_ASSET) {
                val filePath = downloadUri.host + downloadUri.path
                ctx.assets.open(filePath)
            } else {
                ctx.contentResolver.openInputStream(downloadUri)
            }
            val fileStream = FileOutputStream(destinationFile)
            try {
                IOUtils.copy(stream, fileStream)
                // The size is recorded only after the whole stream has been copied without error.
                downloadDbInterface?.setDownloadSizeByFilename(ctx, filename, destinationFile.length())
                progressCallback?.progressUpdateSuccess()
            } finally {
                stream?.close()
                fileStream.close()
            }
        }

        /**
         * Any IOException from forceDelete, such as a file that does not exist, is turned into
         * false instead of being thrown.
         */
        private fun deleteDownload(file: File): Boolean {
            return try {
                org.apache.commons.io.FileUtils.forceDelete(file)
                true
            } catch (ioe: IOException) {
                false
            }
        }

        /**
         * Only these four schemes are treated as local. http, https and every other scheme are
         * fetched with OkHttp.
         */
        private fun isLocalUri(uri: Uri): Boolean {
            val scheme = uri.scheme

            return (
                    ContentResolver.SCHEME_CONTENT == scheme ||
                            ContentResolver.SCHEME_ANDROID_RESOURCE == scheme ||
                            ContentResolver.SCHEME_FILE == scheme ||
                            CommonConstants.SCHEME_ASSET == scheme
                    )
        }
    }
}
