/*
 * Backs the settings screen by reading login state and the profile from Login, building
 * repositories over the local cache database and exposing LiveData derived from them. The
 * language, country and interest lists each re-query through switchMap whenever profileDocument is
 * assigned, so refreshProfile drives them. mediaLanguageWithCountry follows mediaLanguage, which
 * refreshMediaLanguage fills from a coroutine.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.SyncState
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedCountry
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read once at construction. The interests query uses this stored value, while
     * mediaLanguageWithCountry reads the preference again on each emission.
     */
    var readingLanguage: String = LanguagePreferences.getInstance(application).readingLanguage

    private var countryRepo: CountryRepository
    private var languageRepo: MediaLanguageRepository
    private var mediaRepo: MediaComponentRepository

    private val mediaLanguage = MutableLiveData<MediaLanguage>()
    val syncProgress = MutableLiveData<SyncState>()

    var isLoggedIn = MutableLiveData<Boolean>()
    var profileDocument = MutableLiveData<Profile?>()
    var languagesOfInterest: LiveData<List<MediaLanguage>>
    var countriesOfInterest: LiveData<List<Country>>
    var mediaLanguageWithCountry: LiveData<Pair<LocalizedMediaLanguage, LocalizedCountry>>
    var interests: LiveData<List<MediaComponent>>

    init {
        // The user counts as logged in only when both checks pass. An expired session gives false
        // even if a login exists.
        isLoggedIn.value = Login.isLoggedIn() && Login.isSessionValid()
        profileDocument.value = Login.getProfile()

        val countryDao = DratevanCacheDb.getDatabase(application, viewModelScope).countryDao()
        countryRepo = CountryRepository(countryDao)

        val langDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao()
        languageRepo = MediaLanguageRepository(langDao)

        val mediaDao = DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao()
        mediaRepo = MediaComponentRepository(mediaDao)

        // A null profile or null language ids yields a fresh MutableLiveData with no value, so
        // observers receive nothing rather than an empty list.
        languagesOfInterest = Transformations.switchMap(profileDocument) {
            return@switchMap it?.getNotificationLanguages()?.let { languageIds ->
                languageRepo.getLanguagesForIdsLiveData(languageIds)
            } ?: MutableLiveData<List<MediaLanguage>>()
        }

        countriesOfInterest = Transformations.switchMap(profileDocument) {
            return@switchMap it?.notificationCountries?.let { countryIds ->
                countryRepo.getCountriesForIds(countryIds)
            } ?: MutableLiveData<List<Country>>()
        }

        // The query uses whatever readingLanguage holds when the profile emits. Changing
        // readingLanguage alone does not re-run it.
        interests = Transformations.switchMap(profileDocument) {
            return@switchMap it?.let { profile ->
                mediaRepo.getMediaComponentsLiveData(profile.selectedInterests, readingLanguage)
            } ?: MutableLiveData<List<MediaComponent>>()
        }

        // mediaLanguage is only set when a language is found for the stored id. If none is found,
        // mediaLanguageWithCountry never emits.
        refreshMediaLanguage(application)
        mediaLanguageWithCountry = Transformations.switchMap(mediaLanguage) {
            val langWithCountry = MutableLiveData<Pair<LocalizedMediaLanguage, LocalizedCountry>>()
            // Each mediaLanguage emission creates a new holder and coroutine. switchMap drops the
            // previous holder, so a slower earlier lookup no longer reaches observers.
            viewModelScope.launch { 
                val readingLanguage = LanguagePreferences.getInstance(application).readingLanguage
                val country = countryRepo.getLocalizedCountry(it.primaryCountryId, readingLanguage)
                val language = languageRepo.getLocalizedLanguageForId(it.mediaLanguageId, readingLanguage)
                langWithCountry.value = language to country!!
            }
            return@switchMap langWithCountry
        }
    }

    fun logout() {
        // The flag drops immediately, while Login.logout runs on a separate thread.
        // profileDocument keeps its old value until refreshProfile is called.
        isLoggedIn.value = false

        Thread {
            Login.logout(getApplication())
        }.start()
    }

    fun setHomeCountry(id: String) {
        // Does nothing when no profile is loaded. It mutates the profile in place without
        // reassigning profileDocument, so the derived lists are not recomputed.
        profileDocument.value?.setHomeCountry(id)
    }

    fun refreshProfile() {
        isLoggedIn.value = Login.isLoggedIn() && Login.isSessionValid()
        profileDocument.value = Login.getProfile()
    }

    /**
     * If no language matches the id, mediaLanguage keeps its previous value.
     */
    fun refreshMediaLanguage(context: Application) {
        viewModelScope.launch { 
            languageRepo.getLanguageForId(LanguagePreferences.getInstance(context).getMediaLanguageId())
                ?.let { mediaLanguage.value = it }
        }
    }
}
