/*
 * Builds, for one selected media language, a flat list of language header entries and the media
 * components available in that language and in the languages suggested for its primary country. A
 * language set by id or by object goes into mediaLanguage. Two switchMaps derive from it the
 * localized current language and the suggested languages. languageStack then puts the current
 * language first and, in a coroutine, fetches the components for each language.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageGroup
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.LanguagePreferences

import kotlinx.coroutines.launch

class LanguageDetailViewModel(
        internal val currentComponent: MediaComponent?,
        application: Application
) : AndroidViewModel(application) {

    /**
     * Single source for both switchMaps, so each new value restarts the localized-language and
     * suggestion queries.
     */
    private val mediaLanguage: MutableLiveData<MediaLanguage> = MutableLiveData()

    /**
     * Read once at construction and passed to every localized query, so names and components come
     * back in this reading language.
     */
    val readingLanguage = LanguagePreferences.getInstance(application).readingLanguage

    private val languageRepository: MediaLanguageRepository
    internal val mediaRepository: MediaComponentRepository
    internal val countryRepository: CountryRepository

    private val suggestedLanguages: LiveData<List<LocalizedMediaLanguage>>

    val localizedMediaLanguage: LiveData<LocalizedMediaLanguage>
    var languageStack: LiveData<List<Any>>

    init {
        val mediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        val countryDao = DratevanCacheDb.getDatabase(application, viewModelScope).countryDao()
        val languageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()

        languageRepository = MediaLanguageRepository(languageDao)
        mediaRepository = MediaComponentRepository(mediaDao)
        countryRepository = CountryRepository(countryDao)

        // The LiveData is returned empty and filled only when the country query finishes, so
        // languageStack does not run before then.
        suggestedLanguages = Transformations.switchMap(mediaLanguage) { language ->
            val languages = MutableLiveData<List<LocalizedMediaLanguage>>()

            viewModelScope.launch {
                languages.value = countryRepository.getLocalizedSuggestedLanguagesForCountry(languageDao, language.primaryCountryId, readingLanguage)
            }

            languages
        }

        localizedMediaLanguage = Transformations.switchMap(mediaLanguage) { language ->
            languageRepository.getLocalizedLanguageForIdLiveData(language.mediaLanguageId, readingLanguage)
        }

        languageStack = Transformations.switchMap(suggestedLanguages) { languagesList ->
            val stack = MutableLiveData<List<Any>>()

            val languages = languagesList.toMutableList()
            // This is a snapshot, not an observation: the current language is moved to the front
            // only if its localized value has already arrived when the suggestions emit.
            val currentLanguage = localizedMediaLanguage.value

            if (currentLanguage != null) {
                // Removing the language before inserting it keeps it from appearing twice, for
                // example suggestions [B, A, C] with current A become [A, B, C].
                if (languages.contains(currentLanguage)) {
                    languages.remove(currentLanguage)
                }

                languages.add(0, currentLanguage)
            }

            viewModelScope.launch {
                val compiledStack = mutableListOf<Any>()

                for (language in languages) {
                    val mediaComponents = mediaRepository.getMediaComponentsForLanguage(language.medialanguageId, readingLanguage).toMutableList()
                    // The component already being shown is excluded only from the current
                    // language's group; other languages still list it.
                    if (currentComponent != null && mediaComponents.contains(currentComponent) && language == currentLanguage) {
                        mediaComponents.remove(currentComponent)
                    }

                    // A language left with zero components gets no header either, so headers are
                    // never followed by an empty group.
                    if (mediaComponents.size > 0) {
                        // The header carries the count of items that follow; 3 components give a
                        // header with 3 and then those three components.
                        compiledStack.add(MediaLanguageGroup(language, mediaComponents.size))
                        compiledStack.addAll(mediaComponents)
                    }
                }

                stack.value = compiledStack
            }

            stack
        }
    }

    /**
     * The unchecked cast assumes the requested class is LanguageDetailViewModel.
     */
    class Factory(private val currentComponent: MediaComponent?, private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LanguageDetailViewModel(currentComponent, application) as T
        }
    }

    /**
     * Looks the language up asynchronously and posts it when the lookup finishes, which triggers
     * both switchMaps.
     */
    fun setLanguage(mediaLanguageId: String) {
        viewModelScope.launch {
            mediaLanguage.postValue(languageRepository.getLanguageForId(mediaLanguageId))
        }
    }

    fun setLanguage(mediaLanguage: MediaLanguage) {
        // setValue must be called on the main thread; the derived lists update right away.
        this.mediaLanguage.value = mediaLanguage
    }
}
