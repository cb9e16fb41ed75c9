/*
 * Shows one country's details: a header with its name, a count of languages that have media, and
 * its flag, above a list of languages drawn by LanguageAdapter. Data comes from
 * CountryDetailViewModel as LiveData, and each observer hands its value to the header or the
 * adapter. onViewCreated must call initUI before initViewModel, because the observers use the
 * lateinit languageAdapter that initUI creates. getArgs then passes the navigation country id to
 * the view model. The sort menu writes the chosen order back to the view model, and tapping a
 * language opens its language details screen.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.databinding.FragmentCountryDetailBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewAdapter
import com.gartatix.android.jesusfilm.ui.search.LanguageAdapter
import java.util.HashMap
import java.util.Locale

class CountryDetailFragment : FragmentBase<FragmentCountryDetailBinding>(), LanguageAdapter.OnClickListener {

    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var viewModel: CountryDetailViewModel

    private val showCountry = Observer<Country> { country ->
        with(binding.header) {
            countryName.text = country.name
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so a count of 1 selects the singular string.
            countryLanguagesAvailable.text = resources.getQuantityString(R.plurals.x_languages_available, country.languageHavingMediaCount, country.languageHavingMediaCount)
            activity?.let {
                // Flag drawables are named "flag_map_<lowercase country id>"
                val countryId = country.countryId.lowercase(Locale.ROOT)
                // For a countryId of "US", the drawable name looked up is flag_map_us.
                val code = "flag_map_$countryId"
                (imgFlag.setImageResource(it.resources.getIdentifier(code, "drawable", it.packageName)))
            }
        }
    }

    private val showSuggestedLanguages = Observer<List<LocalizedMediaLanguage>> { languages ->
        languageAdapter.setItems(languages)
    }

    private val showMediaCounts = Observer<HashMap<String, Int>> { mediaCounts ->
        languageAdapter.setMediaCounts(mediaCounts)
    }

    /**
     * Navigates to video details only when the view model has a country id and the fragment still
     * has a view; otherwise the tap is ignored.
     */
    private val languageClickedHandler = LanguagePreviewAdapter.OnClickListenerInterface { _, mediaLanguage ->
        viewModel.getCountryId()?.let {
            val action = CountryDetailFragmentDirections.videoDetailsAction(it)
                    .apply { setMediaLanguage(mediaLanguage.asMediaLanguage()) }
            view?.let { view -> Navigation.findNavController(view).navigate(action) }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCountryDetailBinding {
        return FragmentCountryDetailBinding.inflate(inflater, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initUI()
        initViewModel()
        getArgs()
    }

    private fun initUI() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            it.actionBar?.setTitle(R.string.country)
            languageAdapter = LanguageAdapter(it, LanguageAdapter.Style.LARGE)
            languageAdapter.setDefaultExpanded()
            languageAdapter.setHeaderEnabled(false)
            languageAdapter.setClickListener(this)
            binding.recyclerView.adapter = languageAdapter
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CountryDetailViewModel::class.java)
        viewModel.apply {
            country.observe(viewLifecycleOwner, showCountry)
            languages.observe(viewLifecycleOwner, showSuggestedLanguages)
            mediaCounts.observe(viewLifecycleOwner, showMediaCounts)
            // Changing the connection state can change how every row is drawn, so the whole list
            // is rebound instead of a single row.
            isConnected.observe(viewLifecycleOwner) {
                languageAdapter.setConnected(it)
                languageAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getArgs() {
        // The navArgs delegate reads the fragment's arguments the first time safeArgs is accessed,
        // which here is on the next line.
        val safeArgs by navArgs<CountryDetailFragmentArgs>()
        viewModel.setCountryId(safeArgs.countryId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared so that only the sort menu inflated below is shown, and no earlier
        // items remain.
        menu.clear()
        inflater.inflate(R.menu.sort, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sort_by) {
            // The current order preselects its option in the dialog, and the index the user picks
            // in country_sort_options becomes the new sortOrder.
            val sortOrder = viewModel.sortOrder
            activity?.let {
                AlertDialog.Builder(it)
                        .setTitle(R.string.sort_by)
                        .setSingleChoiceItems(R.array.country_sort_options, sortOrder) { dialog, index ->
                            activity?.application?.let { application ->
                                AnalyticsTracker.getInstance(application).sortEvent(AnalyticEvent.EVENT_ID_TAP_SORT, "")
                            }
                            viewModel.sortOrder = index
                            dialog.dismiss()
                        }.create().show()
            }
            // Returning true marks the sort item as handled, so it is not passed on to super.
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        // Any language audio preview that is playing is stopped when the fragment is no longer
        // visible.
        languageAdapter.stopAudioPreview()
        super.onStop()
    }

    override fun onLanguageItemSelected(language: MediaLanguage) {
        // Opens the language details screen for the selected language.
        findNavController().navigate(
                CountryDetailFragmentDirections.openLanguageDetailsAction().apply { setMediaLanguage(language) }
        )
    }

    override fun getFriendlyName() = "Country Details"

    companion object {

        /**
         * Builds a fragment whose arguments bundle holds the country under the key "mediaCountry",
         * plus the screen info written by bindFragmentScreenInfo. The country may be null.
         */
        fun createFragment(country: Country?, screenInfo: ScreenInfo): CountryDetailFragment {
            val bundle = Bundle()
            bundle.putParcelable("mediaCountry", country)
            bindFragmentScreenInfo(bundle, screenInfo)
            val fragment = CountryDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
