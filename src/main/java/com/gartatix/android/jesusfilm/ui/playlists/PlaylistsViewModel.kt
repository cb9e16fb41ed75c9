/*
 * Holds the playlist screen's state: the playlist list from the repository, a map of preview URLs
 * per playlist that is rebuilt whenever that list changes, and a selection keyed by playlist id.
 * Selection methods reassign selectedPlaylists after each change so that observers fire. Deletes
 * go through each Playlist, log an analytics event and then call notifyChange on the repository,
 * so the list LiveData can reload and the preview lookup runs again.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import kotlinx.coroutines.launch

class PlaylistsViewModel(application: Application): AndroidViewModel(application) {
    var playlistRepository: PlaylistRepository = PlaylistRepository()

    private val analyticsTracker = AnalyticsTracker.getInstance(application)

    val selectedPlaylists = MutableLiveData<HashMap<String,Playlist>>()
    val playlists: LiveData<List<Playlist>>
    val previews: LiveData<Map<String,List<String>>>
    internal val mediaRepo: MediaComponentRepository

    init {
        val mediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        mediaRepo = MediaComponentRepository(mediaDao)
        playlists = playlistRepository.getPlaylistsByName(getApplication(), false)
        // On each new list, switchMap drops the previous inner LiveData, so only previews for the
        // latest list reach observers. The coroutine fetches URLs one playlist at a time and posts
        // the map only after every lookup has returned.
        previews = Transformations.switchMap(playlists) { playlists ->
            val previews = MutableLiveData<Map<String,List<String>>>()
            viewModelScope.launch {
                val previewMap = HashMap<String,List<String>>()

                playlists.forEach {
                    previewMap[it.playlistId] = mediaRepo.getPreviewUrlsForPlaylist(it)
                }

                previews.postValue(previewMap)
            }
            previews
        }
    }

    fun selectPlaylist (playlist: Playlist) {
        // Starts from a fresh map when nothing is selected yet. Otherwise it changes the existing
        // map in place, and the reassignment below is what notifies observers.
        val valueMap = selectedPlaylists.value ?: HashMap()

        Log.v("playlists","selected playlist $playlist")
        // Acts as a toggle: selecting the same playlist twice leaves it unselected.
        if(valueMap.containsKey(playlist.id)) {
            valueMap.remove(playlist.id)
        } else {
            Log.v("playlists","putting playlist $playlist, value: ${selectedPlaylists.value}")
            valueMap[playlist.id] = playlist
            Log.v("playlists","putting playlist $playlist, value: ${selectedPlaylists.value}")
        }

        selectedPlaylists.value = valueMap
    }

    fun clearSelectedPlaylists () {
        selectedPlaylists.value = HashMap();
    }

    fun selectAllPlaylists () {
        // Stays null, not an empty map, while playlists has not loaded. If two playlists share an
        // id, associateBy keeps the last one.
        selectedPlaylists.value = playlists.value?.associateBy { it.id }?.toMap(HashMap())
    }

    fun deleteSelectedPlaylists() {
        // Works on the current values and leaves selectedPlaylists itself unchanged.
        val selectedPlaylists = selectedPlaylists.value?.values
        Log.v("playlists","deleting selected playlists: $selectedPlaylists")
        selectedPlaylists?.forEach { playlist -> deletePlaylist(playlist) }
    }

    fun deletePlaylist (playlist: Playlist) {
        playlist.delete()
        analyticsTracker.playlistEvent(AnalyticEvent.EVENT_ID_REMOVE_PLAYLIST.id, playlist)
        // Runs once per deleted playlist, so deleting three selected playlists sends three change
        // notifications.
        playlistRepository.notifyChange()
    }

    fun refresh() {
        playlistRepository.notifyChange()
    }

    fun screenEvent(event: AnalyticEvent, screenName: ScreenNames) {
        analyticsTracker.screenEvent(event.id, screenName.id)
    }
}
