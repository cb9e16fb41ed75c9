/*
 * Backs a playlist detail screen with a chain of LiveData that starts from the playlist id.
 * Setting the id loads the playlist. The playlist yields its preview URLs and its media items. The
 * media items yield their download records. Those records feed three derived values: whether every
 * item is downloaded, how many are downloading, and whether the error count changed. Item
 * selection is kept as a map keyed by item id. Removal, rename, delete and download act on the
 * currently loaded playlist and report analytics. Nothing has data until setPlaylistId is called.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_DOWNLOAD_ALL
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_REMOVE_ITEM_FROM_PLAYLIST
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_REMOVE_PLAYLIST
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_RENAME_PLAYLIST
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaPlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class PlaylistDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private val userRepo = UserRepository(application)
    private var playlistRepository = PlaylistRepository()
    private val analyticsTracker = AnalyticsTracker.getInstance(application)

    /**
     * Root of every switchMap below; each new id swaps the playlist source, and everything
     * downstream follows.
     */
    private val playlistId = MutableLiveData<String>()
    /**
     * Holds selected items keyed by PlaylistItem.id; it stays null until an item is selected, all
     * are selected, or the selection is cleared.
     */
    val selectedItems = MutableLiveData<HashMap<Int, PlaylistItem>>()

    val readingLanguage = LanguagePreferences.getInstance(application).readingLanguage
    private val languagePrefs = LanguagePreferences(application)
    private val downloadManager = DownloadManager.getInstance(application)

    private val mediaRepo: MediaComponentRepository
    private val languageRepository: MediaLanguageRepository

    var playlist: LiveData<Playlist?> = Transformations.switchMap(playlistId) { playlistId ->
        playlistRepository.getPlaylist(viewModelScope, getApplication(), playlistId)
    }

    /**
     * A fresh LiveData is made per playlist emission and filled from a coroutine; for a null
     * playlist it never receives a value.
     */
    val previewUrls: LiveData<List<String>> = Transformations.switchMap(playlist) { playlist ->
        MutableLiveData<List<String>>().also { urls ->
            viewModelScope.launch {
                playlist?.let {
                    urls.value = mediaRepo.getPreviewUrlsForPlaylist(it)
                }
            }
        }
    }

    /**
     * Items are resolved against readingLanguage, which is read once when the view model is built.
     */
    val playlistItems: LiveData<List<MediaPlaylistItem>> = Transformations.switchMap(playlist) { playlist ->
        MutableLiveData<List<MediaPlaylistItem>>().also { itemList ->
            playlist?.let {
                viewModelScope.launch {
                    val items = playlist.playlistItems
                    val mediaPlaylistItems =
                        mediaRepo.getMediaPlaylistItems(items, readingLanguage,languageRepository)

                    itemList.value = mediaPlaylistItems
                    Log.v("playlist", "playlistitems: $items")
                }
            }
        }
    }

    /**
     * Download records are looked up by the mediaIdPair of each loaded item.
     */
    val downloads: LiveData<List<Download>> = Transformations.switchMap(playlistItems) { mediaPlaylistItemList ->
        Log.v("playlist", "getting download info")
        userRepo.getDownloadsForIds(mediaPlaylistItemList.map { it.playlistItem.mediaIdPair })
    }
    var isDownloadingAll: LiveData<Boolean> = Transformations.map(downloads){
        // True when the number of distinct mediaIdPairs equals the number of downloads not in
        // error. For example, 3 items where two share a pair give 2 distinct pairs, so 2 non-error
        // downloads make it true; if playlistItems has no value the comparison is false.
        playlistItems.value?.distinctBy { it.playlistItem.mediaIdPair }?.size == it.count { download -> download.isError === false }
    }

    var downloadCount: LiveData<Int> = Transformations.map(downloads){ it.count { download -> download.isDownloading === true }}

    private var firstErrorCount = -1  // last seen error count, so errors are only reported when the count changes
    var notifyError: LiveData<Boolean> = Transformations.map(downloads) {
        val errorCount =  it.count { download -> download.isError === true }

        // The first emission only sets the baseline, so errors already present at load do not
        // raise a notice. Error counts 1, 1, 2, 1, 0 produce false, false, true, true, false.
        if (firstErrorCount == -1){
            firstErrorCount = errorCount
        }

        val errorFlag =  firstErrorCount != errorCount

        if ( errorFlag ) {
            firstErrorCount = errorCount
        }
        (errorFlag && errorCount > 0)
    }

    /**
     * Runs after the property initializers above; those properties read mediaRepo and
     * languageRepository only inside switchMap callbacks, which fire when their sources emit.
     */
    init {
        val db = DratevanCacheDb.getDatabase(application,viewModelScope)
        mediaRepo = MediaComponentRepository(db.mediaDao())
        languageRepository = MediaLanguageRepository(db.mediaLanguageDao())
    }

    fun selectAll() {
        // Replaces the selection with every item of the loaded playlist; with no playlist loaded
        // the selection becomes null.
        selectedItems.value = playlist.value?.playlistItems?.associateBy({it.id},{it})?.toMap(HashMap())
    }

    fun selectItem(playlistItem: PlaylistItem) {
        // Toggles membership and then reassigns the same map, so that observers are notified.
        val items = selectedItems.value ?: HashMap()

        if (items.containsKey(playlistItem.id)) {
            items.remove(playlistItem.id)
        } else {
            items[playlistItem.id] = playlistItem
        }

        selectedItems.value = items
    }

    fun removeItem(playlistItem: PlaylistItem) {
        playlist.value?.removePlaylistItem(playlistItem)
        // The repository is told of the change only after the playlist object itself is modified.
        playlistRepository.notifyChange()
    }

    fun removeSelectedItems() {
        val items = selectedItems.value?.values?.toList()

        // An empty or null selection does nothing, and a successful removal does not clear the
        // selection.
        if(!items.isNullOrEmpty()) {
            playlist.value?.removePlaylistItems(items)
            playlistRepository.notifyChange()
        }
    }

    fun clearSelectedItems() {
        selectedItems.value = HashMap()
    }

    fun setPlaylistId(id: String) {
        playlistId.value = id
    }

    fun updatePlaylist(items: List<MediaPlaylistItem>) {
        playlist.value?.updateItems(items.map {
            it.playlistItem
        })
    }

    fun deletePlaylist(playlist: Playlist) {
        playlist.delete()
        analyticsTracker.playlistEvent(EVENT_ID_REMOVE_PLAYLIST.id, playlist)
    }

    fun hasSufficientStorage(context: Context, fileSize: Long): Boolean {
        // Only the first item's mediaIdPair is passed to the storage check; with no items loaded
        // the answer is true.
        return playlistItems.value?.firstOrNull()?.let {
            DownloadManager.hasSufficientStorage(context, fileSize, it.playlistItem.mediaIdPair)
        } ?: true
    }

    fun downloadPlaylist(type: Download.DownloadType) {
        playlistItems.value?.let { items ->
            val mediaIds = items.fold(arrayListOf<MediaIdPair>()) { list, item ->
                item.mediaComponent.data.let {
                    if (it.isDownloadable) {
                        list.add(item.playlistItem.mediaIdPair)
                    }

                    list
                }
            }
            playlist.value?.let {
                analyticsTracker.playlistEvent(EVENT_ID_DOWNLOAD_ALL.id, it)
            }
            downloadManager.downloadVideos(mediaIds, type)
        }
    }

    fun renamePlaylist(newPlayListName: String) {
        // The name is set before the event is sent, so the event carries the new name.
        playlist.value?.playlistName = newPlayListName
        playlist.value?.let {
            analyticsTracker.playlistEvent(EVENT_ID_RENAME_PLAYLIST.id, it)
        }
    }
    fun removeItemAnalytics(mediaPlaylistItem: MediaPlaylistItem){
        val playlistRelPath = ""
        // Reports the removed item's component id, title, language id and name, together with the
        // current playlist.
        analyticsTracker.mediaItemEvent(EVENT_ID_REMOVE_ITEM_FROM_PLAYLIST.id,mediaPlaylistItem.info.mediaComponentId,mediaPlaylistItem.mediaComponent.metadata.title,mediaPlaylistItem.info.mediaLanguageId.toString(),mediaPlaylistItem.mediaLanguage.name,playlist.value,playlistRelPath)

    }

}
