package com.gartatix.android.jesusfilm

import android.app.Application
import android.os.Environment
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowEnvironment

/**
 * Records a finished download of the video in the user database as the download service does
 * (queued row, file name saved, then fully downloaded), with a small file of made-up bytes in place
 * of the video.
 */
object FinishedDownload {
    /** The phone's storage is mounted, as on a device: Robolectric knows no state for its paths. */
    fun mountStorage(app: Application) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null)!!, Environment.MEDIA_MOUNTED)
    }

    fun record(app: Application, mediaComponentId: String, mediaLanguageId: String, file: File, size: Int): File {
        file.parentFile.mkdirs()
        file.writeBytes(ByteArray(size) { (it * 31 % 251).toByte() })
        val pair = MediaIdPair(mediaComponentId, mediaLanguageId)
        runBlocking(Dispatchers.IO) {
            val repo = UserRepository(app)
            repo.insertDownload(Download(pair, Download.DownloadType.HIGH, null, size.toLong()).apply {
                downloadStatus = DownloadStatus.STATUS_QUEUED
            })
            repo.updateDownload(repo.getDownload(pair)!!.apply {
                downloadPathAndFilename = file.absolutePath
                downloadStatus = DownloadStatus.STATUS_DOWNLOADING
            })
            repo.updateDownloadProgress(pair, 100, DownloadStatus.STATUS_DOWNLOADING)
            repo.updateDownloadStatus(pair, DownloadStatus.STATUS_FULLY_DOWNLOADED)
        }
        return file
    }
}
