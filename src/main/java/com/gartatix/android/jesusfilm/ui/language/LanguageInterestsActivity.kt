/*
 * Runs a screen where the user picks languages of interest: a searchable list of every localized
 * language at the bottom, and an editable list of the chosen languages on top. Search text goes to
 * the view model as a filter, and observers push the resulting lists into two LanguageAdapter
 * instances. Tapping a row in the full list asks the view model to add that language, and tapping
 * a row in the chosen list removes it. Each change to the chosen set refreshes the top list and
 * also marks the same languages as selected in the bottom list. setupUI builds both adapters that
 * the observers in setupViewModel write into, so it runs first.
 */
package com.gartatix.android.jesusfilm.ui.language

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
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.ActivityBaseSimple
import com.gartatix.android.jesusfilm.ui.search.LanguageAdapter
import com.gartatix.android.jesusfilm.util.Util

class LanguageInterestsActivity : ActivityBaseSimple(), LanguageAdapter.OnClickListener {

    companion object {
        /**
         * The title extra is left out when title is -1, and the screen info is attached through
         * the base class helper.
         */
        fun createIntent(context: Context?, title: Int, screenInfo: ScreenInfo): Intent {
            val intent = Intent(context, LanguageInterestsActivity::class.java).apply {
                if (title != -1) putExtra("txtTitle", title)
            }
            ActivityBaseSimple.bindActivityScreenInfo(intent, screenInfo)
            return intent
        }
    }

    private lateinit var binding: InterestsActivityLanguageCountryBinding

    lateinit var viewModel: LanguageInterestsViewModel
    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var interestsAdapter: LanguageAdapter

    /**
     * Each change to the chosen set replaces the top list and marks those same languages as
     * selected in the bottom list, so the two lists stay consistent.
     */
    private val showInterests = Observer<List<MediaLanguage>> { interests ->
        interestsAdapter.setItems(interests)
        languageAdapter.setSelectedLanguages(interests)
    }

    override fun getFriendlyName() = "Media Language Selection"

    /**
     * The progress bar is hidden on the first delivery, and each new filter result replaces the
     * bottom list.
     */
    private val showLanguages = Observer<List<LocalizedMediaLanguage>> { languages ->
        binding.progressBar.visibility = View.GONE
        languageAdapter.setItems(languages)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait while tablets keep rotation, and this is set before
        // super.onCreate.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        binding = InterestsActivityLanguageCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        // In the top list, taps go to onRemoveLanguage instead of the activity-level listener, so
        // selecting a row here removes that language.
        interestsAdapter = LanguageAdapter(this, LanguageAdapter.Style.EDITABLE).apply {
            setDefaultExpanded()
            setHeaderEnabled(false)
            setClickListener(object : LanguageAdapter.OnClickListener {
                override fun onLanguageItemSelected(language: MediaLanguage) {
                    onRemoveLanguage(language)
                }
            })
        }
        binding.selectedRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.selectedRecyclerView.adapter = interestsAdapter

        // The activity is the listener for the bottom list, so taps there reach
        // onLanguageItemSelected and add the language.
        languageAdapter = LanguageAdapter(this, LanguageAdapter.Style.MULTIPLE_SELECT).apply {
            setDefaultExpanded()
            setClickListener(this@LanguageInterestsActivity)
            setHeaderEnabled(false)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = languageAdapter

        supportActionBar?.title = getString(R.string.language_notifications)
        binding.recyclerHeader.text = getString(R.string.interests_add_a_language)

        // Both submit and every keystroke set the filter, so the list narrows as the user types. A
        // null text reaches the view model as a null filter, which switches back to the unfiltered
        // list.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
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

    fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(LanguageInterestsViewModel::class.java)

        viewModel.interestedLanguages.observe(this, showInterests)
        viewModel.languages.observe(this, showLanguages)

        // A connectivity change redraws the whole bottom list, because the adapter's connected
        // flag may affect any row.
        viewModel.isConnected.observe(this) { connected ->
            languageAdapter.setConnected(connected)
            languageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The view model ignores a language that is already chosen, so repeated taps do not add
     * duplicates.
     */
    override fun onLanguageItemSelected(language: MediaLanguage) {
        viewModel.addLanguage(language)
    }

    private fun onRemoveLanguage(language: MediaLanguage) {
        viewModel.removeLanguage(language)
    }
}
