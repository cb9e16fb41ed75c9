/*
 * Supplies the list of media assets for one container in one language, exposed as LiveData for the
 * browse screen. Changing the language id through setMediaInfo makes switchMap start a coroutine
 * that asks the media repository for the container's assets, using the stored component id,
 * reading language and filter flag. The result lands in a fresh LiveData that switchMap forwards.
 * The component id and flag are plain fields read when switchMap fires, so they must be set before
 * the language id changes.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class BrowseViewModel(application: Application) : AndroidViewModel(application) {
    var videoList: LiveData<List<MediaAsset>>
    private val readingLanguage: String?
    private var mediaComponentId: String = ""
    private var filterForLanguage: Boolean = false
    private val languageId: MutableLiveData<String>

    private val mediaRepository: MediaComponentRepository
    private val languageRepository: MediaLanguageRepository


    init {
        readingLanguage = LanguagePreferences.getInstance(application).readingLanguage
        languageId = MutableLiveData()
        mediaRepository = MediaComponentRepository(
            DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        )
        languageRepository = MediaLanguageRepository(
            DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        )
        // Each language id gets its own LiveData, and switchMap stops forwarding the previous one,
        // so a late result for an older id is never shown.
        videoList = Transformations.switchMap(languageId) { mediaLanguageId ->
            val mediaAssetList = MutableLiveData<List<MediaAsset>>()
            viewModelScope.launch {
                // Assigning value directly, not postValue, works because viewModelScope runs on
                // the main thread.
                mediaAssetList.value = mediaRepository.getMediaWithLanguageInContainer(
                    application,
                    mediaComponentId,
                    mediaLanguageId,
                    readingLanguage,
                    languageRepository,
                    filterForLanguage
                )
            }
            mediaAssetList
        }
    }

    fun setMediaInfo(mediaComponentId: String, languageId: String, filterForLanguage: Boolean = false) {
        this.filterForLanguage = filterForLanguage
        this.mediaComponentId = mediaComponentId
        // Set last on purpose, because this assignment triggers the switchMap, which reads
        // mediaComponentId and filterForLanguage at that moment.
        this.languageId.value = languageId
    }
}
