/*
 * Holds the state of the video details screen. Callers set a component id and a media language,
 * and derived LiveData streams load the component, its child list, its localized video language,
 * its download record and its favorite flag from repositories. The id drives the component streams
 * through switchMap, while the component and language pair drives the language, download and
 * favorite streams. Action methods read the current values of these streams to start or control
 * downloads, toggle favorites, record recents and build play info or an external link. Those
 * values are current only while the streams have active observers, and most actions do nothing
 * when a value they need is still null.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.SystemPreferences
import kotlinx.coroutines.launch
import org.dratevan.eventtracker.EventTracker

class VideoDetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(application)
    private val screenInfo = ScreenInfo()
    private val downloadManager: DownloadManager
    private val userRepo: UserRepository
    private val countryRepo: CountryRepository
    internal val mediaRepo: MediaComponentRepository
    internal val languageRepo: MediaLanguageRepository

    /**
     * Copied into every PlayInfo that getPlayInfo builds.
     */
    var playlistId: String? = null
    /**
     * The only input of mediaComponent and mediaComponentList; each new id reloads both.
     */
    private val mediaComponentId = MutableLiveData<String>()
    /**
     * One of the two inputs of mediaLanguageAndComponent. It can be set directly or through
     * setMediaLanguage or setMediaLanguageFromId.
     */
    val mediaLanguage = MutableLiveData<MediaLanguage>()
    /**
     * Read once in the constructor, so a later change to the preference does not reach this
     * instance.
     */
    internal val readingLanguage: String

    var mediaComponent: LiveData<MediaComponent>
    var isDownloadable: LiveData<Boolean>
    var videoLanguage: LiveData<LocalizedMediaLanguage>
    var mediaComponentList: LiveData<List<MediaComponent>>
    var questions: LiveData<List<String>>
    var downloadInfo: LiveData<Download>
    var isFavorited: LiveData<Boolean>
    /**
     * Set to null by clearPlayInfo; getPlayInfo posts a new value.
     */
    var playInfo: MutableLiveData<PlayInfo?> = MutableLiveData()

    public val mediaComponentValue: MediaComponent? get() = mediaComponent.value

    val mediaLanguageAndComponent: LiveData<Pair<MediaComponent, MediaLanguage>>

    init {
        downloadManager = DownloadManager.getInstance(application)
        readingLanguage = LanguagePreferences.getInstance(application).readingLanguage

        val dao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        val langDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        val countryDao = DratevanCacheDb.getDatabase(application, viewModelScope).countryDao()

        mediaRepo = MediaComponentRepository(dao)
        userRepo = UserRepository(application)
        languageRepo = MediaLanguageRepository(langDao)
        countryRepo = CountryRepository(countryDao)

        // Each new id replaces the repository LiveData being followed, so only the latest
        // component is delivered.
        mediaComponent = Transformations.switchMap(
            mediaComponentId
        ) { id ->
            mediaRepo.getMediaComponentLiveData(id, readingLanguage)
        }

        // Feeds the download decision in downloadInfo, which reads its current value.
        isDownloadable = Transformations.map(
            mediaComponent
        ) { component ->
            component.data.isDownloadable
        }

        // Must stay after mediaComponent is assigned, because the mediator's constructor adds
        // model.mediaComponent and model.mediaLanguage as sources.
        mediaLanguageAndComponent = MediaLanguageAndComponentLiveData(this)

        // Finds the language the component actually supports for the chosen media language, then
        // looks up its name in the reading language. Each pair gets a fresh LiveData that a
        // coroutine fills later, so a slow result for an older pair lands only in a LiveData that
        // switchMap no longer follows.
        videoLanguage = Transformations.switchMap(
            mediaLanguageAndComponent
        ) { pair ->
            val component = pair.first
            val mediaLanguage = pair.second
            val mediaData = MutableLiveData<LocalizedMediaLanguage>()
            viewModelScope.launch {
                val localLanguageId = mediaRepo.getSupportedLanguageIdForMediaComponent(
                    application,
                    mediaLanguage.mediaLanguageId,
                    component.mediaComponentId)
                mediaData.value =
                    languageRepo.getLocalizedLanguageForId(localLanguageId, readingLanguage)
            }
            mediaData
        }

        // Loads the components contained under the id once for each id; the returned LiveData
        // stays empty until the coroutine finishes.
        mediaComponentList = Transformations.switchMap(
            mediaComponentId
        ) { id ->
            val mediaData = MutableLiveData<List<MediaComponent>>()
            viewModelScope.launch {
                val componentList = mediaRepo.getMediaComponentsForContainer(id, readingLanguage)
                mediaData.value = componentList
            }
            mediaData
        }

        questions = Transformations.map(
            mediaComponent
        ) { component ->
            component.metadata.studyQuestions
        }

        // Reads isDownloadable at the moment the pair changes. Only an explicit false gives an
        // empty LiveData, so a null value, from a component not yet loaded or not observed, still
        // subscribes to the stored download record.
        downloadInfo = Transformations.switchMap(
            mediaLanguageAndComponent
        ) { pair ->
            val component = pair.first
            val mediaLanguage = pair.second
            when (isDownloadable.value) {
                false -> {
                    MutableLiveData<Download>()
                }
                else -> {
                    userRepo.getDownloadLiveData(
                        component.mediaComponentId,
                        mediaLanguage.mediaLanguageId
                    )
                }
            }
        }

        // Follows the stored favorite flag for the exact component and selected language pair.
        isFavorited = Transformations.switchMap(
            mediaLanguageAndComponent
        ) { pair ->
            val component = pair.first
            val mediaLanguage = pair.second
            userRepo.isFavorite(
                component.mediaComponentId,
                mediaLanguage.mediaLanguageId
            )
        }
    }

    /**
     * Returns a new LiveData on each call. With no id set it posts an empty list; with no media
     * language set the coroutine exits and the LiveData never receives a value.
     */
    public fun getAllMediaPairs(): LiveData<List<MediaIdPair>> {
        val pairsLiveData = MutableLiveData<List<MediaIdPair>>()
        viewModelScope.launch {
            if (mediaComponentId.value == null) {
                pairsLiveData.postValue(listOf())
                return@launch
            }
            val components = mediaRepo.getMediaComponentsForContainer(mediaComponentId.value!!, readingLanguage)
            val matchingIds = languageRepo.getMatchingLanguagesForComponents(getApplication<Application>(), components, mediaLanguage.value?.mediaLanguageId ?: return@launch)
            // Wrapping the mapped list in listOf and then flattening leaves it unchanged, for
            // example [[p1, p2]] becomes [p1, p2].
            pairsLiveData.postValue(listOf(matchingIds.map {
                MediaIdPair(it.first.data.mediaComponentId, it.second.mediaLanguageId)
            }).flatten())
        }
        return pairsLiveData
    }

    public fun getMediaId(): String? = mediaComponentId.value

    /**
     * Sets the value directly, so call it on the main thread.
     */
    public fun setMediaId(id: String) {
        mediaComponentId.value = id
    }

    /**
     * A non-null language is applied at once. For null, the saved media language id is looked up
     * in a coroutine and posted, so the pair emits later.
     */
    public fun setMediaLanguage(language: MediaLanguage?) {
        Log.v(TAG, "setting media language ${language?.name} id ${language?.mediaLanguageId}")
        if (language != null) {
            mediaLanguage.value = language
        } else {
            viewModelScope.launch {
                val id = LanguagePreferences.getInstance(getApplication<Application>()).getMediaLanguageId()
                Log.v(TAG, "got media language $id")
                mediaLanguage.postValue(languageRepo.getLanguageForId(id))
            }
        }
    }

    /**
     * Posts whatever the repository returns for the id, after the lookup finishes.
     */
    fun setMediaLanguageFromId(languageId: String) {
        viewModelScope.launch {
            Log.v(TAG, "setting media language from id $languageId")
            mediaLanguage.postValue(languageRepo.getLanguageForId(languageId))
        }
    }

    /**
     * Uses the same component id and resolved video language pair that initDownload downloads.
     */
    fun hasSufficientStorage(context: Context, fileSize: Long): Boolean {
        return DownloadManager.hasSufficientStorage(
            context,
            fileSize,
            MediaIdPair(mediaComponentId.value.toString(), videoLanguage.value?.mediaLanguageId.toString())
        )
    }

    /**
     * The analytics event is sent even when no video language has been resolved yet; the download
     * starts only when one has.
     */
    public fun initDownload(videoQuality: Download.DownloadType) {
        Log.d(TAG, "initDownload() $videoQuality")
        val localLanguageId = videoLanguage.value?.mediaLanguageId
        analyticsTracker.mediaItemEvent(
            AnalyticEvent.EVENT_ID_DOWNLOAD_MEDIA.id,
            mediaComponentId.value.toString(),
            "",
            localLanguageId,
            null
        )
        localLanguageId?.let {
            downloadManager.downloadVideo(
                MediaIdPair(mediaComponentId.value.toString(), localLanguageId.toString()),
                videoQuality
            )
        }
    }

    /**
     * Pause, resume and delete act on the pair stored in the current download record, so they do
     * nothing until downloadInfo has emitted a record.
     */
    public fun pauseDownload() {
        downloadInfo.value?.let {
            downloadManager.pauseDownload(it.mediaIdPair)
        }
    }

    public fun resumeDownload() {
        downloadInfo.value?.let {
            downloadManager.resumeDownload(it.mediaIdPair)
            AppAnalytics.getInstance().event("Resume Download", AppAnalytics.ScreenType.VideoDetails, screenInfo)
        }
    }

    public fun deleteDownload() {
        downloadInfo.value?.let {
            downloadManager.cancelDownload(it.mediaIdPair, true)
        }
    }

    /**
     * Needs both a loaded component and a language. The repository write runs in a coroutine,
     * while the analytics event is sent at once, before the write finishes.
     */
    public fun addFavorite() {
        mediaComponent.value?.data?.mediaComponentId?.let { mediaComponentId ->
            mediaLanguage.value?.mediaLanguageId?.let { mediaLanguageId ->
                viewModelScope.launch {
                    userRepo.addFavorite(mediaComponentId, mediaLanguageId.toString())
                }
                analyticsTracker.mediaItemEvent(
                    AnalyticEvent.EVENT_ID_SAVE_FAVORITE.id,
                    mediaComponentId,
                    mediaLanguageId.toString(),
                    mediaComponent.value?.metadata?.title ?: "",
                    mediaLanguage.value?.name ?: "",
                    null,
                    AppAnalytics.ScreenType.VideoDetails.name
                )
            }
        }
    }

    /**
     * Same pattern as addFavorite, with a removal and the remove event.
     */
    public fun removeFavorite() {
        mediaComponent.value?.data?.mediaComponentId?.let { mediaComponentId ->
            mediaLanguage.value?.mediaLanguageId?.let { mediaLanguageId ->
                viewModelScope.launch {
                    userRepo.removeFavorite(mediaComponentId, mediaLanguageId.toString())
                }
                analyticsTracker.mediaItemEvent(
                    AnalyticEvent.EVENT_ID_REMOVE_FAVORITE.id,
                    mediaComponentId,
                    mediaLanguageId.toString(),
                    mediaComponent.value?.metadata?.title ?: "",
                    mediaLanguage.value?.name ?: "",
                    null,
                    AppAnalytics.ScreenType.VideoDetails.name
                )
            }
        }
    }

    /**
     * Does nothing unless both the component and the language are known; no analytics event is
     * sent here.
     */
    public fun addRecent() {
        mediaComponent.value?.data?.mediaComponentId?.let { mediaComponentId ->
            mediaLanguage.value?.mediaLanguageId?.let { mediaLanguageId ->
                viewModelScope.launch {
                    userRepo.addRecent(mediaComponentId, mediaLanguageId.toString())
                }
            }
        }
    }

    /**
     * Needs a resolved video language; without one, nothing is posted. The HLS URL is built for
     * that resolved language, not for the selected media language.
     */
    fun getPlayInfo(mediaComponent: MediaComponent) {
        videoLanguage.value?.mediaLanguageId?.let { contentLanguage ->
            viewModelScope.launch {
                val download = downloadInfo.value
                var isStream = true
                // Play the local file when it is fully downloaded, otherwise stream over HLS
                val url = if (download != null && download.isDownloaded) {
                    isStream = false
                    download.downloadPathAndFilename
                } else {
                    mediaComponent.data.getHlsUrl(contentLanguage, SystemPreferences.getInstance().apiSessionId)
                }

                // If no media language is set, the coroutine returns without posting anything.
                val pi = PlayInfo(
                    mediaComponent,
                    mediaLanguage.value ?: return@launch,
                    url,
                    0L,
                    isStream,
                    false,
                    true,
                    true,
                    playlistId = playlistId,
                )
                playInfo.postValue(pi)
            }
        }
    }

    /**
     * Observers of playInfo receive null. Because this sets the value directly, call it on the
     * main thread.
     */
    fun clearPlayInfo() {
        playInfo.value = null
    }

    /**
     * Builds the link in a coroutine and returns a new LiveData on each call. The app tag is a
     * single supported tag, while the primary and parallel values can be comma-separated lists.
     */
    fun getGodToolsUrl(context: Context): LiveData<Uri> {
        val data = MutableLiveData<Uri>()
        viewModelScope.launch {
            val contentLanguage = videoLanguage.value?.asMediaLanguage()
            val readingLanguageId = LanguagePreferences.getInstance(getApplication<Application>()).getReadingLanguageAsMediaLanguageId()
            val appLanguage = languageRepo.getLanguageForId(readingLanguageId)
            val appBcp47 = getBcp47(appLanguage, true)
            // The primary language also comes from appLanguage, but without main-language mode, so
            // it can hold several tags.
            val readingLanguageBcp47 = getBcp47(appLanguage)
            val contentBcp47 = getBcp47(contentLanguage)
            // If the tracker has an id, it is saved to shared preferences and used in the link. If
            // not, jfid is used and written back into the tracker.
            val mcid = EventTracker.getInstance().adobeMarketingCloudId
            val linkMcid = mcid ?: AppAnalytics.getInstance().jfid
            if (mcid == null) {
                EventTracker.getInstance().adobeMarketingCloudId = linkMcid
            }
            if (mcid != null) {
                context.getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE).edit()
                    .putString("adobe_mcid", mcid).commit()
            }
            data.value = Uri.parse("https://knowgod.com/${appBcp47}/kgp/?primaryLanguage=$readingLanguageBcp47&parallelLanguage=$contentBcp47&mcId=${linkMcid}")
        }
        return data
    }

    // For the main language returns the first supported tag; otherwise a comma separated list
    // of the language and the suggested languages of its primary country
    private suspend fun getBcp47(contentBcp47: MediaLanguage?, isMainLanguage: Boolean = false): String {
        val langs = mutableListOf<String>()
        // A missing language gives "en".
        if (contentBcp47 == null) return "en"
        if (isMainLanguage && LocaleUtils.supportedBcp47.contains(contentBcp47.bcp47)) return contentBcp47.bcp47
        // The language's own tag always comes first. Example: own tag "aa" with country
        // suggestions ["aa", "bb", "bb"] gives "aa,bb", because duplicates are skipped.
        langs.add(contentBcp47.bcp47)

        // In main-language mode the first supported suggestion is returned at once. If neither the
        // own tag nor any suggestion is supported, the own tag is returned through the join below.
        countryRepo.getSuggestedLanguagesForCountry(contentBcp47.primaryCountryId).map {
            if (isMainLanguage) {
                if (LocaleUtils.supportedBcp47.contains(it.bcp47))
                    return it.bcp47
            } else {
                if (!langs.contains(it.bcp47))
                    langs.add(it.bcp47)
            }
        }
        if (langs.size > 0) {
            return langs.joinToString(",")
        }
        return "en"
    }

    companion object {
        const val TAG = "video-details"
    }
}
