/*
 * Turns a video's media ID pair into a searchable list of subtitle languages, and maps a picked
 * language ID back to a Subtitle. setMediaIdPair starts a chain of switchMaps: first the
 * repository loads the video's subtitles, then their language names are localized into the reading
 * language and the off entry is put first. The subtitleLanguages mediator joins that list with the
 * filter text. getSubtitle reads the loaded subtitles directly, so it can only find real entries
 * once the chain is being observed and has loaded.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.ConnectionLiveData
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch
import java.util.Locale

class SubtitleLanguageViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Shared by offLanguage and getSubtitle, so choosing the off row gives back a Subtitle
         * whose subtitleLanguageId is this value.
         */
        const val SUBTITLE_OFF_ID = "-15"
    }

    // Language preference
    private val readingLanguage: String = LanguagePreferences.getInstance(application).readingLanguage

    // The language entry for "Subtitles Off"
    val offLanguage = LocalizedMediaLanguage(
        MediaLanguage(SUBTITLE_OFF_ID),
        application.baseContext.getString(R.string.subtitles_off),
        "SUBTITLES_OFF"
    )

    // Video's media component and media language IDs
    private var mediaIdPair = MutableLiveData<MediaIdPair>()

    // Repositories
    private val languageRepo: MediaLanguageRepository
    private val userRepo: UserRepository


    // List of all available subtitles for video
    private val subtitlesList: LiveData<List<Subtitle>>
    private val allSubtitleLanguages: LiveData<List<LocalizedMediaLanguage>>

    // Text typed into the search/filter box
    private val filter = MutableLiveData<String>()

    val isConnected: LiveData<Boolean>

    fun setMediaIdPair(mediaId: MediaIdPair) {
        mediaIdPair.value = mediaId
    }

    // Update the 'filter' value to the given string
    fun setFilter(filter: String?) {
        this.filter.value = filter
    }

    // Returns the subtitle corresponding to the given language ID or null
    fun getSubtitle(languageId: String): Subtitle? {
        // The off case never looks at the loaded subtitles; before any ID pair is set, its media
        // IDs fall back to empty strings.
        return if (languageId == SUBTITLE_OFF_ID) {
            Subtitle(
                mediaComponentId = mediaIdPair.value?.mediaComponentId ?: "",
                mediaLanguageId = mediaIdPair.value?.mediaLanguageId ?: "",
                subtitleLanguageId = SUBTITLE_OFF_ID,
                languageName = "",
                languageTag = "",
                url = ""
            )
        } else {
            // Gives null while subtitles are still loading or when no ID matches; if two subtitles
            // share an ID, the first one wins.
            subtitlesList.value?.firstOrNull { sub ->
                sub.subtitleLanguageId == languageId
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * assign allSubtitleLanguages before the subtitleLanguages initializer below calls addSource
     * on it.
     */
    init {
        val languageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        languageRepo = MediaLanguageRepository(languageDao)
        userRepo = UserRepository(application)

        // Populate subtitlesList with all subtitles for this video
        subtitlesList = Transformations.switchMap(mediaIdPair) { mediaId ->
            Log.v("SubtitleActivity", "getting subtitles $mediaId")
            languageRepo.getSubtitles(
                application.baseContext,
                viewModelScope,
                mediaId.mediaComponentId,
                mediaId.mediaLanguageId,
                userRepo
            )
        }

        // Get localized language names for all languages supplied by subtitlesList
        allSubtitleLanguages = Transformations.switchMap(subtitlesList) {
            val localizedLanguages = MutableLiveData<List<LocalizedMediaLanguage>>()
            // An empty subtitle list skips the lookup and also leaves out the off entry, so the
            // screen shows no rows at all.
            if (it.isNotEmpty()) {
                viewModelScope.launch {
                    Log.v("SubtitleActivity", "getting localized ${it.map { it.subtitleLanguageId }} with $readingLanguage")
                    // The lookup runs in viewModelScope and sets the result on completion; for
                    // example, three subtitle IDs give four entries, with offLanguage at index 0.
                    val languages = languageRepo.getLocalizedLanguagesForIds(
                        it.map { it.subtitleLanguageId },
                        readingLanguage
                    ).toMutableList()

                    // Insert 'subtitles off' language
                    languages.add(0, offLanguage)

                    localizedLanguages.value = languages
                }
            } else {
                localizedLanguages.value = listOf()
            }
            localizedLanguages
        }

        isConnected = ConnectionLiveData(application)
    }

    // List of all subtitle languages from allSubtitleLanguages which match the filter
    val subtitleLanguages = object : MediatorLiveData<List<LocalizedMediaLanguage>>() {
        var filterStr: String? = null

        init {
            // A new language list is filtered with the last stored filter text, so reloading keeps
            // the user's search.
            addSource(allSubtitleLanguages) { subtitlesList ->
                this.value = getSubtitlesWithFilter(filterStr, subtitlesList)
            }

            addSource(filter) { filterText ->
                filterStr = filterText
                val subtitles = this@SubtitleLanguageViewModel.allSubtitleLanguages.value
                // If languages have not loaded yet, the text is only stored in filterStr and
                // applied when the list arrives.
                if (subtitles != null) {
                    this.value = getSubtitlesWithFilter(filterText, subtitles)
                }
            }
        }

        // Returns all values from the subtitles which have a name containing the filter string
        // (case-insensitive). If the filter is null, the subs are returned unfiltered
        fun getSubtitlesWithFilter(filter: String?, subtitles: List<LocalizedMediaLanguage>): List<LocalizedMediaLanguage> {
            // Both sides are lowercased with the default locale, and an empty filter matches every
            // entry because contains("") is true; the off entry is filtered by its name like any
            // other.
            return if (filter != null) {
                subtitles.filter { subtitle ->
                    subtitle.nameWithNative.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
                }
            } else subtitles
        }
    }
}
