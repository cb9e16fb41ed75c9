/*
 * Holds the home screen's data as LiveData. Featured and classics lists are loaded once from the
 * local media database, and interest containers are derived from the signed-in profile. Downloads,
 * recents, bookmarks and playlists are each turned into display items through switchMap.
 * refreshData fills the raw sources and clearData empties them, with the derived lists following,
 * while checkLoginStateOnResume picks between the two on a login change. isLoading reports when
 * every tracked list has emitted once, and the class also records tap analytics and decides
 * whether to show the survey.
 */
package com.gartatix.android.jesusfilm.ui.home

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistRepository
import com.gartatix.android.jesusfilm.util.JFLocationService
import com.gartatix.android.jesusfilm.util.JfmUtil
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.SurveyHandler
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "HomeViewModel.kt"

    /**
     * Captured at construction so checkLoginStateOnResume can detect a sign-in or sign-out that
     * happened while the screen was away.
     */
    private var lastLoginState: Boolean = Login.isLoggedIn()

    private val _clearEvent = MutableLiveData<Unit>()
    val clearEvent: LiveData<Unit> = _clearEvent

    /**
     * Resetting the raw sources makes the switchMap lists below recompute from empty input, and
     * clearEvent lets observers react to the reset itself.
     */
    fun clearData() {
        viewModelScope.launch {
            downloads.value = emptyList()
            recents.value = emptyList()
            _profile.value = null
            _interestsMap.value = hashMapOf()
            playlistRepository.notifyChange()
            _clearEvent.value = Unit
        }
    }

    private var playlistRepository = PlaylistRepository()

    fun reloadData() {
        viewModelScope.launch {
            refreshData()
            playlistRepository.notifyChange()
        }
    }


    private val analyticsTracker = AnalyticsTracker.getInstance(application)

    private val downloads = MutableLiveData<List<Download>>()
    private val recents = MutableLiveData<List<History>>()

    val featuredList = MutableLiveData<List<MediaComponent>>()
    val classicsList = MutableLiveData<List<MediaComponent>>()

    private val _profile = MutableLiveData<Profile?>()
    val profile: LiveData<Profile?> = _profile

    /**
     * Written both by interestIdsObserver, which replaces the whole map, and by clearData.
     */
    internal val _interestsMap = MutableLiveData<HashMap<MediaComponent, List<MediaComponent>>>()
    val interestsMap: LiveData<HashMap<MediaComponent, List<MediaComponent>>> = _interestsMap


    /**
     * A null profile yields an empty id list, so signing out still produces an emission for
     * interestIdsObserver.
     */
    private val interestIds = Transformations.map(_profile) { profile -> profile?.getSelectedInterests() ?: emptyList() }

    internal val readingLanguage: String =
            LanguagePreferences.getInstance(application).readingLanguage

    val shouldShowSurvey = MutableLiveData<Boolean>()
    val shouldShowProfileBanner = MutableLiveData<Boolean>()
    val context = application

    internal val mediaRepo: MediaComponentRepository
    private val userRepo: UserRepository
    internal val languageRepo : MediaLanguageRepository

    /**
     * Each new id list launches a lookup of the matching containers in the reading language; the
     * result replaces the previous map.
     */
    private val interestIdsObserver = Observer<List<String>> {
        viewModelScope.launch {
            _interestsMap.value = mediaRepo.getContainerMap(it, readingLanguage)
        }
    }

    init {
        // Both DAOs come from the same cache database and back every repository lookup in this
        // class.
        val dao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        val languageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        mediaRepo = MediaComponentRepository(dao)
        userRepo = UserRepository(application)
        languageRepo = MediaLanguageRepository(languageDao)

        // Loaded once per ViewModel; refreshData and clearData never touch these two lists.
        viewModelScope.launch {
            featuredList.value = mediaRepo.getMediaComponentsForContainer(MediaComponentRepository.FEATURED_CONTAINER_ID, readingLanguage, true)
            classicsList.value = mediaRepo.getMediaComponentsForContainer(MediaComponentRepository.CLASSICS_CONTAINER_ID, readingLanguage, true)
        }

        // observeForever is used because a ViewModel has no lifecycle owner, so onCleared must
        // remove this observer.
        interestIds.observeForever(interestIdsObserver)
    }

    /**
     * Kotlin runs initializers in declaration order, so this must stay below the init block that
     * assigns userRepo.
     */
    private val bookmarks = userRepo.getFavorites()

    /**
     * Every new downloads value gets a fresh holder filled asynchronously; switchMap stops
     * observing the old holder, so a slow earlier lookup cannot overwrite the newer list.
     */
    var downloadsList = Transformations.switchMap(downloads) {
        val data = MutableLiveData<List<MediaDownloadItem>>()
        viewModelScope.launch {
            data.value = mediaRepo.getMediaDownloads(it, readingLanguage, languageRepo)
        }
        return@switchMap data
    }
    var bookmarksList = Transformations.switchMap(bookmarks) {
        val data = MutableLiveData<List<MediaFavoriteItem>>()
        viewModelScope.launch {
            data.value = mediaRepo.getMediaFavorites(it, readingLanguage, languageRepo)
        }
        return@switchMap data
    }
    var recentsList = Transformations.switchMap(recents) {
        val data = MutableLiveData<List<MediaAsset>>()
        viewModelScope.launch {
            data.value = mediaRepo.getMediaHistory(it, readingLanguage, languageRepo)
        }
        return@switchMap data

    }

    /**
     * Declared after playlistRepository so the repository exists when this runs.
     */
    var playlistsList = playlistRepository.getPlaylistsByDate(getApplication(), false)

    /**
     * Runs after playlistsList is obtained, because init blocks and initializers execute in source
     * order.
     */
    init {
        playlistRepository.notifyChange()
    }

    /**
     * Builds a map from playlistId to its preview URLs, one repository call per playlist.
     * postValue delivers the map on the main thread. A repeated playlistId keeps only its last
     * previews.
     */
    var playlistPreviews = Transformations.switchMap(playlistsList) {
        val comp = MutableLiveData<Map<String, List<String>>>()

        viewModelScope.launch {
            val map = HashMap<String, List<String>>()
            for (playlist: Playlist in it) {
                val preview = mediaRepo.getPreviewUrlsForPlaylist(playlist)
                map.put(playlist.playlistId, preview)
            }

            comp.postValue(map)
        }


        return@switchMap comp
    }

    /**
     * Does nothing when the state is unchanged. A login calls refreshData, a logout calls
     * clearData, and only then is the remembered state updated.
     */
    fun checkLoginStateOnResume() {
        val currentLoginState = Login.isLoggedIn()
        if (currentLoginState != lastLoginState) {
            if (currentLoginState) {
                refreshData()
            } else {
                clearData()
            }
            lastLoginState = currentLoginState
        }
    }


    /**
     * Starts with no value and is only ever set to false. Each of the seven sources marks its slot
     * on its first emission and is then detached. For example, after six emissions one slot is
     * still false and nothing is posted; the seventh emission makes all slots true and sets false.
     */
    val isLoading = object : MediatorLiveData<Boolean>() {
        val liveDataList: List<LiveData<*>> = listOf(featuredList, classicsList, interestsMap, downloadsList, bookmarksList, recentsList, playlistsList)
        var completedList = MutableList(liveDataList.size) { false }

        init {
            liveDataList.forEachIndexed { index, liveData ->
                addSource(liveData) {
                    completedList[index] = true
                    if (!completedList.contains(false)) {
                        this.value = false
                    }
                    removeSource(liveData)
                }
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        interestIds.removeObserver(interestIdsObserver)
    }

    /**
     * The listener is attached only when coarse location is granted; otherwise it is never called
     * and the survey flag keeps its old value.
     */
    private fun getLocation(context: Context, onCompleteListener: OnCompleteListener<Location>) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            fusedLocationProviderClient.lastLocation.addOnCompleteListener(onCompleteListener)
        } else {
            Log.e("HomeViewModel", "Warning: couldn't show survey because no location permission")
        }
    }


    /**
     * With Play Services and permission the flag is set later in the location callback, and a
     * failed task counts as no location. Otherwise it is decided at once with a null location.
     */
    private fun updateShouldShowSurvey() {
        if (JfmUtil.isGooglePlayServicesAvailable(context) && JFLocationService.getInstance().hasLocationPermission()) {
            getLocation(context) {

                val location = if (it.isSuccessful) it.result else null
                shouldShowSurvey.value = SurveyHandler.getShouldShowSurvey(context, location)
            }
        } else {
            shouldShowSurvey.value = SurveyHandler.getShouldShowSurvey(context, null)
        }
    }

    /**
     * The three sources are set inside the coroutine, while the playlist change notice and the
     * survey check run straight away without waiting for them.
     */
    fun refreshData() {
        viewModelScope.launch {
            downloads.value = userRepo.getDownloads()
            recents.value = userRepo.getRecents()
            _profile.value = Login.getProfile()
        }
        playlistRepository.notifyChange()

        updateShouldShowSurvey()
    }

    /**
     * A null tag records nothing, any unrecognised tag is logged as an interest tap, and
     * "Playlist" logs only when a playlist is passed.
     */
    fun tapEvent(mediaComponentId: String, tag: String?, playlist: Playlist? = null) {
        if (tag == null) {
            return
        }

        when (tag) {
            "History" -> analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_TAP_HISTORY.id, mediaComponentId)
            "Downloads" -> analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_TAP_DOWNLOAD.id, mediaComponentId)
            "Favorites" -> analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_TAP_FAVORITE.id, mediaComponentId)
            "Playlist" -> {
                if (playlist != null) {
                    analyticsTracker.playlistEvent(AnalyticEvent.EVENT_ID_TAP_PLAYLIST.id, playlist)
                }
            }
            else -> analyticsTracker.mediaItemEvent(AnalyticEvent.EVENT_ID_TAP_INTEREST.id, mediaComponentId)
        }
    }

}
