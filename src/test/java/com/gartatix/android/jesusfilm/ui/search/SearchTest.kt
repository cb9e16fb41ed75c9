/*
 * Drives toolbar search in MainActivity on a 411 by 1200 dp screen. Screens.openApp starts the
 * app, and HostDevice.settle runs after each step before any check. Queries arrive either as an
 * ACTION_SEARCH intent or through the toolbar's SearchView. The results screen lists titles,
 * languages and countries, and submitted queries are stored as recent queries that the suggestions
 * screen offers back. The tests cover following results, filtering recent queries, an empty
 * result, a server error and hiding earlier results.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SearchView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.Screens
import com.gartatix.android.jesusfilm.Screens.tap
import com.gartatix.android.jesusfilm.Screens.texts
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.country.CountryDetailFragment
import com.gartatix.android.jesusfilm.ui.language.LanguageDetailFragment
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 15: search from the toolbar, with recent-query suggestions, and following its results. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class SearchTest {

    /**
     * Texts that Screens.texts collects from the view with that id, so whole lists of shown rows
     * can be compared.
     */
    private fun MainActivity.results(id: Int) = texts(findViewById(id))

    /** The user opens the toolbar's search field, which shows the suggestions screen. */
    private fun MainActivity.openSearch(): SearchView {
        // After the click, the SearchView is found by walking the action bar's view tree one level
        // at a time. Each level is the children of the one before, and the walk stops at an empty
        // level. The first SearchView met is returned, and the walk fails if there is none.
        findViewById<View>(R.id.search).performClick()
        HostDevice.settle()
        return findViewById<View>(R.id.action_bar).let { bar -> generateSequence(listOf(bar)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
        }.takeWhile { it.isNotEmpty() }.flatten().first { it is SearchView } as SearchView }
    }

    @Test
    fun aSearchListsVideosLanguagesAndCountriesAndEachOpensItsDetails() {
        val controller = Screens.openApp()
        val main = controller.get()
        // Delivered to the running activity as a new intent, the way the system hands over a
        // search.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "an"))
        HostDevice.settle()

        assertTrue(main.screen is SearchFragment)
        assertTrue(main.results(R.id.searchResultsView).contains("Lanterns at Dusk"))
        assertTrue(main.results(R.id.languageRecyclerView).contains("French"))
        // The countries section starts with a header giving its count, then the two matches.
        assertEquals(listOf("Countries (2)", "France", "Spain"), main.results(R.id.countriesRecyclerView))
        // Reads the recent queries from the app's suggestion provider; the first row must be the
        // query just run.
        val saved = main.contentResolver.query(Uri.parse("content://${SuggestionProvider.AUTHORITY}/suggestions"),
            arrayOf(SearchManager.QUERY), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        assertEquals("an", saved)

        for ((result, details) in listOf("Lanterns at Dusk" to VideoDetailsFragment::class.java,
                "French" to LanguageDetailFragment::class.java, "France" to CountryDetailFragment::class.java)) {
            // Each result opens its own details screen, and back returns to the results for the
            // next one.
            tap(main.window.decorView, result)
            assertEquals(details, main.screen.javaClass)
            main.onBackPressed()
            HostDevice.settle()
        }
    }

    @Test
    fun typingShowsTheRecentQueriesThatMatchAndATapRunsOne() {
        val main = Screens.openApp().get()
        RecentsUtil.putRecentQuery(main, "Harvest")
        // Submitting with true both runs the search and records Fish as a recent query.
        main.openSearch().setQuery("Fish", true)
        HostDevice.settle()
        assertEquals(listOf("Titles (1)", "The Fishermen"), main.results(R.id.searchResultsView))

        main.onBackPressed()
        HostDevice.settle()
        val search = main.openSearch()
        assertTrue(main.screen is SearchSuggestionsFragment)
        // No text shows every recent query, newest first; text keeps those that contain it.
        assertEquals(listOf("Fish", "Harvest"), main.results(R.id.suggestionsView))
        // Typing without submitting only filters; fi keeps Fish, so the match ignores case.
        search.setQuery("fi", false)
        HostDevice.settle()
        assertEquals(listOf("Fish"), main.results(R.id.suggestionsView))

        // Tapping a suggestion runs it as a search.
        tap(main.findViewById(R.id.suggestionsView), "Fish")
        assertTrue(main.screen is SearchFragment)
        assertEquals(listOf("Titles (1)", "The Fishermen"), main.results(R.id.searchResultsView))
    }

    @Test
    fun aQueryWithNoResultsSaysSoAndOffersTheRecentQueries() {
        val main = Screens.openApp().get()
        RecentsUtil.putRecentQuery(main, "Harvest")
        main.openSearch().setQuery("zzz", true)
        HostDevice.settle()

        assertEquals(listOf(main.getString(R.string.no_search_results)), main.results(R.id.errorMessageView))
        // The query with no results is still recorded, and it is listed first, above the older
        // Harvest.
        assertEquals(listOf("zzz", "Harvest"), main.results(R.id.suggestionsView))
        // For an empty result the Wi-Fi settings button stays hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnWifiSettings).visibility)
    }

    @Test
    fun aSearchTheServerAnswersWithAnErrorShowsTheErrorInsteadOfLoading() {
        val main = Screens.openApp().get()
        // The catalogue address now names a server without the search, which answers it 404.
        SystemPreferences.getInstance().setDratevanUrl(StandinServers.environments.url(""))
        main.openSearch().setQuery("Fish", true)
        HostDevice.settle()

        val search = (main.screen as SearchFragment).requireView()
        // After the error, the loading indicator is gone and the error view shows a non-empty
        // message.
        assertEquals(View.GONE, search.findViewById<View>(R.id.searchLoadingView).visibility)
        assertFalse(texts(search.findViewById(R.id.errorMessageView)).single().isEmpty())
    }

    @Test
    fun aQueryWithNoResultsAfterOneWithResultsShowsNoneOfTheEarlierResults() {
        val main = Screens.openApp().get()
        // A first search with results, so the later one has earlier rows it could keep showing.
        main.openSearch().setQuery("an", true)
        HostDevice.settle()
        assertTrue(main.results(R.id.searchResultsView).contains("Lanterns at Dusk"))

        main.onBackPressed()
        HostDevice.settle()
        main.openSearch().setQuery("zzz", true)
        HostDevice.settle()
        assertEquals(listOf(main.getString(R.string.no_search_results)), main.results(R.id.errorMessageView))
        // Each results section is hidden, not merely emptied.
        for (section in listOf(R.id.searchResultsView, R.id.languageResultsLayout, R.id.countryResultsLayout)) {
            assertEquals(View.GONE, main.findViewById<View>(section).visibility)
        }
    }
}
