/*
 * Exposes the signed-in user's playlists and, for each playlist, its preview URLs to a playlist
 * dialog, plus analytics for adding items. Data flows in a chain: refreshLogin sets isLoggedIn,
 * which switchMaps to the repository's playlists, which switchMap to previews built in a
 * coroutine. playlists emits nothing until refreshLogin has set isLoggedIn at least once. Database
 * repositories are created in init from DratevanCacheDb.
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
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class PlaylistDialogViewModel(application: Application) : AndroidViewModel(application) {
  /**
   * Source of the whole chain: every value set here, even a repeated one, triggers a new playlist
   * query.
   */
  val isLoggedIn = MutableLiveData<Boolean>()
  private var playlistRepository = PlaylistRepository()
  val playlists: LiveData<List<Playlist>>
  val previews: LiveData<Map<String, List<String>>>
  private val mediaRepo: MediaComponentRepository
  private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(application)
  private val languageRepository: MediaLanguageRepository
  private val languagePrefs: LanguagePreferences = LanguagePreferences(application)

  fun refreshLogin() {
    // LiveData.value must be set on the main thread, so refreshLogin has to be called from it.
    isLoggedIn.value = Login.isLoggedIn()
  }

  suspend fun getMediaLanguage(mediaLanguageId: String): MediaLanguage? {
    return languageRepository.getLanguageForId(mediaLanguageId)
  }

  fun addItemsAnalytics(itemsToAdd: List<MediaIdPair>, playlist: Playlist) {

    // One aggregate event with the item count is sent first, then one add event per item below.
    analyticsTracker.amountOfItemsEvent(
      AnalyticEvent.EVENT_ID_SELECT_MULTIPLE_PLAYLIST_ITEMS.id,
      itemsToAdd.size
    )
    for (item in itemsToAdd) {
      languagePrefs.getReadingLanguage()

      analyticsTracker.mediaItemEvent(
        AnalyticEvent.EVENT_ID_ADD_ITEM_TO_PLAYLIST.id,
        item.mediaComponentId,
        "",
        item.mediaLanguageId,
        "",
        playlist, ""
      )
    }
  }

  init {
    val mediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
    mediaRepo = MediaComponentRepository(mediaDao)

    val languageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
    languageRepository = MediaLanguageRepository(languageDao)

    // Each isLoggedIn emission replaces the observed source with a fresh getPlaylistsByDate
    // result, so observers follow only the latest query.
    playlists = Transformations.switchMap(isLoggedIn) {
      Log.v("Playlist", "getting again")
      playlistRepository.getPlaylistsByDate(getApplication(), false)
   }

    // Maps each playlist id to the preview URLs of its items
    previews = Transformations.switchMap(playlists) { playlists ->
      MutableLiveData<Map<String, List<String>>>().also {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
          val previewsHashmap: HashMap<String, List<String>> = HashMap()
          for (playlist in playlists) {
            // Two playlists with the same playlistId would share one entry, and the later one
            // wins.
            previewsHashmap[playlist.playlistId] = mediaRepo.getPreviewUrlsForPlaylist(playlist)
          }
          // postValue is used because the value is set from inside the coroutine rather than
          // directly through a setter.
          it.postValue(previewsHashmap)
        }
      }
    }
  }
}
