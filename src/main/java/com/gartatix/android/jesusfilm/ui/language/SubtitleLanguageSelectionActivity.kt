/*
 * Lets the user pick a subtitle language for one media item and returns the chosen subtitle to the
 * calling screen. onCreate reads the media ids and the current selection from the launch intent,
 * builds the single-select language list and the search toolbar, then hands the ids to the view
 * model. The view model's subtitle list and connectivity drive the adapter, and typed search text
 * is passed back to it as a filter. The text watcher reads viewModel only when the text changes,
 * so setupViewModel must run before the first change. Picking a row logs an analytics event, sets
 * the result and finishes.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.databinding.ActivityLanguageSelectionBinding
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.ui.search.LanguageAdapter
import com.gartatix.android.jesusfilm.util.Util

class SubtitleLanguageSelectionActivity : AppCompatActivity(),
    LanguageAdapter.OnClickListener {
    private var currentSelectedLanguageId: String? = null
    private lateinit var binding: ActivityLanguageSelectionBinding
    private lateinit var viewModel: SubtitleLanguageViewModel
    private lateinit var languageAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate; phones are locked to portrait,
        // tablets may rotate.
        if (!Util.isTablet(this@SubtitleLanguageSelectionActivity)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings rather than null ids.
        val mediaComponentId = intent.getStringExtra(MEDIA_COMPONENT_ID_KEY) ?: ""
        val mediaLanguageId: String = intent.getStringExtra(LANGID_KEY) ?: ""

        // May be null; scrollToCurrentLanguage then falls back to the view model's off language.
        currentSelectedLanguageId = intent.getStringExtra(CURRENT_SELECTED_LANGUAGE_KEY)
        // createIntent does not set this extra, so intents built there show R.string.subtitles.
        val headerResId = intent.getIntExtra(TX_TITLE_KEY, R.string.subtitles)

        binding = ActivityLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI(headerResId)
        setupViewModel(mediaComponentId, mediaLanguageId)
    }

    private fun setupUI(@StringRes headerResId: Int) {
        // Stays visible until the first language list arrives in showLanguages.
        binding.progressBar.visibility = View.VISIBLE
        languageAdapter = LanguageAdapter(this, LanguageAdapter.Style.SINGLE_SELECT)
        languageAdapter.setDefaultExpanded()
        languageAdapter.setHeaderTextRes(headerResId)
        languageAdapter.setClickListener(this)
        languageAdapter.audioEnabled = false

        binding.languageRecyclerView.layoutManager = LinearLayoutManager(this@SubtitleLanguageSelectionActivity)
        binding.languageRecyclerView.adapter = languageAdapter
        initSearch()
    }

    private fun initSearch() {
        val toolbar = findViewById<Toolbar>(R.id.search_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Clearing the text fires onTextChanged, which resets the filter to an empty string.
        binding.toolbarSearchLayout.searchClear.setOnClickListener {
            binding.toolbarSearchLayout.searchView.setText("")
        }
        binding.toolbarSearchLayout.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun afterTextChanged(s: Editable) = Unit

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // The whole current text is sent as the filter on every change.
                viewModel.setFilter(s.toString())
            }
        })
    }

    private fun setupViewModel(mediaComponentId: String, mediaLanguageId: String) {
        viewModel = ViewModelProvider(this).get(SubtitleLanguageViewModel::class.java)
        viewModel.setMediaIdPair(MediaIdPair(mediaComponentId, mediaLanguageId))
        viewModel.subtitleLanguages.observe(this@SubtitleLanguageSelectionActivity, showLanguages)
        // A connectivity change rebinds every row so that each one reflects the new state.
        viewModel.isConnected.observe(this@SubtitleLanguageSelectionActivity) {
            languageAdapter.setConnected(it)
            languageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each emission hides the progress bar; every non-empty list also scrolls back to the current
     * language.
     */
    private val showLanguages = Observer { languages: List<LocalizedMediaLanguage> ->
        binding.progressBar.visibility = View.GONE
        // An empty list clears the adapter's items and shows the no-subtitles view.
        if (languages.isEmpty()) {
            languageAdapter.setItems(languages)
            binding.noSubtitlesView.visibility = View.VISIBLE
        } else {
            binding.noSubtitlesView.visibility = View.GONE
            languageAdapter.setItems(languages)
            scrollToCurrentLanguage()
        }
    }

    private fun scrollToCurrentLanguage() {

        val languageId = currentSelectedLanguageId ?: viewModel.offLanguage.mediaLanguageId

        languageAdapter.setSelectedLanguage(languageId)

        val selectedLanguagePosition =
            languageAdapter.getPositionForLanguage(languageId)

        // Scroll a few rows up so that current language is not on the top of screen
        val scrolledTo = (selectedLanguagePosition - 3).coerceAtLeast(0)
        // Selected position 10 scrolls to 7; position 2 gives -1, clamped to 0.
        binding.languageRecyclerView.scrollToPosition(scrolledTo)
    }

    override fun onLanguageItemSelected(language: MediaLanguage) {
        // The subtitle may be null; the result is still RESULT_OK, just without the subtitle
        // extra.
        val subtitle: Subtitle? = viewModel.getSubtitle(language.mediaLanguageId)
        AnalyticsTracker
            .getInstance(application)
            .subtitleChangedEvent(AnalyticEvent.EVENT_ID_SUBTITLE_SWITCHED, language)

        val intent = Intent()
        subtitle?.let {
            intent.putExtra(SUBTITLE_KEY, it)
        }

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishing here without setResult leaves the default RESULT_CANCELED for the caller.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val MEDIA_COMPONENT_ID_KEY = "mediaComponentId"
        private const val LANGID_KEY = "langid"
        private const val TX_TITLE_KEY = "txtTitle"
        /**
         * Extra name under which the chosen Subtitle is returned in the result intent.
         */
        private const val SUBTITLE_KEY = "subtitle"
        private const val CURRENT_SELECTED_LANGUAGE_KEY = "currentSelectedLanguage"

        /**
         * Builds the launch intent; a null currentSelectedLanguageId selects the off language on
         * arrival.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            mediaComponentId: String,
            mediaLanguageId: String,
            currentSelectedLanguageId: String?,
        ): Intent {
            val intent = Intent(context, SubtitleLanguageSelectionActivity::class.java)
            intent.putExtra(MEDIA_COMPONENT_ID_KEY, mediaComponentId)
            intent.putExtra(LANGID_KEY, mediaLanguageId)
            intent.putExtra(CURRENT_SELECTED_LANGUAGE_KEY, currentSelectedLanguageId)
            return intent
        }
    }
}
