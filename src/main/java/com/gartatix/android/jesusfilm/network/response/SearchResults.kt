/*
 * Holds converted search results, with a combined count of all returned items.
 */
package com.gartatix.android.jesusfilm.network.response

import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage

class SearchResults(
    val resourceCount: Int,
    val mediaComponents: List<MediaComponent>?,
    var languageResults: List<MediaLanguage>?,
    val countryResults: List<Country>?
) {
    /**
     * The sum treats a null list as zero, so 3 components, null languages and 2 countries give 5.
     * It is computed once at construction, so assigning a new value to languageResults later does
     * not change it.
     */
    val resultsCount = (mediaComponents?.size ?: 0) +
        (languageResults?.size ?: 0) +
        (countryResults?.size ?: 0)
}
