/*
 * Backs a screen that lists the videos a wifibox offers, grouped by language, and drives their
 * downloads. Items are fetched once into wifiBoxItems. From that list the code derives three
 * things: the matching Download records, language groups built from database lookups, and one
 * status covering every item. The action methods turn the chosen items into MediaIdPair keys and
 * pass them to the download manager. Starting a download depends on wifiBoxMap, which is filled
 * only when itemGroups recomputes, and switchMap does that only while itemGroups has an active
 * observer.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.DownloadUIStatus
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaWifiBoxItem
import com.gartatix.android.jesusfilm.model.WifiBoxItem
import com.gartatix.android.jesusfilm.network.WifiBoxRepository
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import java.util.SortedMap
import kotlinx.coroutines.launch

class WifiboxViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "wifibox"

        /**
         * Returns UNDOWNLOADED unless there is exactly one download per child. Otherwise it
         * returns COMPLETED when all downloads are finished, PAUSED when none is downloading or
         * queued, and DOWNLOADING in every other case. For example, 3 children with 2 downloads
         * gives UNDOWNLOADED. A childCount of 0 with an empty list gives COMPLETED, because both
         * flags stay true.
         */
        fun determineDownloadStatusForGroup(
            childCount: Int,
            downloads: List<Download>
        ): DownloadUIStatus {
            if (childCount != downloads.size) return DownloadUIStatus.UNDOWNLOADED
            var allCompleted = true
            var allPaused = true
            downloads.forEach {
                if (!it.isDownloaded) allCompleted = false

                // A group only counts as paused if none of its downloads is downloading or queued.
                if (it.isDownloading || it.isQueued) {
                    allPaused = false
                }
            }

            // Completed must be checked first: a fully downloaded group also has nothing
            // downloading or queued, so it would otherwise read as paused.
            return when {
                allCompleted -> DownloadUIStatus.COMPLETED
                allPaused -> DownloadUIStatus.PAUSED
                else -> DownloadUIStatus.DOWNLOADING
            }
        }
    }

    enum class DownloadSortOrder {
        Date,
        Title,
        Language
    }

    /**
     * Restored from shared preferences during init and saved again by setSortOrder.
     */
    var sortOrder = MutableLiveData<DownloadSortOrder>()

    private val downloadManager: DownloadManager = DownloadManager.getInstance(application)
    /**
     * Maps each MediaIdPair to its wifibox item so downloadItems and downloadVideo can look up the
     * URL and size. It stays empty until itemGroups recomputes, and until then download requests
     * skip every id.
     */
    private var wifiBoxMap: Map<MediaIdPair, WifiBoxItem> = mapOf()
    private val readingLanguage: String
    private val sharedPrefs: SharedPreferences =
        getApplication<Application>().getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE)

    private val mediaRepo: MediaComponentRepository =
        MediaComponentRepository(DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao())
    private val userRepo: UserRepository = UserRepository(application)
    private val languageRepo: MediaLanguageRepository =
        MediaLanguageRepository(DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao())
    private val wifiBoxRepo: WifiBoxRepository
    val wifiBoxItems: MutableLiveData<List<WifiBoxItem>> = MutableLiveData()
    val downloads: LiveData<List<Download>>

    /**
     * Adds up sizeInBytes across all wifibox items, giving 0 while the list has not loaded.
     */
    val totalDownloadSize: Long
        get() = wifiBoxItems.value?.fold(0L) { total, item -> total + item.sizeInBytes } ?: 0L
    /**
     * Adds up progressInBytes across the known downloads, giving 0 before any downloads arrive.
     */
    val downloadedSize: Long
        get() = downloads.value?.fold(0L) { total, download -> total + download.progressInBytes } ?: 0L

    // Wifibox items, grouped by language
    val itemGroups: LiveData<SortedMap<LocalizedMediaLanguage, List<MediaWifiBoxItem>>>

    // Combined download status of all wifibox items
    val downloadAllStatus: MediatorLiveData<DownloadUIStatus>

    init {
        wifiBoxRepo = WifiBoxRepository(application)
        readingLanguage = LanguagePreferences.getInstance(application).readingLanguage
        // The stored int must be a valid ordinal of DownloadSortOrder. The default 0 selects Date.
        val savedSortOrder = DownloadSortOrder.values()[sharedPrefs.getInt("download_sort_order", 0)]
        sortOrder.value = savedSortOrder
        // Items arrive asynchronously, and until then every LiveData derived from wifiBoxItems
        // stays without a value.
        viewModelScope.launch {
            wifiBoxItems.value = wifiBoxRepo.getItems()
        }
        // Each new item list switches to a fresh query for the downloads of exactly those ids.
        downloads = Transformations.switchMap(wifiBoxItems) {
            userRepo.getDownloadsForIds(it.map { it.mediaIdPair })
        }
        // Each new item list produces a new LiveData, and a coroutine fills in its value later.
        itemGroups = Transformations.switchMap(wifiBoxItems) {
            Log.v(TAG, "got ${it.size} wifibox items for groups")
            val liveData = MutableLiveData<SortedMap<LocalizedMediaLanguage, List<MediaWifiBoxItem>>>()
            viewModelScope.launch {
                // Items are grouped by language id. Within each group they are keyed by component
                // id, so duplicate component ids in one language keep only the last item.
                val rawGroups = it.groupBy { it.mediaLanguageId }
                val languageGroups = HashMap<LocalizedMediaLanguage, List<MediaWifiBoxItem>>()
                for ((languageId, groupWifiBoxItems) in rawGroups) {
                    val itemsForGroup = groupWifiBoxItems.associateBy { item ->
                        item.mediaComponentId
                    }
                    // Build media item info for UI
                    val localizedLang = languageRepo.getLocalizedLanguageForId(languageId, readingLanguage)
                    val mediaComponents =
                        mediaRepo.getMediaComponents(itemsForGroup.values.map { it.mediaComponentId }, readingLanguage)
                    // A MediaWifiBoxItem is created only when the repository returns a component
                    // that matches an item. Items without a component are dropped, and the group
                    // follows the repository's order.
                    val languageGroup = mediaComponents.mapNotNull { mediaComponent ->
                        itemsForGroup[mediaComponent.mediaComponentId]?.let {
                            MediaWifiBoxItem(
                                mediaComponent,
                                localizedLang,
                                it
                            )
                        }
                    }
                    languageGroups[localizedLang] = languageGroup
                }
                // The comparator looks only at the name, so two languages with equal names count
                // as one key and one group replaces the other.
                liveData.value = languageGroups.toSortedMap(compareBy { it.name })
            }

            // Build lookup table
            wifiBoxMap = it.associateBy { it.mediaIdPair }

            liveData
        }
        // The status is recomputed whenever either source changes, but only once both sources have
        // a value. Children are counted by distinct MediaIdPair. For example, 4 items sharing 3
        // pairs, with 3 downloads, count as a full set.
        downloadAllStatus = MediatorLiveData<DownloadUIStatus>().apply {
            addSource(wifiBoxItems) { wifiBoxList ->
                downloads.value?.let { downloadsList ->
                    value =
                        determineDownloadStatusForGroup(
                            wifiBoxList.distinctBy { it.mediaIdPair }.size,
                            downloadsList
                        )
                }
            }
            addSource(downloads) { downloadsList ->
                wifiBoxItems.value?.let { wifiBoxList ->
                    value =
                        determineDownloadStatusForGroup(
                            wifiBoxList.distinctBy { it.mediaIdPair }.size,
                            downloadsList
                        )
                }
            }
        }
    }

    /**
     * The preference write through apply is asynchronous, while the LiveData updates immediately.
     */
    fun setSortOrder(order: DownloadSortOrder) {
        sortOrder.value = order
        sharedPrefs.edit().putInt("download_sort_order", order.ordinal).apply()
    }

    fun deleteDownload(item: MediaWifiBoxItem) {
        downloadManager.deleteDownload(item.getMediaIdPair())
    }

    fun deleteGroup(group: List<MediaWifiBoxItem>) {
        downloadManager.deleteDownloads(group.map { it.getMediaIdPair() })
    }

    fun downloadAll() {
        wifiBoxItems.value?.let {
            downloadItems(it.map { it.mediaIdPair })
        }
    }

    fun downloadGroup(group: List<MediaWifiBoxItem>) {
        downloadItems(group.map { it.getMediaIdPair() })
    }

    /**
     * Ids missing from wifiBoxMap are skipped without notice. Each remaining Download carries the
     * full URL and the expected size, and all of them go to the manager in one call.
     */
    private fun downloadItems(items: List<MediaIdPair>) {
        Log.v(TAG, "downloading $items")
        val downloads = items.mapNotNull {
            val wifiboxItem = wifiBoxMap[it] ?: return@mapNotNull null
            val url = wifiBoxRepo.getFullUrlForItem(wifiboxItem)
            Download(
                wifiboxItem.mediaIdPair,
                Download.DownloadType.WIFIBOX, url, wifiboxItem.sizeInBytes.toLong()
            ).also {
                Log.v(TAG, "using URL $url")
            }
        }

        downloadManager.downloadWifiboxVideo(downloads)
    }

    /**
     * Single-item path: it returns early for unknown ids and, unlike downloadItems, passes no
     * size.
     */
    fun downloadVideo(video: MediaWifiBoxItem) {
        val wifiboxItem = wifiBoxMap[video.getMediaIdPair()] ?: return
        val url = wifiBoxRepo.getFullUrlForItem(wifiboxItem)

        downloadManager.downloadVideo(
            wifiboxItem.mediaIdPair,
            Download.DownloadType.WIFIBOX,
            url
        )
    }

    /**
     * As with pauseAll, resumeAll and downloadAll, this acts on every item's id and does nothing
     * while the list has not loaded.
     */
    fun deleteAll() {
        wifiBoxItems.value?.let {
            downloadManager.deleteDownloads(it.map { it.mediaIdPair })
        }
    }

    fun pauseDownload(video: MediaWifiBoxItem) {
        downloadManager.pauseDownload(video.getMediaIdPair())
    }

    fun pauseGroup(downloads: List<MediaWifiBoxItem>) {
        downloadManager.pauseDownloads(downloads.map { it.getMediaIdPair() })
    }

    fun pauseAll() {
        wifiBoxItems.value?.let {
            downloadManager.pauseDownloads(it.map { it.mediaIdPair })
        }
    }

    fun resumeAll() {
        wifiBoxItems.value?.let {
            downloadManager.resumeDownloads(it.map { it.mediaIdPair })
        }
    }

    fun resumeDownload(video: MediaWifiBoxItem) {
        downloadManager.resumeDownload(video.getMediaIdPair())
    }

    fun resumeGroup(group: List<MediaWifiBoxItem>) {
        downloadManager.resumeDownloads(group.map { it.getMediaIdPair() })
    }

    fun retryDownload(video: MediaWifiBoxItem) {
        downloadManager.retryDownload(video.getMediaIdPair())
    }

    /**
     * Title and Language sort ascending. Date, the remaining case, sorts newest first by
     * timestamp.
     */
    private fun sortList(items: List<MediaDownloadItem>, order: DownloadSortOrder) =
        when (order) {
            DownloadSortOrder.Title -> items.sortedBy { it.mediaComponent.metadata.title }
            DownloadSortOrder.Language -> items.sortedBy { it.mediaLanguage.name }
            else -> items.sortedByDescending { it.download.timestamp }
        }
}
