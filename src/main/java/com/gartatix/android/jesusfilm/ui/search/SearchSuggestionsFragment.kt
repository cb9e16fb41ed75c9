package com.gartatix.android.jesusfilm.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.SearchSuggestionsFragmentBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase

/**
 * Shows the recent queries while the toolbar search view is edited: those that contain the typed
 * text. A tap on one, or submitting the text, opens the search results for it.
 */
class SearchSuggestionsFragment : FragmentBase<SearchSuggestionsFragmentBinding>(), OnClickListener {

    private lateinit var viewModel: SearchSuggestionsViewModel
    private lateinit var adapter: SearchSuggestionsAdapter
    private var queryText = ""

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): SearchSuggestionsFragmentBinding {
        return SearchSuggestionsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SearchSuggestionsAdapter(requireContext())
        adapter.setOnClickListener(this)
        binding.suggestionsView.layoutManager = LinearLayoutManager(context)
        binding.suggestionsView.adapter = adapter
        viewModel = ViewModelProvider(this).get(SearchSuggestionsViewModel::class.java)
        viewModel.suggestions.observe(viewLifecycleOwner) { showSuggestions() }
    }

    fun onQueryTextChange(newText: String?) {
        queryText = newText ?: ""
        viewModel.setQueryText(queryText)
        showSuggestions()
    }

    fun onQueryTextSubmit(query: String?) {
        query?.let { runQuery(it) }
    }

    override fun onClick(suggestion: String) {
        runQuery(suggestion)
    }

    /**
     * Nothing is shown until the recent queries have been read.
     */
    private fun showSuggestions() {
        val suggestions = viewModel.suggestions.value ?: return
        adapter.setComponents(suggestions.filter { it.contains(queryText, ignoreCase = true) })
        binding.searchLoadingView.visibility = View.GONE
    }

    /**
     * The suggestions screen leaves the back stack, so back from the results returns to where the
     * search began and the next search reads the recent queries afresh.
     */
    private fun runQuery(query: String) {
        findNavController().navigate(
            MainNavDirections.openSearchAction(query),
            navOptions { popUpTo(R.id.search_suggestions_dest) { inclusive = true } }
        )
    }

    override fun getFriendlyName(): String {
        return "Search Suggestions"
    }
}
