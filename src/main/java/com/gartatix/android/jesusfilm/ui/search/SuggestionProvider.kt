/*
 * Content provider that backs the platform's recent search suggestions. Its init registers the
 * authority and a queries-only mode, so saved entries hold one line each.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.content.SearchRecentSuggestionsProvider
import android.util.Log

class SuggestionProvider : SearchRecentSuggestionsProvider() {
    init {
        Log.v("SuggestionProvider", "init suggestion provider with $AUTHORITY and mode $MODE")
        setupSuggestions(AUTHORITY, MODE)
    }

    companion object {
        const val AUTHORITY = "com.gartatix.android.jesusfilm.SuggestionProvider"
        const val MODE: Int = DATABASE_MODE_QUERIES
    }
}
