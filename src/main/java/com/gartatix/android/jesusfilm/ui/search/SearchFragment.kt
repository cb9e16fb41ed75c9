/*
 * Shows search results for a query taken from the navigation arguments, in three lists: media
 * items, languages and countries. onCreate fills the item-cap map and takes the content resolver.
 * onViewCreated then builds the adapters, attaches the view model's observers, gets the analytics
 * tracker and submits the query, in that order. The view model's search result stream drives the
 * screen: LOADING shows the spinner, ERROR shows the error panel, and SUCCESS fills whichever
 * lists have items. An empty result shows the error panel and loads suggestions, and tapping a
 * suggestion runs a new search.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.databinding.SearchFragmentBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.network.Resource
import com.gartatix.android.jesusfilm.network.Status
import com.gartatix.android.jesusfilm.network.response.SearchResults
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.adapters.MediaComponentSelectionAdapter
import com.gartatix.android.jesusfilm.util.getLogger

import org.slf4j.LoggerFactory

/**
 * Acts as the click listener for all three result adapters, and each click sends the user to a
 * matching details screen.
 */
class SearchFragment : FragmentBase<SearchFragmentBinding>(), MediaComponentSelectionAdapter.OnClickListener, LanguageAdapter.OnClickListener, CountryAdapter.OnClickListener {

    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var searchSuggestionsAdapter: SearchSuggestionsAdapter
    private lateinit var mediaComponentsAdapter: MediaComponentSelectionAdapter
    private lateinit var countryAdapter: CountryAdapter
    private lateinit var viewModel: SearchViewModel
    private lateinit var mapItemCap: MutableMap<Int, Int>
    private lateinit var contentResolver: ContentResolver

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): SearchFragmentBinding {
        return SearchFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * setupUI must run before setupViewModel, because the connectivity observer and the results
     * observer both use adapters that initAdapters creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { setupUI(it) }
        setupViewModel()
        activity?.application?.let {
            analyticsTracker = AnalyticsTracker.getInstance(it)
        }
        submitQuery(queryArg)
    }

    /**
     * Precondition: onViewCreated must have run first, or the lateinit viewModel throws. The query
     * is also written back into the host activity's search field.
     */
    fun submitQuery(query: String) {
        viewModel!!.submitQuery(query)
        fillInQuery(query)
    }

    /**
     * Reads the required "query" navigation argument again on each access.
     */
    private val queryArg: String
        private get() {
            val safeArgs: SearchFragmentArgs by navArgs()
            return safeArgs.query
        }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        viewModel!!.searchResults.observe(viewLifecycleOwner, resultsObserver)
        // A null connectivity value is ignored. Otherwise the language adapter gets the flag and
        // redraws every row.
        viewModel!!.isConnected().observe(viewLifecycleOwner) {
            if (it != null) {
                languageAdapter.setConnected(it)
                languageAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setupUI(context: Context) {
        initAdapters(context)
        // These two buttons open the system's wireless settings and Wi-Fi settings screens, so the
        // user can fix a connection error.
        binding!!.btnNetworkSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
        binding!!.btnWifiSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
    }

    /**
     * Each list gets a vertical LinearLayoutManager. The three result lists turn off nested
     * scrolling and register this fragment for clicks. The suggestions list does neither, and its
     * click handling is set in showSuggestions.
     */
    private fun initAdapters(context: Context) {
        mediaComponentsAdapter = MediaComponentSelectionAdapter(context)
        binding!!.searchResultsView.layoutManager = LinearLayoutManager(context)
        binding!!.searchResultsView.adapter = mediaComponentsAdapter
        binding!!.searchResultsView.isNestedScrollingEnabled = false
        mediaComponentsAdapter.setClickListener(this)

        languageAdapter = LanguageAdapter(context, LanguageAdapter.Style.SEARCH)
        binding!!.languageRecyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.languageRecyclerView.adapter = languageAdapter
        binding!!.languageRecyclerView.isNestedScrollingEnabled = false
        languageAdapter.setClickListener(this)

        countryAdapter = CountryAdapter(context, CountryAdapter.Style.SEARCH)
        binding!!.countriesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.countriesRecyclerView.adapter = countryAdapter
        binding!!.countriesRecyclerView.isNestedScrollingEnabled = false
        countryAdapter.setClickListener(this)

        searchSuggestionsAdapter = SearchSuggestionsAdapter(context)
        binding!!.suggestionsView.layoutManager = LinearLayoutManager(context)
        binding!!.suggestionsView.adapter = searchSuggestionsAdapter
    }

    /**
     * Does nothing when the host is not MainActivity.
     */
    private fun fillInQuery(query: String?) {
        val activity = activity
        if (activity is MainActivity) {
            activity.fillInSearchQuery(query)
        }
    }

    /**
     * Showing the spinner also hides any earlier error panel. hideLoading does not bring that
     * panel back.
     */
    private fun showLoading() {
        binding!!.searchLoadingView.visibility = View.VISIBLE
        binding!!.errorScrollView.visibility = View.GONE
    }

    private fun hideLoading() {
        binding!!.searchLoadingView.visibility = View.GONE
    }

    /**
     * Also shows both settings buttons. showSuggestions hides them again once suggestions arrive.
     */
    private fun showError(message: String?) {
        binding!!.errorScrollView.visibility = View.VISIBLE
        binding!!.errorMessageView.text = message
        binding!!.btnWifiSettings.visibility = View.VISIBLE
        binding!!.btnNetworkSettings.visibility = View.VISIBLE
    }

    private fun getSuggestions() {
        viewModel!!.loadSuggestions()
        // LiveData ignores a second observe call with the same observer and owner, so repeated
        // empty searches do not stack observers.
        viewModel!!.suggestions.observe(viewLifecycleOwner, showSuggestions)
    }

    /**
     * Each of the three keys maps to COLLAPSED_RESOURCE_LIMIT_SIZE, which is 3.
     */
    private fun initItemCap() {
        mapItemCap = HashMap()
        mapItemCap[144] = COLLAPSED_RESOURCE_LIMIT_SIZE
        mapItemCap[145] = COLLAPSED_RESOURCE_LIMIT_SIZE
        mapItemCap[146] = COLLAPSED_RESOURCE_LIMIT_SIZE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The options menu flag is set before super.onCreate.
        setHasOptionsMenu(false)
        super.onCreate(savedInstanceState)
        initItemCap()
        // The fragment is attached by onCreate, so requireContext does not throw here.
        contentResolver = requireContext().getContentResolver()
    }

    /**
     * Each selection handler logs its search type through the view model before it navigates.
     */
    override fun onMediaItemSelected(component: MediaComponent) {
        viewModel!!.searchResultSelectedEvent(SearchType.MEDIAITEM)
        val action = SearchFragmentDirections.videoDetailsAction(component.data.mediaComponentId)
        findNavController().navigate(action)
    }

    override fun onLanguageItemSelected(language: MediaLanguage) {
        viewModel!!.searchResultSelectedEvent(SearchType.LANGUAGE)
        val action = SearchFragmentDirections.openLanguageDetailsAction()
        // The language is passed as an optional argument on the action, not through the action's
        // constructor.
        action.mediaLanguage = language
        findNavController().navigate(action)
    }

    override fun onCountrySelected(country: Country) {
        viewModel!!.searchResultSelectedEvent(SearchType.COUNTRY)
        val action = SearchFragmentDirections.openCountryDetailsAction(country.countryId)
        findNavController().navigate(action)
    }

    override fun getFriendlyName(): String? {
        return "Search"
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
    }

    /**
     * Handles each emission of the search results. A null resource fails the !! check.
     */
    private val resultsObserver = Observer { searchResultsResource: Resource<SearchResults>? ->

        languageAdapter.stopAudioPreview()
        getLogger().info("results observed.")
        when (searchResultsResource!!.status) {
            Status.SUCCESS -> {

                val results = searchResultsResource.data
                // Example: resultsCount 0 or null data goes to the empty branch. Otherwise each
                // section's visibility follows its own list. For instance, resultsCount 5 with
                // only two languages shows just the language section.
                if (results == null || results.resultsCount <= 0) {
                    showError(getString(R.string.no_search_results))
                    binding!!.searchResultsView.visibility = View.GONE
                    binding!!.languageResultsLayout.visibility = View.GONE
                    binding!!.countryResultsLayout.visibility = View.GONE
                    // Hides all three sections and asks for suggestions instead.
                    getSuggestions()
                } else {
                    getLogger().info("results SUCCESS")
                    if (!results.mediaComponents.isNullOrEmpty()) {
                        getLogger().info("results mediaComponents")
                        mediaComponentsAdapter!!.setItems(results.mediaComponents)
                        // Each adapter gets the last search term, and each count is written on the
                        // view model only in its non-empty branch.
                        mediaComponentsAdapter.searchTerm = viewModel!!.lastSearchTerm
                        viewModel!!.mediaComponentCount = results.mediaComponents!!.size
                        binding!!.searchResultsView.visibility = View.VISIBLE
                    } else {
                        binding!!.searchResultsView.visibility = View.GONE
                    }
                    if (results.languageResults?.isNotEmpty() == true) {
                        languageAdapter.setItems(results.languageResults!!)
                        languageAdapter.searchTerm = viewModel!!.lastSearchTerm
                        viewModel!!.languageCount = results.languageResults!!.size
                        binding!!.languageResultsLayout.visibility = View.VISIBLE
                    } else {
                        binding!!.languageResultsLayout.visibility = View.GONE
                    }
                    if (!results.countryResults.isNullOrEmpty()) {
                        getLogger().info("results countryResults")
                        countryAdapter.setItems(results.countryResults)
                        countryAdapter.searchTerm = viewModel!!.lastSearchTerm
                        viewModel!!.countryCount = results.countryResults!!.size
                        binding!!.countryResultsLayout.visibility = View.VISIBLE
                    } else {
                        binding!!.countryResultsLayout.visibility = View.GONE
                    }

                    // The search-complete event fires only when results were found.
                    viewModel!!.searchCompleteEvent()
                }
                // Hides the spinner after both the empty and the non-empty case.
                hideLoading()
            }
            Status.ERROR -> {
                hideLoading()
                showError(searchResultsResource.message)
            }
            // Other statuses change nothing.
            Status.LOADING -> showLoading()
            else -> {}
        }
    }

    /**
     * Hides the keyboard and stops preview audio once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        hideSoftKeyboard()
        languageAdapter!!.stopAudioPreview()
    }

    /**
     * A null suggestion list changes nothing.
     */
    private val showSuggestions = Observer { componentSuggestions: List<String>? ->
        if (componentSuggestions != null) {
            searchSuggestionsAdapter.setComponents(componentSuggestions)
            // Sets the listener again on each emission. Tapping a suggestion resubmits it as a
            // full query, which also updates the activity's search field.
            searchSuggestionsAdapter.setOnClickListener(object : OnClickListener {
                override fun onClick(suggestion: String) {
                    submitQuery(suggestion)
                }
            })
            // Hides the settings buttons that showError made visible, because the panel now offers
            // suggestions.
            binding!!.btnNetworkSettings.visibility = View.GONE
            binding!!.btnWifiSettings.visibility = View.GONE
            binding!!.suggestionsView.visibility = View.VISIBLE
        }
    }

    /**
     * Turns on the spinner without hiding the error panel, unlike showLoading.
     */
    fun expandSection(section: String) {
        binding!!.searchLoadingView.visibility = View.VISIBLE
        // No section-specific handling; only the loading view is shown
        when (section) {
            "mediaCountry" -> {}
            "mediaLanguage" -> {}
            "mediaComponent" -> {}
        }
    }

    /**
     * Returns 0 for a null cursor. Otherwise it asks the cursor for its extras bundle and reads
     * the "resourceSectionSizes" map. If that map or the given key is missing, the !! throws.
     */
    private fun getResourceCount(cursor: Cursor?, resource: String): Int {
        return if (cursor != null) {
            val sizes = cursor.respond(null).getSerializable("resourceSectionSizes") as HashMap<String, Int>?
            sizes?.get(resource)!!
        } else 0
    }

    companion object {
        private val logger = LoggerFactory.getLogger(
            SearchFragment::class.java
        )
        private const val KEY_SEARCH_TEXT = "com.gartatix.android.jesusfilm.ui.search.SearchActivity.searchText"
        /**
         * Used as the value for every entry in mapItemCap.
         */
        private const val COLLAPSED_RESOURCE_LIMIT_SIZE = 3

        @JvmStatic
        fun createFragment(): SearchFragment {
            val args = Bundle()
            // Attaches a ScreenInfo named "Search" to a fresh argument bundle before the fragment
            // is created.
            bindFragmentScreenInfo(args, ScreenInfo("Search", "", null, true))
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
