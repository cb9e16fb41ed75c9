/*
 * Backs the downloads screen by turning the user's stored downloads into MediaDownloadItems and
 * keeping them sorted by a remembered choice. Raw downloads from UserRepository feed a
 * MediatorLiveData, which converts each new batch through the media repository in a coroutine and
 * then sorts it. A change to sortOrder re-sorts the list already held, and the chosen order is
 * written to shared preferences and read back on construction. Delete, pause, resume and retry
 * calls are passed to the DownloadManager by media id pair, and screen events go to the analytics
 * tracker.
 */
package com.gartatix.android.jesusfilm.ui.downloads

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.media.MediaDao
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class DownloadsFragmentViewModel(application: Application) : AndroidViewModel(application) {

    enum class DownloadSortOrder {
        Date, Title, Language
    }

    private val downloadManager = DownloadManager.getInstance(application)

    var sortOrder = MutableLiveData<DownloadSortOrder>()
    private val analyticsTracker = AnalyticsTracker.getInstance(application)
    private val readingLanguage = LanguagePreferences.getInstance(application).readingLanguage
    private val sharedPrefs = getApplication<Application>().getSharedPreferences(
        "jfm_common_preferences",
        Context.MODE_PRIVATE
    )

    private val mediaRepo: MediaComponentRepository
    private val userRepo: UserRepository
    private val languageRepo: MediaLanguageRepository
    private val downloadsRaw: LiveData<List<Download>>

    /**
     * Holds the converted and sorted items; it has no value until the first conversion of
     * downloadsRaw completes.
     */
    var downloadsList: LiveData<List<MediaDownloadItem>>

    init {
        val mediaDao: MediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        val mediaLanguageDao: MediaLanguageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        mediaRepo = MediaComponentRepository(mediaDao)
        userRepo = UserRepository(application)
        languageRepo = MediaLanguageRepository(mediaLanguageDao)
        // The saved ordinal indexes enumValues, so reordering the enum entries changes which order
        // a stored number maps to; with nothing saved it falls back to Date, ordinal 0.
        sortOrder.value = enumValues<DownloadSortOrder>()[sharedPrefs.getInt("download_sort_order", DownloadSortOrder.Date.ordinal)]
        downloadsRaw = userRepo.getDownloadsLiveData()

        // Use a MediatorLiveData to combine the raw downloads data with the chosen sort
        // Setting and converting the list of Downloads to a list of MediaDownloadItems
        // as needed
        downloadsList = object : MediatorLiveData<List<MediaDownloadItem>>() {
            init {
                addSource(downloadsRaw) { downloads ->
                    viewModelScope.launch {
                        // Conversion runs in viewModelScope, so it is cancelled with the ViewModel
                        // and the result is sorted with whatever order is current when it
                        // finishes.
                        val tmpMediaList = mediaRepo.getMediaDownloads(
                            downloads,
                            readingLanguage,
                            languageRepo
                        )
                        // If sortOrder has no value, the converted list is dropped and nothing is
                        // emitted.
                        sortOrder.value?.let {
                            value = sortList(tmpMediaList, it)
                        }
                    }
                }
                // Re-sorts only a list the mediator already holds; a sort change made before the
                // first conversion finishes is applied when that conversion emits.
                addSource(sortOrder) { orderBy ->
                    value?.let {
                        value = sortList(it, orderBy)
                    }
                }
            }
        }
    }

    /**
     * Sort a list of MediaDownloadItems
     *
     * @param list List of MediaDownloadItems to be sorted
     * @param sortOrder SortOrder to use on the list
     *
     * @return Sorted list of MediaDownloadItems
     */
    private fun sortList(list: List<MediaDownloadItem>, sortOrder: DownloadSortOrder) : List<MediaDownloadItem> {
        // Title and Language sort ascending, while Date (the else branch) puts the newest first,
        // so timestamps 100, 300 and 200 come out as 300, 200, 100.
        return when(sortOrder) {
            DownloadSortOrder.Title -> list.sortedBy { item -> item.mediaComponent.metadata.title }
            DownloadSortOrder.Language -> list.sortedBy { item -> item.mediaLanguage.name }
            else -> list.sortedByDescending { item -> item.download.timestamp }
        }
    }

    /**
     * Set the sort order for your list of downloaded MediaComponents
     *
     * @param sortOrder New sort order to use
     */
    fun setSortOrder(sortOrder: DownloadSortOrder) {
        // Setting the LiveData value fires the mediator's sortOrder source, which re-sorts the
        // shown list; as a LiveData setValue call it must run on the main thread.
        this.sortOrder.value = sortOrder
        // apply writes the preference asynchronously, so the next construction of this ViewModel
        // restores the same order.
        sharedPrefs.edit().putInt("download_sort_order", sortOrder.ordinal).apply()
    }

    /**
     * Delete a downloaded MediaComponent
     *
     * @param mediaDownload Item to delete
     */
    fun deleteDownload(mediaDownload: MediaDownloadItem) {
        downloadManager.deleteDownload(mediaDownload.mediaIdPair)
    }

    /**
     * Delete all downloaded MediaComponents
     */
    fun deleteAll() {
        downloadManager.deleteAllDownloads()
    }

    fun pauseDownload(item: MediaDownloadItem) {
        downloadManager.pauseDownload(item.download.mediaIdPair)
    }

    fun resumeDownload(item: MediaDownloadItem) {
        downloadManager.resumeDownload(item.download.mediaIdPair)
    }

    fun retryDownload(item: MediaDownloadItem) {
        downloadManager.retryDownload(item.download.mediaIdPair)
    }

    /**
     * Event tracking for screen
     *
     * @param event Analytic event type to track
     * @param screenName Name of the screen
     */
    fun screenEvent(event: AnalyticEvent, screenName: String) {
        // Only the event's id is passed on, together with the screen name.
        analyticsTracker.screenEvent(event.id, screenName)
    }
}
