/*
 * Supplies the language list for a selection screen. A filter string and an optional media
 * component choose one of four repository queries, each localized to the reading language read
 * once at construction. Changing the filter re-runs the query through switchMap. The media
 * component is only read at that moment, so setMediaId takes effect on the next setFilter call.
 * Connectivity is exposed alongside as its own LiveData.
 */
package com.gartatix.android.jesusfilm.ui.language.selector

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.network.ConnectionLiveData
import com.gartatix.android.jesusfilm.util.LanguagePreferences

class MediaLanguageSelectionViewModel(application: Application) : AndroidViewModel(application) {

    var languages: LiveData<List<LocalizedMediaLanguage>>
    val isConnected: LiveData<Boolean>

    private val languageRepo: MediaLanguageRepository
    private val filter = MutableLiveData<String?>()
    private val readingLanguage = LanguagePreferences.getInstance(application).getReadingLanguage()
    private var mediaComponent = MutableLiveData<MediaComponent?>()

    init {
        languageRepo = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
            .let { dao -> MediaLanguageRepository(dao) }

        // The query is chosen from both values. With a media component and a filter, it uses the
        // filtered media query. With only a media component, it lists all of that component's
        // languages. With only a filter, it uses the filtered localized languages. With neither,
        // it lists every localized language.
        languages = Transformations.switchMap(filter) { filter ->
            mediaComponent.value?.let { mediaId ->
                // Languages for the given media component
                filter?.let {
                    languageRepo.getLanguagesForMediaComponentWithFilter(
                        mediaId,
                        filter,
                        readingLanguage
                    )
                } ?: languageRepo.getLanguagesForMediaComponent(mediaId, readingLanguage)
            } ?: run {
                filter?.let {
                    languageRepo.getLocalizedLanguagesWithFilter(
                        filter,
                        metadataLanguageTag = readingLanguage
                    )
                } ?: languageRepo.getLocalizedLanguages(metadataLanguageTag = readingLanguage)
            }
        }
        // Emits a null filter so that languages has a source query before any caller sets a
        // filter.
        setFilter()

        isConnected = ConnectionLiveData(application)
    }

    fun setMediaId(media: MediaComponent?) {
        this.mediaComponent.value = media
    }

    fun setFilter(filter: String? = null) {
        this.filter.value = filter
    }

}
