/*
 * Shows the media items of one container as a list or grid and opens video details when one is
 * selected. newInstance packs the media id, list style, language id and filter flag into the
 * arguments. onViewCreated reads them back, builds the adapter and layout manager, then observes
 * BrowseViewModel's list and passes it the media info. Each list the model emits hides the
 * progress bar and replaces the adapter's items.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.databinding.BrowseFragmentBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.MediaAsset
import com.gartatix.android.jesusfilm.ui.adapters.MediaHolderAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter.ListStyle
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.Util

class BrowseFragment : FragmentBase<BrowseFragmentBinding>(), VideoListAdapter.OnVideoSelectedListener<MediaAsset> {

    companion object {
        const val ARG_MEDIA_ID = "mediaId"
        const val ARG_LIST_STYLE = "listStyle"
        const val ARG_LANGUAGE_ID = "languageId"
        const val ARG_FILTER_LANGUAGE = "filterForLanguage"

        fun newInstance(mediaId: String, listStyle: VideoListAdapter.ListStyle,
                        languageId: String, screenInfo: ScreenInfo, filterForLanguage: Boolean = false): BrowseFragment {
            val args = Bundle().apply {
                putString(ARG_MEDIA_ID, mediaId)
                putString(ARG_LANGUAGE_ID, languageId)
                // Stored as an ordinal and read back by indexing ListStyle.values(), so reordering
                // the enum changes what saved arguments mean.
                putInt(ARG_LIST_STYLE, listStyle.ordinal)
                putBoolean(ARG_FILTER_LANGUAGE, filterForLanguage)
                bindFragmentScreenInfo(this, screenInfo)
            }

            return BrowseFragment().apply {
                arguments = args
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): BrowseFragmentBinding {
        return BrowseFragmentBinding.inflate(inflater, container, false)
    }

    override fun getFriendlyName(): String {
        return "Browse Cinematics"
    }

    /**
     * Assigned only in setupUI; it must be set before the first list arrives, because showVideos
     * reads it.
     */
    lateinit var adapter: MediaHolderAdapter<MediaAsset>

    //  observer to listen to live data and update UI
    private val showVideos = Observer<List<MediaAsset>> {
        // Runs on every emission, an empty list included, so the spinner disappears even when
        // there is nothing to show.
        binding.progressBar.visibility = View.GONE
        adapter.setMediaItems(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read the arguments, falling back to defaults when they are missing
        val mediaId = arguments?.getString(ARG_MEDIA_ID) ?: Constants.WellKnownMediaComponent.INITIAL_CONTAINER_ID.toString()
        // getInt yields 0 for a missing key, and a missing bundle also falls back to 0, so both
        // cases select the first list style.
        val listStyle = ListStyle.values()[arguments?.getInt(ARG_LIST_STYLE) ?: 0]
        val languageId = arguments?.getString(ARG_LANGUAGE_ID) ?: "-1"
        val filterForLanguage = arguments?.getBoolean(ARG_FILTER_LANGUAGE) ?: false

        context?.let {
            setupUI(it, listStyle)
        }
        // Runs after setupUI so the adapter exists before the list observer is attached.
        setupViewModel(mediaId, languageId, filterForLanguage)
    }

    private fun setupUI(context: Context, listStyle: ListStyle) {
        adapter = MediaHolderAdapter(context, listStyle, this, "Browse")

        // Layout choice: tablet landscape with a non-compact style gives 3 columns; tablet
        // landscape with compact gives a single column; any other tablet gives 2 columns whatever
        // the style; phones get a single column.
        if(Util.isTabletLandscape(context) && listStyle != ListStyle.COMPACT) {
            binding.videoListView.layoutManager = GridLayoutManager(context, 3)
        } else if (Util.isTabletLandscape(context) && listStyle == ListStyle.COMPACT) {
            binding.videoListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else if (Util.isTablet(context)) {
            binding.videoListView.layoutManager = GridLayoutManager(context, 2)
        } else {
            binding.videoListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        binding.videoListView.adapter = adapter

        binding.progressBar.visibility = View.VISIBLE
        // Stop centering the progress bar in its parent for compact style
        if(listStyle == ListStyle.COMPACT) {
            val progressBarLayoutParams = (binding.progressBar.layoutParams as RelativeLayout.LayoutParams)
            // Passing 0 as the rule's subject removes CENTER_IN_PARENT, so the spinner is
            // positioned by the layout's other rules.
            progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,0)
        }
    }

    private fun setupViewModel(mediaId: String, languageId: String, filterForLanguage: Boolean) {
        // Scoped to this fragment, so the model and its loaded list outlive view recreation; the
        // observer is tied to viewLifecycleOwner and is removed when the view is destroyed.
        val model = ViewModelProvider(this).get(BrowseViewModel::class.java)
        model.videoList.observe(viewLifecycleOwner, showVideos)
        model.setMediaInfo(mediaId, languageId, filterForLanguage)
    }

    override fun onVideoSelected(item: MediaAsset, tag: String?) {
        val action = BrowseFragmentDirections.videoDetailsAction(item.mediaComponent.mediaComponentId)
        // The item's own localized language is converted and sent as the navigation argument, so
        // details open in the language the item was listed with.
        action.mediaLanguage = item.mediaLanguage.asMediaLanguage()
        findNavController().navigate(action)
    }
}
