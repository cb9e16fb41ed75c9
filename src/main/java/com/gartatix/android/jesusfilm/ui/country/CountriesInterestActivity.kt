/*
 * Shows a screen for choosing countries of interest, with an editable list of chosen countries
 * above a searchable multi-select list of all countries. Tapping a row in the full list adds that
 * country through CountrySelectionViewModel, and tapping a chosen row removes it. The view model
 * publishes both lists as LiveData. The observers here push each update into the adapters, and
 * they also mark the chosen countries' ids as selected in the full list. The adapters must exist
 * before the observers are registered, because the observers write into them.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.InterestsActivityLanguageCountryBinding
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.ui.ActivityBase
import com.gartatix.android.jesusfilm.ui.search.CountryAdapter
import com.gartatix.android.jesusfilm.util.logger
import com.gartatix.android.jesusfilm.util.Util

class CountriesInterestActivity : ActivityBase(), CountryAdapter.OnClickListener {

    private lateinit var binding: InterestsActivityLanguageCountryBinding
    private lateinit var countryAdapter: CountryAdapter
    private lateinit var interestsAdapter: CountryAdapter
    lateinit var viewModel: CountrySelectionViewModel

    /**
     * Each change to the chosen list refreshes both adapters, so the selection marks in the full
     * list follow the chosen countries by countryId.
     */
    private val showInterests = Observer<List<Country>> { interestedCountries ->
        interestsAdapter.setItems(interestedCountries)
        interestsAdapter.notifyDataSetChanged()

        val countryIds = interestedCountries.map { it.countryId }
        countryAdapter.setSelectedCountries(countryIds)
        countryAdapter.notifyDataSetChanged()
    }

    /**
     * The progress bar is hidden once a country list arrives and is never shown again here.
     */
    private val showCountries = Observer<List<Country>> {
        countryAdapter.setItems(it)
        countryAdapter.notifyDataSetChanged()
        binding.progressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait, while tablets can still rotate.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        binding = InterestsActivityLanguageCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupUI runs first because the observers registered in setupViewModel use the lateinit
        // adapters, and reading them before they are assigned would throw.
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        interestsAdapter = CountryAdapter(this, CountryAdapter.Style.EDITABLE)
        interestsAdapter.setDefaultExpanded()
        interestsAdapter.setHeaderEnabled(false)
        // Taps in the chosen list remove the country rather than select it.
        interestsAdapter.setClickListener(object : CountryAdapter.OnClickListener {
            override fun onCountrySelected(country: Country) {
                onRemoveCountry(country)
            }
        })
        binding.selectedRecyclerView.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = interestsAdapter
        }

        countryAdapter = CountryAdapter(this, CountryAdapter.Style.MULTIPLE_SELECT).apply {
            setDefaultExpanded()
            // The activity itself handles taps in the full list, and onCountrySelected adds the
            // country.
            setClickListener(this@CountriesInterestActivity)
            setHeaderEnabled(false)
        }
        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = countryAdapter
        }

        (supportActionBar)?.title = getString(R.string.country_notifications)

        binding.searchView.also {
            // Both submitting and every keystroke pass the text, which may be null, straight to
            // the view model's filter, and returning true marks the event as handled.
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    viewModel.setFilter(query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    viewModel.setFilter(newText)
                    return true
                }
            })
        }
    }


    fun setupViewModel() {
        // The view model is scoped to this activity, so its lists survive a rotation on tablets.
        viewModel = ViewModelProvider(this).get(CountrySelectionViewModel::class.java)
        viewModel.interestedCountries.observe(this, showInterests)
        viewModel.countries.observe(this, showCountries)
    }

    override fun onCountrySelected(country: Country) {
        viewModel.addCountry(country)
        logger.info("country selected ${country.name}")
    }

    private fun onRemoveCountry(country: Country) {
        viewModel.removeCountry(country)
        logger.info("country removed ${country.name}")
    }

    override fun getFriendlyName(): String? {
        return "Media Country Selection"
    }

    companion object {
        /**
         * A titleString of -1 means no extra is added, and any other value is stored under
         * "txtTitle".
         */
        fun createIntent(context: Context?, titleString: Int): Intent {
            val intent = Intent(context, CountriesInterestActivity::class.java)
            if (titleString != -1)
                intent.putExtra("txtTitle", titleString)
            return intent
        }
    }
}
