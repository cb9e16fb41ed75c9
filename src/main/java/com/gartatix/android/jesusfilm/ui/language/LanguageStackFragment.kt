/*
 * Shows the language stack built for one media language in a vertical list whose header stays
 * pinned while scrolling, and opens video details when an item is picked. newInstance packs the
 * language as JSON and the current component as a parcelable into the arguments. onViewCreated
 * reads them back, builds the adapter and scroll listener, then asks a LanguageDetailViewModel for
 * the stack. Each non-empty list the view model publishes hides the progress bar and replaces the
 * adapter contents, and a selection logs an analytics event before navigating.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.databinding.FragmentLanguageStackBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.adapters.MediaComponentAdapter
import com.gartatix.android.jesusfilm.ui.browse.BrowseFragmentDirections
import com.gartatix.android.jesusfilm.util.LanguagePreferences

class LanguageStackFragment: FragmentBase<FragmentLanguageStackBinding>(), MediaComponentAdapter.OnVideoSelectedListener {

    /**
     * Created in setupUI, which runs only when a context is present; showSuggestedLanguages uses
     * it and so relies on setupUI having run first.
     */
    lateinit var adapter: LanguageStackAdapter

    companion object {
        const val ARG_LANGUAGE_JSON = "languageJson"
        const val ARG_COMPONENT = "currentComponent"

        /**
         * The language travels as a JSON string and is turned back with MediaLanguage.fromJson in
         * onViewCreated; bindFragmentScreenInfo adds the screen info to the same bundle.
         */
        fun newInstance(language: MediaLanguage, currentComponent: MediaComponent, screenInfo: ScreenInfo): LanguageStackFragment {
            Log.v("LanguageStack", "new instance with languageId $language")
            val args = Bundle()
            args.putString(ARG_LANGUAGE_JSON, language.toJson())
            args.putParcelable(ARG_COMPONENT, currentComponent)
            bindFragmentScreenInfo(args, screenInfo)

            return LanguageStackFragment().apply {
                arguments = args
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLanguageStackBinding {
        return FragmentLanguageStackBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either argument may be null: without the JSON no view model is set up and the progress
        // bar stays visible, while a null component is handed to the view model factory as is.
        val languageJson = arguments?.getString(ARG_LANGUAGE_JSON)
        val currentComponent = arguments?.getParcelable<MediaComponent>(ARG_COMPONENT)
        // setupUI runs before setupViewModel so the adapter exists before the observer can deliver
        // a list.
        context?.let { setupUI(it) }

        languageJson?.let {
            setupViewModel(MediaLanguage.fromJson(it), currentComponent)
        }
    }

    private fun setupUI(context: Context) {

        adapter = LanguageStackAdapter(context, screenInfo)
        adapter.setVideoSelectedListener(this)
        binding.videoRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.videoRecyclerView.adapter = adapter
        // The pinned header reuses the layout's own header view wrapped in the adapter's
        // HeaderViewHolder, and the listener is given the adapter so it can update that header as
        // rows scroll past.
        val scrollListener = StickyLanguageHeaderScrollListenerNew(context, adapter, LanguageStackAdapter.HeaderViewHolder(binding.languageHeaderForStacksRoot.root))
        binding.videoRecyclerView.addOnScrollListener(scrollListener)
    }

    private fun setupViewModel(mediaLanguage: MediaLanguage, currentComponent: MediaComponent?) {
        LanguageDetailViewModel.Factory(currentComponent,
            requireActivity().application
        ).also { factory ->
            val viewModel by viewModels<LanguageDetailViewModel> { factory }
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // binding is not touched after that.
            viewModel.languageStack.observe(viewLifecycleOwner, showSuggestedLanguages)
            viewModel.setLanguage(mediaLanguage)
        }
    }

    /**
     * Null or empty lists are ignored, leaving the progress bar shown and the previous rows in
     * place; any other list replaces the whole stack and redraws every row.
     */
    private val showSuggestedLanguages = Observer<List<Any>?> {
        if (!it.isNullOrEmpty()) {
            binding.progressBar.visibility = View.GONE
            adapter.setLanguageStack(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getFriendlyName(): String? {
        return "Language Stack"
    }

    /**
     * The analytics event is sent only when the language is present, converts to a MediaLanguage
     * and an activity is attached, but navigation happens in every case.
     */
    override fun onVideoSelected(mediaComponent: MediaComponent, language: LocalizedMediaLanguage?, tag: String?) {
        language?.asMediaLanguage()?.let { mediaLanguage ->
            activity?.let {
                AnalyticsTracker.getInstance(it.application)
                    .languageEvent(
                        AnalyticEvent.EVENT_ID_LANGUAGE_STACK_CLICK_EVENT.id,
                        mediaLanguage,
                        AppAnalytics.getInstance().systemLanguage,
                        LanguagePreferences.getInstance(it.application).readingLanguage,
                        (LanguagePreferences.getInstance(it.application)).isDefaultLocale.toString()
                    )
            }
        }

        // The destination gets the component's id plus the language as the mediaLanguage argument,
        // which is null when no language was given.
        findNavController().navigate(
            BrowseFragmentDirections.videoDetailsAction(mediaComponent.data.mediaComponentId).also {
                it.mediaLanguage = language?.asMediaLanguage()
            }
        )
    }
}
