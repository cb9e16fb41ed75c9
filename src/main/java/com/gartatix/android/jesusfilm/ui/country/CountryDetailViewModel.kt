/*
 * Backs a country detail screen: a country id set by the caller drives a reactive chain that loads
 * the country record, its spoken languages localized to the reading language, and media counts for
 * those languages. The language list is kept twice: once as the ranked list that was loaded and
 * once as the published list. Because of that, switching the sort order can restore the ranking
 * without a new query. Until setCountryId is called, country, languages and mediaCounts emit
 * nothing.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.network.ConnectionLiveData
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class CountryDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val sortOrderLiveData = MutableLiveData<SortOrder>()
    private val countryIdLiveData = MutableLiveData<String>()
    val readingLanguage = LanguagePreferences.getInstance(application).readingLanguage

    private val languageDao: MediaLanguageDao
    private val countryRepo: CountryRepository
    private val mediaRepo: MediaComponentRepository
    /**
     * Holds the speaker-ranked list from the last load. The sort handler reads it only once
     * languages has a value, and that value is set after this field is assigned.
     */
    private lateinit var languagesByLanguageRank: List<LocalizedMediaLanguage>
    val country: LiveData<Country>
    var languages: LiveData<List<LocalizedMediaLanguage>>
    val mediaCounts: LiveData<HashMap<String, Int>>
    val isConnected: LiveData<Boolean>

    fun getCountryId(): String? = countryIdLiveData.value

    fun setCountryId(countryId: String) {
        countryIdLiveData.setValue(countryId)
    }

    /**
     * Treats the sort order as an index into SortOrder.values(): 0 is SPEAKER_COUNT and 1 is NAME.
     * Reading gives 0 while unset, and writing any other index throws.
     */
    var sortOrder: Int
        get() = sortOrderLiveData.value?.ordinal ?: 0
        set(order) {
            Log.v("sorting", "set sort order $order")
            sortOrderLiveData.value = SortOrder.values()[order]
        }

    init {
        val db = DratevanCacheDb.getDatabase(application, viewModelScope)
        countryRepo = CountryRepository(db.countryDao())
        mediaRepo = MediaComponentRepository(db.mediaDao())
        languageDao = db.mediaLanguageDao()

        country = Transformations.switchMap(countryIdLiveData) { countryRepo.getCountryForIdLiveData(it) }
        // Defaults to speaker ranking, and is set before the mediator exists so the first load
        // sees an order.
        sortOrderLiveData.value = SortOrder.SPEAKER_COUNT
        // Loads the languages ranked by speakers when the country changes and re-sorts them when the sort order changes
        languages = object : MediatorLiveData<List<LocalizedMediaLanguage>>() {
            init {
                addSource(countryIdLiveData) { countryId ->
                    viewModelScope.launch {
                        languagesByLanguageRank =
                            countryRepo.getLocalizedSpokenLanguagesForCountry(
                                languageDao,
                                countryId,
                                readingLanguage
                            )
                        // The load applies the current order itself, so choosing NAME before or
                        // during the query still holds after a country change.
                        value = if (sortOrderLiveData.value == SortOrder.NAME) {
                            languagesByLanguageRank.sortedBy { languageModel ->
                                languageModel.name
                            }
                        } else {
                            languagesByLanguageRank
                        }
                    }
                }
                addSource(sortOrderLiveData) { sortOrder ->
                    value?.apply {
                        // Speaker order goes back to the cached ranked list, because sorting by
                        // name loses the ranking.
                        val sortedLanguages = if (sortOrder == SortOrder.SPEAKER_COUNT) {
                            languagesByLanguageRank
                        } else {
                            sortedBy { languageModel ->
                                languageModel.name
                            }
                        }
                        value = sortedLanguages
                    }
                }
            }
        }
        // Each new language list gets a fresh LiveData that has no value until the count query
        // finishes. A query still running for an older list fills a LiveData that is no longer
        // observed.
        mediaCounts = Transformations.switchMap(languages) {
            val mediaCounts = MutableLiveData<HashMap<String, Int>>()
            viewModelScope.launch {
                mediaCounts.value = mediaRepo.getMediaCountsForLanguages(it.map { language -> language.asMediaLanguage() })
            }

            return@switchMap mediaCounts
        }
        isConnected = ConnectionLiveData(application)
    }

    enum class SortOrder {
        SPEAKER_COUNT, NAME
    }
}
