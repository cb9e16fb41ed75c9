/*
 * Shows a single-select language list, fills it from the view model and passes the typed filter
 * text back to the view model. onCreate sets up the adapter from the intent extras. It then gives
 * the view model the video before the first filter and before observing, and each list the view
 * model emits replaces the adapter's items. Tapping a language ends the activity with that
 * language as its result. Callers build the start intent with createIntent so the extra keys
 * match.
 */
package com.gartatix.android.jesusfilm.ui.language.selector

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.ActivityLanguageSelectionBinding
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.search.LanguageAdapter
import com.gartatix.android.jesusfilm.util.Util

/**
 * Lists the audio languages of a video, or of the whole catalogue when no video is given, with a
 * filter field. The chosen language comes back as the "mediaLanguage" extra of a RESULT_OK.
 */
class MediaLanguageSelectionActivity : AppCompatActivity(), LanguageAdapter.OnClickListener {
    private lateinit var binding: ActivityLanguageSelectionBinding
    private lateinit var viewModel: MediaLanguageSelectionViewModel
    private lateinit var languageAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only phones are locked to portrait.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // This is null when the caller passed no component; the header text below depends on it.
        val mediaComponent = intent.getParcelableExtra<MediaComponent>(MEDIA_COMPONENT_KEY)

        binding = ActivityLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Shown until the first list arrives, when the observer below hides it.
        binding.progressBar.visibility = View.VISIBLE
        languageAdapter = LanguageAdapter(this, LanguageAdapter.Style.SINGLE_SELECT)
        languageAdapter.setDefaultExpanded()
        languageAdapter.setHeaderTextRes(
            if (mediaComponent == null) R.string.default_listening_language else R.string.language_for_media
        )
        languageAdapter.setClickListener(this)
        // A selection is set only when a language id was passed.
        intent.getStringExtra(LANGUAGE_ID_KEY)?.let { languageAdapter.setSelectedLanguage(it) }
        binding.languageRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.languageRecyclerView.adapter = languageAdapter

        // Scoped to this activity, so the view model and its state outlive a rotation.
        viewModel = ViewModelProvider(this).get(MediaLanguageSelectionViewModel::class.java)
        // The component is set before the first filter so that the list is the video's own.
        viewModel.setMediaId(mediaComponent)
        viewModel.setFilter()
        initSearch()
        // Runs for every emitted list, filtered lists included, so the scroll below repeats after
        // each filter change. The selected language is placed three rows below the top: position
        // 10 scrolls to 7, and any position under 3 scrolls to 0.
        viewModel.languages.observe(this) { languages ->
            binding.progressBar.visibility = View.GONE
            languageAdapter.setItems(languages)
            intent.getStringExtra(LANGUAGE_ID_KEY)?.let { languageId ->
                binding.languageRecyclerView.scrollToPosition(
                    (languageAdapter.getPositionForLanguage(languageId) - 3).coerceAtLeast(0)
                )
            }
        }
        // Every row is rebound after the adapter takes the new connection state.
        viewModel.isConnected.observe(this) {
            languageAdapter.setConnected(it)
            languageAdapter.notifyDataSetChanged()
        }
    }

    private fun initSearch() {
        setSupportActionBar(findViewById<Toolbar>(R.id.search_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Emptying the field fires onTextChanged, so this also resets the filter to empty text.
        binding.toolbarSearchLayout.searchClear.setOnClickListener {
            binding.toolbarSearchLayout.searchView.setText("")
        }
        binding.toolbarSearchLayout.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Passes the full current text, not just the changed part.
                viewModel.setFilter(s.toString())
            }
        })
    }

    override fun onLanguageItemSelected(language: MediaLanguage) {
        // finish runs right after setResult, so the caller receives this result.
        setResult(RESULT_OK, Intent().putExtra(MEDIA_LANGUAGE_KEY, language))
        finish()
    }

    override fun onStop() {
        super.onStop()
        // The adapter's audio preview stops whenever the activity leaves the screen.
        languageAdapter.stopAudioPreview()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes without a result, so the caller gets RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val MEDIA_COMPONENT_KEY = "mediaComponent"
        private const val LANGUAGE_ID_KEY = "languageId"
        private const val MEDIA_LANGUAGE_KEY = "mediaLanguage"

        /**
         * [mediaComponent] null lists every language of the catalogue; [languageId] is the one
         * shown as selected.
         */
        @JvmStatic
        fun createIntent(context: Context, mediaComponent: MediaComponent?, languageId: String?): Intent {
            // A null languageId makes getStringExtra return null in onCreate, so no language is
            // preselected or scrolled to.
            return Intent(context, MediaLanguageSelectionActivity::class.java)
                .putExtra(MEDIA_COMPONENT_KEY, mediaComponent)
                .putExtra(LANGUAGE_ID_KEY, languageId)
        }
    }
}
