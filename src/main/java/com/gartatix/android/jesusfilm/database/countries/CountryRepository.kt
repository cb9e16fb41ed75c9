/*
 * Wraps CountryDao so that callers get countries and their languages either as observable LiveData
 * or as one-shot suspend results. The localized lookups take a MediaLanguageDao on each call. They
 * fetch the languages linked to a country, then resolve each one to its name in the metadata
 * language. getLocalizedCountry chains up to two queries with a final default.
 */
package com.gartatix.android.jesusfilm.database.countries

import androidx.lifecycle.LiveData
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedCountry
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.getLogger

class CountryRepository(private val countryDao: CountryDao) {

    fun getAllCountries(): LiveData<List<Country>> {
        return countryDao.getCountries()
    }

    /**
     * The string reaches the DAO unchanged and runs there as the whole query.
     */
    fun getCountriesWithFilter(filter: String): LiveData<List<Country>> {
        return countryDao.getCountriesWithFilter(filter)
    }

    /**
     * Logs the id, then returns the linked languages once; the LiveData form below runs the same
     * join but keeps emitting as the data changes.
     */
    suspend fun getSuggestedLanguagesForCountry(countryId: String): List<MediaLanguage> {
        getLogger().info("getting suggested languages for $countryId")
        return countryDao.getSuggestedLanguagesForCountry(countryId)
    }

    fun getSuggestedLanguagesForCountryLiveData(countryId: String): LiveData<List<MediaLanguage>> {
        getLogger().info("getting suggested languages for $countryId")
        return countryDao.getSuggestedLanguagesForCountryLiveData(countryId)
    }

    suspend fun getLocalizedSuggestedLanguagesForCountry(
        languageDao: MediaLanguageDao,
        countryId: String,
        metadataLanguageTag: String
    ): List<LocalizedMediaLanguage> {
        val languages = countryDao.getSuggestedLanguagesForCountry(countryId)
        return getAsLocalizedLanguages(languageDao, languages, metadataLanguageTag)
    }

    suspend fun getLocalizedSpokenLanguagesForCountry(
        languageDao: MediaLanguageDao,
        countryId: String,
        metadataLanguageTag: String
    ): List<LocalizedMediaLanguage> {
        val languages = countryDao.getSpokenLanguagesForCountry(countryId)
        return getAsLocalizedLanguages(languageDao, languages, metadataLanguageTag)
    }

    /**
     * Does one lookup per language, one after another, and keeps the input order; an empty list
     * gives an empty result without calling languageDao.
     */
    private suspend fun getAsLocalizedLanguages(
        languageDao: MediaLanguageDao,
        mediaLanguages: List<MediaLanguage>,
        metadataLanguageTag: String
    ): List<LocalizedMediaLanguage> {
        val localizedLanguages: MutableList<LocalizedMediaLanguage> = mutableListOf()

        for (mediaLanguage in mediaLanguages) {
            val localizedLanguage = languageDao.getLocalizedLanguageForId(
                mediaLanguage.mediaLanguageId,
                metadataLanguageTag
            )
            localizedLanguages += localizedLanguage
        }

        return localizedLanguages
    }

    suspend fun getCountryForId(id: String): Country {
        return countryDao.getCountryForId(id)
    }

    fun getCountryForIdLiveData(id: String): LiveData<Country> {
        return countryDao.getCountryForIdLiveData(id)
    }

    /**
     * These ids are the string country_id values, not the numeric row ids that the DAO's
     * non-LiveData lookup uses.
     */
    fun getCountriesForIds(ids: List<String>): LiveData<List<Country>> {
        return countryDao.getCountriesForIdsLiveData(ids)
    }

    // Falls back to the English name, then to an empty country
    suspend fun getLocalizedCountry(
        id: String,
        languageTag: String
    ): LocalizedCountry? {
        // With languageTag "de" and no German row, the first query yields null and the second
        // retries with "en"; if that is also null, a default LocalizedCountry() is returned, so
        // the nullable result is never null.
        return countryDao.getLocalizedCountry(id, languageTag) ?: countryDao.getLocalizedCountry(
            id,
            "en"
        ) ?: LocalizedCountry()
    }
}
