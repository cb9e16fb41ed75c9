/*
 * Drives the search screen. submitQuery pushes new text into submittedQuery, which switchMap turns
 * into a repository lookup exposed as searchResults, and it also saves the term as a recent query.
 * Callers fill the selection and count fields, and the two analytics methods send them with
 * lastSearchTerm to the tracker. Connectivity is exposed as LiveData, and loadSuggestions
 * refreshes recent queries on the main-thread scope. init always assigns searchResults, so it can
 * be read once construction finishes.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.network.ConnectionLiveData
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.response.SearchResults
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    // Declare a property of the MediaComponentRepository that takes in a Dao
    private val componentsRepo: MediaComponentRepository
    private val languageRepo: MediaLanguageRepository

    var suggestions: MutableLiveData<List<String>> = MutableLiveData()
    private var query: MutableLiveData<String> = MutableLiveData()
    private var submittedQuery: MutableLiveData<String> = MutableLiveData()
    lateinit var searchResults: LiveData<Resource<SearchResults>>
    var lastSearchTerm: String = ""
    var selectedMediaItem: MediaComponent? = null
    var selectedLanguage: MediaLanguage? = null
    var selectedCountry: Country? = null
    var languageCount: Int = 0
    var countryCount: Int = 0
    var mediaComponentCount: Int = 0
    /**
     * Reset to zero whenever a different query is submitted.
     */
    private var completedCount = 0
    /**
     * Exposed only through isConnected(), typed as plain LiveData so callers cannot change it.
     */
    private val isConnected = ConnectionLiveData(application)
    private val analyticsTracker : AnalyticsTracker = AnalyticsTracker.getInstance(application)

    fun isConnected(): LiveData<Boolean> {
        return isConnected
    }

    init {
        val mediaDao = DratevanCacheDb.getDatabase(
                application,
                viewModelScope
        ).mediaDao()
        componentsRepo = MediaComponentRepository(mediaDao)

        // The database is fetched again here for the language DAO, and the resulting repository is
        // passed into every search lookup below.
        val mediaLangDao = DratevanCacheDb.getDatabase(
                application,
                viewModelScope
        ).mediaLanguageDao()
        languageRepo = MediaLanguageRepository(mediaLangDao)

        // switchMap drops the previous source whenever submittedQuery changes, so observers only
        // receive results for the newest query. No lookup runs until a query is submitted and
        // searchResults has an active observer.
        searchResults = Transformations.switchMap(submittedQuery) { it ->
            componentsRepo.getResourceResults(application, it, languageRepo)
        }

        query.value = null
    }

    fun loadSuggestions() {
        viewModelScope.launch {
            suggestions.value = RecentsUtil.getRecentQueries(getApplication())
        }
    }

    fun submitQuery(text: String) {
        // Skips identical resubmissions: submitting the same term twice in a row neither restarts
        // the lookup nor stores a duplicate recent entry. The first submission always passes
        // because the stored value starts as null.
        if (submittedQuery.value != text) {
            completedCount = 0
            // The value setter requires the main thread, so submitQuery must be called from it.
            submittedQuery.value = text
            lastSearchTerm = text
            RecentsUtil.putRecentQuery(getApplication(), text)
        }
    }

    fun searchCompleteEvent(){
        // Sends the counts as they stand at call time, so it uses whatever values callers last
        // assigned.
        analyticsTracker.searchEvent(AnalyticEvent.EVENT_ID_INTERNAL_SEARCH,lastSearchTerm,countryCount,languageCount,mediaComponentCount)
    }

    fun searchResultSelectedEvent(searchType: SearchType){
        // Any selection may be null, and the safe calls then pass null for that item's id, title
        // or name.
        analyticsTracker.searchEvent(AnalyticEvent.EVENT_ID_SEARCH_result_selected,lastSearchTerm,countryCount,languageCount,mediaComponentCount,null,searchType,selectedMediaItem?.mediaComponentId,selectedMediaItem?.metadata?.title, selectedLanguage?.name,selectedCountry?.countryId,selectedCountry?.name)
    }
}
