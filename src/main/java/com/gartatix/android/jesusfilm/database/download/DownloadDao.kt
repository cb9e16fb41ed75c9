/*
 * Declares the read and write operations on stored Download records, each addressed by its
 * mediaComponentId and mediaLanguageId pair. Suspend methods do one-off reads and writes from
 * coroutines. Methods that return LiveData instead give views a value they can observe.
 */
package com.gartatix.android.jesusfilm.database.download

import androidx.lifecycle.LiveData

import com.gartatix.android.jesusfilm.network.download.DownloadStatus

interface DownloadDao {
    suspend fun insert(download: Download)

    suspend fun update(download: Download)

    suspend fun delete(download: Download)

    fun getAllDownloadsLiveData(): LiveData<List<Download>>

    suspend fun getAllDownloads(): List<Download>

    fun getDownloadLiveData(mediaComponentId : String, mediaLanguageId: String): LiveData<Download>

    /**
     * The result is nullable, unlike getDownloadLiveData, so one-off callers must handle a pair
     * that has no stored record.
     */
    suspend fun getDownload(mediaComponentId : String, mediaLanguageId: String): Download?

    suspend fun getHidden(): List<Download>

    suspend fun setAllHidden(isHidden: Boolean)

    suspend fun setHidden(mediaComponentId: String, mediaLanguageId: String, isHidden: Boolean)

    suspend fun setStatus(mediaComponentId: String, mediaLanguageId: String, status: DownloadStatus)

    fun getDownloadProgress(mediaComponentId : String, mediaLanguageId: String): LiveData<Int>

    suspend fun getAllUnfinishedDownloads(): Download?

    suspend fun getQueued(): List<Download>?

    suspend fun getCurrentDownloads(): List<Download>?

    fun getQueuedLiveData(): LiveData<List<Download>>

    /**
     * Progress is a percentage, like Download.progressInPercent, from which Download derives
     * progressInBytes; for example, 50 on a 2000-byte download gives 1000 bytes.
     */
    suspend fun updateProgress(
        mediaComponentId: String,
        mediaLanguageId: String,
        progress: Int,
        status: DownloadStatus
    )

    suspend fun updateStatus(mediaComponentId: String, mediaLanguageId: String, status: DownloadStatus)

    suspend fun markAllAs(status: DownloadStatus, markAs : DownloadStatus)

    suspend fun markAllPaused()
}
