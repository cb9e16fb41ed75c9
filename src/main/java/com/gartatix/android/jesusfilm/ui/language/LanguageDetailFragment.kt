/*
 * Shows one media language: a header, the videos offered in that language, and a stack of other
 * languages, each row able to open a video's details. `setupUI` builds the three adapters and
 * places them either in two side-by-side lists (split view) or in one concatenated list.
 * `setupViewModel` then feeds them from `LanguageDetailViewModel`, which needs the adapters to
 * exist already. The language stack arrives as one mixed list that `showSuggestedLanguages` slices
 * apart, and the localized language drives the video adapter and the header.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageGroup
import com.gartatix.android.jesusfilm.databinding.FragmentLanguageDetailsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.adapters.MediaComponentAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.getLogger

/**
 * Also acts as the video-selection listener for both the video adapter and the language stack
 * adapter.
 */
class LanguageDetailFragment : FragmentBase<FragmentLanguageDetailsBinding>(),
    MediaComponentAdapter.OnVideoSelectedListener {

    //region variables
    private var splitView = false
    private lateinit var header: LanguageLargeHeaderAdapter
    private lateinit var videoListAdapter: MediaComponentAdapter
    private lateinit var languageStackAdapter: LanguageStackAdapter
    private var parentMediaCountryId : String? = null
    //endregion

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentLanguageDetailsBinding = FragmentLanguageDetailsBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLogger().info("onCreate")
        // Read once per fragment instance from a resource boolean, so the choice of layout follows
        // the current configuration.
        splitView = resources.getBoolean(R.bool.is_tablet_landscape)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collapseSearchView()
        // The adapters built here are lateinit and the observers registered next write to them, so
        // this must run before `setupViewModel`.
        context?.let { setupUI(it) }
        setupViewModel()
    }

    private fun setupUI(context: Context){
        (activity as AppCompatActivity?)!!.supportActionBar?.setTitle(R.string.language)

        header = LanguageLargeHeaderAdapter()
        videoListAdapter = MediaComponentAdapter(
            context,
            VideoListAdapter.ListStyle.LANGUAGE,
            this
        )
        languageStackAdapter = LanguageStackAdapter(
            context,
            screenInfo
        )
        languageStackAdapter.setVideoSelectedListener(this)
        // Stays visible until the first non-empty language stack arrives.
        binding.progressBar.visibility = View.VISIBLE

        // Wraps the included header view so the sticky scroll listener can fill it for whichever
        // stack group is on top.
        val headerViewHolder = LanguageStackAdapter.HeaderViewHolder(binding.languageHeaderForStacksRoot.root)

        if (splitView) {
            // With view types not isolated, child adapters' types pass through unchanged, so the
            // span lookups can compare them against layout ids.
            val config = ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build()
            val adapter = ConcatAdapter(config, header, videoListAdapter)
            val gridManager = GridLayoutManager(context, 2)
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The header fills both columns and each video takes one, so four videos
                    // appear as the header row followed by two rows of two.
                    return if (adapter.getItemViewType(position) == R.layout.language_details_header) 2 else 1
                }
            }
            binding.videoRecyclerView.layoutManager = gridManager
            binding.videoRecyclerView.adapter = adapter

            // The right-hand list exists only in some layout variants, hence the null-safe calls.
            binding.videoRecyclerViewRight?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.videoRecyclerViewRight?.adapter = languageStackAdapter

            // In split view the sticky header tracks only the stack adapter. In the single-list
            // branch below it tracks the whole concatenated adapter.
            val stickyHeaderScrollListener = StickyLanguageHeaderScrollListenerNew(context, languageStackAdapter, headerViewHolder)
            binding.videoRecyclerViewRight?.addOnScrollListener(stickyHeaderScrollListener)
        } else {
            val config = ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build()
            val adapter = ConcatAdapter(config, header, videoListAdapter, languageStackAdapter)

            // Tablets outside split view get two columns where only video cards sit side by side,
            // and every other row, including language stack rows, spans the full width. Phones get
            // a plain vertical list.
            binding.videoRecyclerView.layoutManager =
                if (Util.isTablet(context)) {
                    GridLayoutManager(context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return when (adapter.getItemViewType(position)) {
                                    R.layout.language_details_header -> 2
                                    R.layout.list_item_video_card -> 1
                                    else -> 2
                                }
                            }
                        }
                    }
                } else {
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                }

            binding.videoRecyclerView.adapter = adapter

            val stickyHeaderScrollListener = StickyLanguageHeaderScrollListenerNew(context, adapter, headerViewHolder)
            binding.videoRecyclerView.addOnScrollListener(stickyHeaderScrollListener)
        }

    }

    private fun setupViewModel() {
        // Created lazily on first access and scoped to this fragment. No current component is
        // passed.
        val viewModel: LanguageDetailViewModel by viewModels {
            LanguageDetailViewModel.Factory(
                currentComponent = null,
                requireActivity().application
            )
        }
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        viewModel.languageStack.observe(viewLifecycleOwner, showSuggestedLanguages)
        viewModel.localizedMediaLanguage.observe(viewLifecycleOwner, showMediaLanguage)

        val arguments: LanguageDetailFragmentArgs by navArgs()

        val languageArgument = arguments.mediaLanguage

        // A full media language argument is used before the id. If neither is given, only an error
        // is logged and the progress bar stays visible.
        if (languageArgument != null) {
            viewModel.setLanguage(languageArgument)
        } else {
            val languageIdArgument = arguments.mediaLanguageId

            if (languageIdArgument == null ) {
                Log.e(this::class.java.name,"Error: No media language")
            } else {
                viewModel.setLanguage(languageIdArgument)
            }
        }
    }

    private fun collapseSearchView() {
        val activity = activity
        if (activity is MainActivity) {
            activity.collapseSearch()
        }
    }

    /**
     * Gives the video adapter the localized language, redraws it, and shows the same language in
     * the header.
     */
    private val showMediaLanguage = Observer<LocalizedMediaLanguage> { localizedLanguage ->
        videoListAdapter.setMediaLanguage(localizedLanguage)
        videoListAdapter.notifyDataSetChanged()
        header.setLanguage(localizedLanguage.asMediaLanguage())
    }

    override fun onVideoSelected(item: MediaComponent, language: LocalizedMediaLanguage?, tag: String?) {
        // Sends the selected component's id plus the language, when there is one, to the video
        // details screen.
        val action = LanguageDetailFragmentDirections.videoDetailsAction(item.data.mediaComponentId)
        action.mediaLanguage = language?.asMediaLanguage()
        findNavController().navigate(action)
    }

    /**
     * Expects the list as [MediaLanguageGroup, count videos, stack items...]. A null or empty list
     * is ignored.
     */
    private val showSuggestedLanguages = Observer<List<Any>?> { languageStackList ->
        if (languageStackList?.isNotEmpty() == true) {
            binding.progressBar.visibility = View.GONE
            val languageGroup = languageStackList[0] as MediaLanguageGroup
            val countSuggestedLanguageVideos = languageGroup.count + 1
            // With count = 3 and 10 elements, indices 1–3 become videos (subList(1, 4)) and
            // indices 4–9 become the stack.
            val suggestedLanguageVideos = languageStackList.subList(1, countSuggestedLanguageVideos).map { it as MediaComponent }
            val languageStack = languageStackList.subList(countSuggestedLanguageVideos, languageStackList.size)

            videoListAdapter.setMediaItems(suggestedLanguageVideos)
            languageStackAdapter.setLanguageStack(languageStack)
            languageStackAdapter.notifyDataSetChanged()
        }
    }

    override fun getFriendlyName(): String = "Language Details"
}
