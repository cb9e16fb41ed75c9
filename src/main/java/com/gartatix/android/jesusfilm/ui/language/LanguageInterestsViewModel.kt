/*
 * Holds the state of the language-interest screen: a filter string and the profile's
 * notification-language ids. Each is mapped through switchMap to a repository LiveData query.
 * Changing the filter swaps the query behind languages, and changing the ids re-queries
 * interestedLanguages. Adds and removes edit a copy of the id list, write it to the profile, then
 * read the profile back into interestedLanguageIds, so the chosen list reflects what the profile
 * holds.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.network.ConnectionLiveData
import com.gartatix.android.jesusfilm.util.LanguagePreferences

class LanguageInterestsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A null value means no search, which selects the unfiltered language query.
     */
    private val filter: MutableLiveData<String?> = MutableLiveData()

    var languages: LiveData<List<LocalizedMediaLanguage>>
    private val languageRepo: MediaLanguageRepository

    private val readingLanguage: String = LanguagePreferences.getInstance(application).readingLanguage
    private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(application)
    val isDefaultLocale = LanguagePreferences.getInstance(application).isDefaultLocale
    private val interestedLanguageIds: MutableLiveData<List<String>> = MutableLiveData()
    var interestedLanguages: LiveData<List<MediaLanguage>>
    val profile: MutableLiveData<Profile> = MutableLiveData()

    val isConnected: LiveData<Boolean>

    init {
        val mediaLanguageDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        languageRepo = MediaLanguageRepository(mediaLanguageDao)

        // The profile is read once when the view model is created, and the ids start from its
        // notification languages.
        profile.value = Login.getProfile()
        interestedLanguageIds.value = profile.value?.getNotificationLanguages()

        // For example, a filter of "fr" runs the filtered query in the reading language, while
        // null runs the full localized list. Each new filter value drops the previous query's
        // LiveData.
        languages = Transformations.switchMap(filter) { filter ->
            filter?.let {
                languageRepo.getLocalizedLanguagesWithFilter(filter, readingLanguage)
            } ?: languageRepo.getLocalizedLanguages(readingLanguage)
        }
        interestedLanguages = Transformations.switchMap(interestedLanguageIds) {  languageRepo.getLanguagesForIdsLiveData(it) }

        // switchMap produces nothing until its source has a value, so seeding null makes the full
        // list appear without any search.
        setFilter(null)

        isConnected = ConnectionLiveData(application)
    }

    fun addLanguage(language: MediaLanguage) {
        val languages = interestedLanguageIds.value?.toMutableList()
        // An id is added only when the list exists and does not already contain it. A null list
        // counts as "contains", so nothing happens, and the analytics event fires only for real
        // additions.
        if (!(languages?.contains(language.mediaLanguageId) ?: true)) {
            analyticsTracker.languageEvent(AnalyticEvent.EVENT_ID_PICK_LANGUAGE_OF_INTEREST.id, language, AppAnalytics.getInstance().systemLanguage, readingLanguage, isDefaultLocale.toString())
            languages?.add(language.mediaLanguageId)
            setProfileLanguages(languages)
        }
    }

    /**
     * Removing an id that is not in the list leaves it unchanged, but the list is still written
     * back to the profile.
     */
    fun removeLanguage(language: MediaLanguage) {
        val languages = interestedLanguageIds.value?.toMutableList()
        languages?.let {
            it.remove(language.mediaLanguageId)
            setProfileLanguages(it)
        }
    }

    /**
     * When the profile is null the ids become null, because the value is read back from the
     * profile rather than taken from the argument.
     */
    private fun setProfileLanguages(languageIds: List<String>?) {
        profile.value?.setNotificationLanguages(languageIds)
        interestedLanguageIds.value = profile.value?.getNotificationLanguages()
    }

    fun setFilter(filter: String?) {
        this.filter.value = filter
    }

}
