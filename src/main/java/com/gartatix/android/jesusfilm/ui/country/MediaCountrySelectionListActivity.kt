/*
 * Lets the user pick one country from a searchable list and returns that country's id to the
 * activity that launched it. The launcher builds its intent with createIntent, which can carry a
 * header title and the currently selected country id. The search field passes each edit to the
 * view model's filter. The view model's country LiveData then fills the single-select adapter and,
 * if a current country was given, reselects it and scrolls to it. Tapping a country logs an
 * analytics event, sets an OK result with the id and closes the screen.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.databinding.ActivityLanguageSelectionBinding
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.ui.ActivityBase
import com.gartatix.android.jesusfilm.ui.search.CountryAdapter
import com.gartatix.android.jesusfilm.util.Util

class MediaCountrySelectionListActivity : ActivityBase(), CountryAdapter.OnClickListener {
    /**
     * Null when the launcher gave no current country; then the list opens with no selection and no
     * scroll.
     */
    private var currentSelectedCountry: String? = null
    private lateinit var binding : ActivityLanguageSelectionBinding
    private lateinit var countryAdapter: CountryAdapter
    private lateinit var viewModel: CountrySelectionViewModel
    private lateinit var textSearch: EditText


    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait before the base onCreate runs, while tablets keep their
        // default orientation.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        currentSelectedCountry = intent.getStringExtra(INTENT_CURRENT_SELECTED_COUNTRY)
        // When createIntent got -1 it adds no title extra, so the header falls back to this
        // default string.
        val title = intent.getIntExtra(TXT_TITLE, R.string.country_for_notifcation)

        binding = ActivityLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI(title)
        setupViewModel()
    }

    /**
     * Runs before setupViewModel, so the adapter exists before the first country list reaches
     * showCountries.
     */
    private fun setupUI(title:Int){
        countryAdapter = CountryAdapter(this, CountryAdapter.Style.SINGLE_SELECT)
        countryAdapter.setDefaultExpanded()
        countryAdapter.setHeaderTextRes(title)
        countryAdapter.setClickListener(this)

        binding.languageRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.languageRecyclerView.adapter = countryAdapter

        initSearch()
    }

    private fun initSearch() {
        val toolbar = findViewById<Toolbar>(R.id.search_toolbar)
        setSupportActionBar(toolbar)

        // The action bar comes from the search toolbar set just above; the home-as-up arrow is
        // handled in onOptionsItemSelected.
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        val searchCancel = findViewById<ImageView>(R.id.search_clear)
        // The click can only come after onCreate, so textSearch, assigned below, is set by then.
        searchCancel.setOnClickListener {
            //clear search text
            textSearch.setText("")
        }

        textSearch = findViewById(R.id.search_view)
        textSearch.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // viewModel is lateinit and assigned later in onCreate, so setupViewModel must run
                // before any text change reaches this watcher.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.setFilter(s.toString())
                }

                override fun afterTextChanged(editable: Editable) {}
            })

    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(CountrySelectionViewModel::class.java)
        viewModel.countries.observe(this, showCountries)
    }

    /**
     * Runs on every emission, including each new filter result, so the current country is
     * reselected and scrolled to each time.
     */
    private val showCountries = Observer<List<Country>> { countries ->
        countryAdapter.setItems(countries)
        currentSelectedCountry?.let { countryId ->
            scrollToCurrentLanguage(countryId)
        }
    }

    private fun scrollToCurrentLanguage(countryId: String) {
        countryAdapter.setSelectedCountry(countryId)
        // Scrolls a few rows above the match so it has context: position 10 scrolls to 7, and any
        // position below 3 clamps to 0.
        val position =

            (countryAdapter.getPositionForCountry(countryId) - POSITION_OFFSET).coerceAtLeast(0)
        binding.languageRecyclerView.scrollToPosition(position)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun onCountrySelected(country: Country) {
        application?.let {
            AnalyticsTracker.getInstance(it)
                .countryEvent(AnalyticEvent.EVENT_ID_PICK_HOME_COUNTRY.id, country)
        }

        // Reuses the launching intent, so the result also carries the title and current-country
        // extras along with the new country id.
        val retIntent = intent
        retIntent.putExtra(INTENT_COUNTRY_ID, country.countryId)
        setResult(Activity.RESULT_OK, retIntent)
        finish()
    }

    override fun getFriendlyName(): String {
        return "Media Country Selection"
    }

    companion object {
        /**
         * Pass -1 as title to keep the default header, and null as the country id to open with no
         * preselection.
         */
        @JvmStatic
        fun createIntent(context: Context, title: Int, currentSelectedCountryId: String?): Intent {
            val intent = Intent(context, MediaCountrySelectionListActivity::class.java)

            currentSelectedCountryId?.let {
                intent.putExtra(INTENT_CURRENT_SELECTED_COUNTRY, currentSelectedCountryId)
            }

            if (title != -1) {
                intent.putExtra(TXT_TITLE, title)
            }
            return intent
        }
        
        private const val TXT_TITLE = "txtTitle"
        private const val INTENT_CURRENT_SELECTED_COUNTRY = "currentSelectedCountry"
        private const val INTENT_COUNTRY_ID = "countryId"

        private const val POSITION_OFFSET = 3

    }
}
