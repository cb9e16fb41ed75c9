/*
 * Keeps search-suggestion state for one screen. On creation it opens the cached database to build
 * a media repository. It then loads recent queries from RecentsUtil into the suggestions LiveData
 * on the view model's scope. setQueryText stores the current text in a private LiveData.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import kotlinx.coroutines.launch

class SearchSuggestionsViewModel(
    application: Application
) : AndroidViewModel(application) {

    // Declare a property of the MediaComponentRepository that takes in a Dao
    private val repository: MediaComponentRepository

    var suggestions: MutableLiveData<List<String>> = MutableLiveData()

    private var query: MutableLiveData<String> = MutableLiveData()

    private val context = application.applicationContext

    init {
        val mediaComponentDao = DratevanCacheDb.getDatabase(
                application,
                viewModelScope
        ).mediaDao()
        repository = MediaComponentRepository(mediaComponentDao)

        viewModelScope.launch {
            // Assigning value must happen on the main thread, and viewModelScope dispatches on
            // Main, so this assignment is allowed here.
            suggestions.value = RecentsUtil.getRecentQueries(context)
        }

        query.value = null
    }

    fun setQueryText(text: String) {
        query.value = text
    }

}
