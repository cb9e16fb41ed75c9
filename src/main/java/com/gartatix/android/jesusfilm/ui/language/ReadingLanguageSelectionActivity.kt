/*
 * Lets the user pick a locale for the app's interface from a searchable list and returns it to the
 * caller. onCreate locks phones to portrait, sets up the search toolbar whose text filters the
 * adapter, and then starts observing ReadingLanguageViewModel. When locales arrive, the list gets
 * the adapter and a click handler that puts the chosen Locale into the launching intent under
 * EXTRA_LOCALE, sets it as the RESULT_OK result and finishes.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.LanguageSelectionScreenListBinding
import com.gartatix.android.jesusfilm.legacy.LanguageUIAdapter
import com.gartatix.android.jesusfilm.util.Util

import java.util.Locale

class ReadingLanguageSelectionActivity: AppCompatActivity() {
    /**
     * One adapter serves both the search filter and the list, so typing changes the rows the click
     * handler reads from.
     */
    private val adapter = LanguageUIAdapter(this)
    private lateinit var binding: LanguageSelectionScreenListBinding
    private lateinit var viewModel: ReadingLanguageViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only non-tablet devices are locked to portrait; tablets keep free rotation.
        if(!Util.isTablet(this))
        {
            requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = LanguageSelectionScreenListBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        setSupportActionBar(binding.toolbarSearch!!.searchToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbarSearch!!.searchView.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each change runs the adapter's filter on the whole current text.
                adapter.filter.filter(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // searchClear may be absent from the binding; setting empty text also fires the watcher,
        // which refilters with an empty query.
        binding.toolbarSearch!!.searchClear?.setOnClickListener {
            binding.toolbarSearch!!.searchView.setText("")
        }

        (findViewById<View>(R.id.txtHeader) as TextView).setText(R.string.language_for_ui)

        setupViewModel()
    }

    fun setupViewModel() {
        ViewModelProvider(this).get(ReadingLanguageViewModel::class.java).also {
            viewModel = it
            viewModel.locales.observe(this, showLocales)
        }
    }

    /**
     * Each emission replaces the adapter's locales and attaches the adapter and click handler
     * again.
     */
    val showLocales = Observer<List<Locale>> {
        adapter.setLocales(it)
        binding.list.adapter = adapter
        binding.list.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val locale = binding.list.getItemAtPosition(i) as Locale
            // The launching intent is reused as the result data, so any extras it arrived with are
            // returned too.
            intent.also {
                it.putExtra(EXTRA_LOCALE, locale)
                setResult(Activity.RESULT_OK, it)
            }

            finish()
        }

    }

    companion object {
        const val EXTRA_LOCALE = "locale"
    }

}
