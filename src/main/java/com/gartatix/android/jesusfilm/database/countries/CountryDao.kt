/*
 * Room reads and inserts for countries and their links to languages. The bulk inserts fill the
 * countries, translation, suggested-language and spoken-language tables. The language reads join a
 * link table to the languages table by country_id. LiveData methods re-emit when their tables
 * change, while suspend methods return a single result.
 */
package com.gartatix.android.jesusfilm.database.countries

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.CountryTranslation
import com.gartatix.android.jesusfilm.model.LocalizedCountry
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.SpokenLanguage
import com.gartatix.android.jesusfilm.model.SuggestedLanguage

@Dao
interface CountryDao {

    /**
     * With IGNORE, a row whose key already exists is skipped and the stored row is kept, so
     * repeating a bulk import neither fails nor overwrites; the next three inserts behave the same
     * way.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(countryList: List<Country>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCountryNames(countryNames: List<CountryTranslation>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSuggestedLanguages(suggestedLanguages: List<SuggestedLanguage>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSpokenLanguages(spokenLanguages: List<SpokenLanguage>)

    @Query("SELECT * FROM countries")
    fun getCountries(): LiveData<List<Country>>

    /**
     * The argument runs as the whole query, not as a value bound into a fixed one;
     * observedEntities lets Room re-run it and update the LiveData when the countries table
     * changes.
     */
    @RawQuery(observedEntities = [Country::class])
    fun getCountriesWithFilter(filter: String?): LiveData<List<Country>>

    @Query("select ml.* from languages ml join suggested_languages suggested on ml.id = suggested.language_id where suggested.country_id = :id")
    fun getSuggestedLanguagesForCountryLiveData(id: String): LiveData<List<MediaLanguage>>

    @Query("select ml.* from languages ml join suggested_languages suggested on ml.id = suggested.language_id where suggested.country_id = :id")
    suspend fun getSuggestedLanguagesForCountry(id: String): List<MediaLanguage>

    @Query("select ml.* from languages ml join spoken_languages spoken on ml.id = spoken.language_id where spoken.country_id = :id")
    suspend fun getSpokenLanguagesForCountry(id: String): List<MediaLanguage>

    @Query("select * from countries where country_id = :id")
    suspend fun getCountryForId(id: String): Country

    @Query("select * from countries where country_id = :id")
    fun getCountryForIdLiveData(id: String): LiveData<Country>

    /**
     * Matches the numeric id column, unlike the LiveData variant below, which matches the string
     * country_id.
     */
    @Query("select * from countries where id in (:idList)")
    fun getCountriesForIds(idList: List<Int>): List<Country>

    @Query("select * from countries where country_id in (:idList)")
    fun getCountriesForIdsLiveData(idList: List<String>): LiveData<List<Country>>

    /**
     * Joins translations on the numeric c.id while filtering on the string c.country_id, and
     * returns c.id under the name country_id; yields null when the country has no translation for
     * languageTag.
     */
    @Query("select c.id as country_id, cl.name as country_name, c.slug as country_slug, c.longitude, c.latitude, s.name as continent from countries c join country_translations cl on c.id = cl.country_id join continents s on s.id = c.continent_id where cl.bcp47 = :languageTag and c.country_id = :id")
    suspend fun getLocalizedCountry(id: String, languageTag: String): LocalizedCountry?

}
