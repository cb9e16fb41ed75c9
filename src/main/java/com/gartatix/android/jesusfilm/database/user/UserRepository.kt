/*
 * Gives callers one entry point to the user database's four DAOs, a shared-preferences file and
 * the analytics tracker. Construction fetches the single UserDatabase instance and takes each DAO
 * from it, so every repository works on the same tables. Favorites and recents are written as new
 * rows stamped with the current or a given date. Downloads are read and updated by their component
 * and language ids, and LiveData getters expose rows that change as the tables change. Subtitles
 * are read from the subtitle table or fetched through MediaLanguageRepository.
 */
package com.gartatix.android.jesusfilm.database.user

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.DownloadDao
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.favorite.FavoriteDao
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.history.HistoryDao
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.download.DownloadStatus

import java.util.Date

/**
 * Silences the IDE warning on suspend functions whose bodies call nothing that suspends.
 */
@Suppress("RedundantSuspendModifier")
class UserRepository(application: Application) {

    /**
     * Within this class it is used only for the once-per-download flags written by
     * updateDownloadStatus.
     */
    private var prefs: SharedPreferences = application.getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE)

    private val downloadDao: DownloadDao
    private val favoriteDao: FavoriteDao
    private val historyDao: HistoryDao
    private val subtitleDao: SubtitleDao
    private val analyticsTracker: AnalyticsTracker

    /**
     * Every repository gets the same database from getDatabase, so writes made through one
     * instance are seen by all others.
     */
    init {
        val userDatabase =
            UserDatabase.getDatabase(application)
        downloadDao = userDatabase.downloadDao()
        favoriteDao = userDatabase.favoriteDao()
        historyDao = userDatabase.historyDao()
        subtitleDao = userDatabase.subtitleDao()
        analyticsTracker = AnalyticsTracker.getInstance(application)
    }

    //Favorites
    suspend fun addFavorite(
        mediaComponentId: String,
        mediaLanguageId: String
    ) {
        // Stamps the favorite with the current time; the overload below takes the date from the
        // caller instead.
        val favorite = Favorite(
            mediaComponentId = mediaComponentId,
            mediaLanguageId = mediaLanguageId,
            dateAdded = Date()
        )
        favoriteDao.insert(favorite)
    }

    suspend fun addFavorite(
        mediaComponentId: String,
        mediaLanguageId: String,
        date: Date
    ) {
        val favorite = Favorite(
            mediaComponentId = mediaComponentId,
            mediaLanguageId = mediaLanguageId,
            dateAdded = date
        )
        favoriteDao.insert(favorite)
    }

    suspend fun removeFavorite(
        mediaComponentId: String,
        mediaLanguageId: String
    ) {
        // Builds a Favorite from the two ids plus the current time only to hand it to the DAO's
        // remove; which of its fields select the deleted row is decided by FavoriteDao and the
        // Favorite entity.
        val favorite = Favorite(
            mediaComponentId = mediaComponentId,
            mediaLanguageId = mediaLanguageId,
            dateAdded = Date()
        )
        favoriteDao.remove(favorite)
    }

    suspend fun removeAllFavorites() {
        favoriteDao.removeAll()
    }



    //Recents
    suspend fun addRecent(
        mediaComponentId: String,
        mediaLanguageId: String
    ) {
        // Each call inserts a History row stamped with the current time; how a repeat of the same
        // pair is stored depends on HistoryDao.insert.
        val history = History(
            mediaComponentId = mediaComponentId,
            mediaLanguageId = mediaLanguageId,
            dateAdded = Date()
        )
        historyDao.insert(history)
    }

    suspend fun addRecent(
        mediaComponentId: String,
        mediaLanguageId: String,
        date: Date
    ) {
        val history = History(
            mediaComponentId = mediaComponentId,
            mediaLanguageId = mediaLanguageId,
            dateAdded = date
        )
        historyDao.insert(history)
    }

    suspend fun clearRecents() {
        historyDao.clearAll()
    }

    suspend fun getRecents() = historyDao.getAllHistory()

    //Downloads
    suspend fun getQueuedDownloads() = downloadDao.getQueued()

    suspend fun getCurrentDownloads() = downloadDao.getCurrentDownloads()

    /**
     * Set the status of the download to STATUS_QUEUED
     */
    suspend fun queueDownload(mediaIdPair: MediaIdPair) {
        downloadDao.setStatus(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, DownloadStatus.STATUS_QUEUED)
    }

    suspend fun markDownloadHidden(mediaIdPair: MediaIdPair) {
        downloadDao.setHidden(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, true)
    }

    suspend fun getHiddenDownloads() = downloadDao.getHidden()

    suspend fun updateDownload(
        download: Download
    ) {
        downloadDao.update(download)
    }

    suspend fun updateDownloadProgress(mediaIdPair: MediaIdPair, progress: Int, status: DownloadStatus) {
        downloadDao.updateProgress(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, progress, status)
    }

    suspend fun updateDownloadStatus(mediaIdPair: MediaIdPair, status: DownloadStatus) {
        Log.v("DOWNLOAD", "UPDATING DOWNLOAD STATUS " + status)
        // Analytics for a finished download is sent at most once per component and language pair:
        // ids "1_jf" and "529" give the key "1_jf__529__download_complete", and once that flag is
        // true, later completions of the pair, even after a delete and re-download, only update
        // the row.
        if (status == DownloadStatus.STATUS_FULLY_DOWNLOADED) {
            // only log the event once
            val eventKey = mediaIdPair.mediaComponentId + "__" + mediaIdPair.mediaLanguageId + "__download_complete"
            if (!prefs.getBoolean(eventKey, false)) {
                analyticsTracker.mediaItemEvent(
                    AnalyticEvent.EVENT_ID_DOWNLOAD_COMPLETED.id,
                    mediaIdPair.mediaComponentId,
                    "",
                    mediaIdPair.mediaLanguageId
                )
                // apply writes the flag to disk in the background but updates the in-memory value
                // at once, so a second call right after already sees true.
                prefs.edit().putBoolean(eventKey, true).apply()
            }
        }
        downloadDao.updateStatus(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId, status)
    }

    suspend fun insertDownload(download: Download) {
        downloadDao.insert(download)
    }

    suspend fun deleteDownload(download: Download) {
        downloadDao.delete(download)
    }

    suspend fun getDownload(mediaIdPair: MediaIdPair) =
        downloadDao.getDownload(mediaIdPair.mediaComponentId, mediaIdPair.mediaLanguageId)

    suspend fun getDownload(mediaComponentId: String, mediaLanguageId: String) =
        downloadDao.getDownload(mediaComponentId, mediaLanguageId)



    fun getDownloadsLiveData() = downloadDao.getAllDownloadsLiveData()

    fun getQueuedDownloadsLiveData() = downloadDao.getQueuedLiveData()

    fun getDownloadLiveData(
        mediaComponentId: String,
        mediaLanguageId: String
    ) =
        downloadDao.getDownloadLiveData(mediaComponentId, mediaLanguageId)

    suspend fun getDownloads() = downloadDao.getAllDownloads()

    fun getDownloadsForIds(ids: List<MediaIdPair>): LiveData<List<Download>> {
        // Re-filters the whole downloads list on every change to any download; contains relies on
        // MediaIdPair equality, and an id with no download row simply yields nothing.
        return Transformations.map(getDownloadsLiveData()) {
            it.filter { ids.contains(it.mediaIdPair) }
        }
    }

    fun getFavorites() = favoriteDao.getAllFavoritesLiveData()

    fun getFavorite(mediaComponentId: String, mediaLanguageId: String) =
        favoriteDao.getFavorite(mediaComponentId, mediaLanguageId)

    fun isFavorite(mediaComponentId: String, mediaLanguageId: String): LiveData<Boolean> {
        // Emits true while a favorite row exists for the pair and false when the query gives null.
        return Transformations.map(getFavorite(mediaComponentId, mediaLanguageId)) { it != null }
    }

    /**
     * Goes to MediaLanguageRepository, not the user database; nothing here saves the result, so
     * callers store it with insertSubtitle.
     */
    suspend fun getSubtitlesFromDratevan(
        context: Context,
        mediaComponentId: String,
        mediaLanguageId: String
    ) = MediaLanguageRepository.getSubtitlesFromDratevan(context, mediaComponentId, mediaLanguageId)

    suspend fun getSubtitlesFromDb(mediaComponentId: String, mediaLanguageId: String) : List<Subtitle>{
        Log.v("UserRepo Database", "get subtitles from db for ${mediaComponentId} ${mediaLanguageId}")
        return subtitleDao.getSubtitles(mediaComponentId, mediaLanguageId)
    }

    /**
     * Not suspend, so the insert runs on the caller's thread; Room rejects database work on the
     * main thread unless the builder allows it, which getDatabase does not.
     */
    fun insertSubtitle(subtitle: Subtitle) {
        subtitleDao.insert(subtitle)
    }

}
