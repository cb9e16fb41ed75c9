/*
 * Shows the user's playlists as a list or grid and lets them open, share, delete or multi-select
 * playlists, with selection driving a contextual action bar. onViewCreated takes an
 * activity-scoped PlaylistsViewModel, then setupUI sets the layout and adapter callbacks, and
 * setupViewModel attaches three observers that push playlists, previews and the selection map into
 * the adapter. Selection changes flow one way: adapter callbacks update the view model, and the
 * selection observer starts or finishes the action mode. Deletions go through a confirmation
 * dialog, and copying to another playlist opens a child dialog fed with media pairs gathered from
 * the selected playlists.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.databinding.FragmentPlaylistsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.GridSpacingItemDecoration
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.util.sharing.Social

import kotlin.math.max
import kotlin.math.roundToInt

class PlaylistsFragment :
    FragmentBase<FragmentPlaylistsBinding>(),
    PlaylistSelectionDialogFragment.PlaylistDialogListener {

    /**
     * Set only when the fragment has an activity; setupViewModel and onResume read it without a
     * check, so it must be assigned by then. Scoping it to the activity gives every fragment of
     * that activity the same instance and selection state.
     */
    lateinit var viewModel: PlaylistsViewModel
    /**
     * Non-null only while the contextual bar is shown; showEditMode checks it so that a second
     * action mode is never started.
     */
    private var actionMode: ActionMode? = null
    /**
     * Built with the fragment rather than the view, so it keeps its data when the view is
     * recreated.
     */
    private val playlistAdapter = PlaylistsAdapter(PlaylistsAdapter.ListStyle.LARGE)

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPlaylistsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProvider(it).get(PlaylistsViewModel::class.java)
        }
        setupUI()
        setupViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including return from the playlist screen, so the observers
        // attached in onViewCreated receive current data.
        viewModel.refresh()
    }

    private fun setupUI() {
        binding.emptyView.gotoBrowse.setOnClickListener {
            viewModel.screenEvent(AnalyticEvent.EVENT_ID_OPEN_BROWSE, ScreenNames.PLAYLISTS)
            findNavController().navigate(R.id.home_dest)
        }

        activity?.let {
            val display = it.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val dpWidth = outMetrics.widthPixels / outMetrics.density
            // One column per 300dp of screen width, at least one
            val numCol = max(1, (dpWidth.roundToInt() / 300))

            // Example: 1080 px at density 2.625 gives about 411 dp, and 411 / 300 = 1, so a plain
            // vertical list is used; 2560 px at density 2.0 gives 1280 dp and 4 grid columns.
            if (numCol <= 1) {
                binding.list.layoutManager = LinearLayoutManager(this.context)
            } else {
                val layoutMan = GridLayoutManager(this.context, numCol)
                binding.list.layoutManager = layoutMan
                // Spacing is added only in grid mode, and the trailing lambda returns true for
                // every child.
                binding.list.addItemDecoration(
                    GridSpacingItemDecoration(
                        numCol,
                        resources.getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                        resources.getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                        resources.getDimensionPixelSize(R.dimen.browse_side_padding_normal)
                    ) { childPosition, view -> true }
                )
            }
        }

        playlistAdapter.setOnPlaylistSelectedListener(object : PlaylistsAdapter.OnPlaylistClickedListener {
            override fun onPlaylistClick(playlist: Playlist) {
                // A tap opens the playlist without scrolling to its bottom.
                val action = PlaylistsFragmentDirections.openPlaylistAction(playlist.id, false)
                findNavController().navigate(action)
            }
        })

        playlistAdapter.setOnMorePressedListener(object : PlaylistsAdapter.OnMoreClickListener {
            override fun onDelete(playlist: Playlist) {
                // Deletion runs only if the user confirms; cancelling leaves the playlist
                // untouched.
                showDeletePlaylistDialog(context) {
                    viewModel.deletePlaylist(playlist)
                }
            }

            override fun onSelect(playlist: Playlist) {
                // Only the view model is updated here; the selectedPlaylists observer then starts
                // the action mode and updates its title.
                viewModel.selectPlaylist(playlist)
            }

            override fun onShare(playlist: Playlist) {
                Social.sharePlaylist(requireActivity(), playlist)
            }
        })

        binding.list.adapter = playlistAdapter
    }

    private fun setupViewModel() {
        viewModel.playlists.observe(viewLifecycleOwner, showPlaylists)
        viewModel.previews.observe(viewLifecycleOwner, showPreviews)
        viewModel.selectedPlaylists.observe(viewLifecycleOwner, showSelectedPlaylists)
    }

    /**
     * The empty view is shown exactly when the list holds no playlists, and hidden otherwise.
     */
    private val showPlaylists = Observer<List<Playlist>> {
        playlistAdapter.setPlaylists(it)
        Log.v("playlists", "showing showPlaylists")
        if (it.isEmpty()) {
            binding.emptyView.root.visibility = View.VISIBLE
        } else {
            binding.emptyView.root.visibility = View.GONE
        }
    }

    private val showPreviews = Observer<Map<String, List<String>>> {
        Log.v("playlists", "showing showPreviews")
        playlistAdapter.setPreviews(it)
    }

    /**
     * Keys are playlist ids. An empty map ends edit mode and a non-empty one starts it if needed,
     * so the action bar always tracks the selection.
     */
    private val showSelectedPlaylists = Observer<HashMap<String, Playlist>> {
        playlistAdapter.setSelectedPlaylists(it)
        Log.v("playlists", "showing selected playlists")
        if (it.isEmpty()) {
            hideEditMode()
        } else {
            showEditMode()
        }
        // With 3 selected this uses the plural form for 3; if no action mode exists, the safe call
        // skips it.
        actionMode?.title = resources.getQuantityString(R.plurals.x_selected, it.size, it.size)
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu was not changed.
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater: MenuInflater = mode.menuInflater
            inflater.inflate(R.menu.playlists_item_selection_menu, menu)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.action_select_all -> {
                    // Edit mode stays open; the observer updates the count in the title.
                    viewModel.selectAllPlaylists()
                    true
                }
                R.id.action_add_to_another_playlist -> {
                    showPlaylistSelectionDialog()
                    // Finishing clears the selection, but the dialog has already copied its media
                    // pairs and ids from the selection above, so it is not affected.
                    mode.finish()
                    true
                }
                R.id.action_delete -> {
                    // The mode ends only after confirmation; if the user cancels, both the
                    // selection and the action bar remain.
                    showDeletePlaylistDialog(context) {
                        viewModel.deleteSelectedPlaylists()
                        mode.finish()
                    }
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Cleared before the selection is emptied, so when the selection observer calls
            // hideEditMode it finds no mode and does not finish it again.
            actionMode = null
            viewModel.clearSelectedPlaylists()
        }
    }

    private fun showEditMode() {
        if (actionMode == null) {
            // With no activity, actionMode stays null and the next non-empty selection tries
            // again.
            actionMode = activity?.startActionMode(actionModeCallback)
        }
    }

    private fun hideEditMode() {
        actionMode?.finish()
    }

    private fun showPlaylistSelectionDialog() {
        val playlistDialog: PlaylistSelectionDialogFragment?
        val selectedPlaylists = viewModel.selectedPlaylists.value

        // With nothing selected there is nothing to copy, so no dialog is shown.
        if (selectedPlaylists == null || selectedPlaylists.isEmpty()) {
            return
        }

        // Items from all selected playlists are concatenated, and an item present in two playlists
        // appears twice.
        val videos = extractMediaItems(selectedPlaylists)
        val playlistIds = selectedPlaylists.keys

        playlistDialog = PlaylistSelectionDialogFragment.newInstance(videos, playlistIds)

        playlistDialog.setPlaylistDialogListener(this)
        playlistDialog.show(childFragmentManager, FRAGTAG_ADD_TO_ANOTHER_PLAYLIST)
    }

    private fun extractMediaItems(playlists: HashMap<String, Playlist>): ArrayList<MediaIdPair> {
        val videos = ArrayList<MediaIdPair>()
        // HashMap iteration order is unspecified, so the order of playlists within the result is
        // not fixed.
        for (playlist in playlists.values) {
            videos.addAll(
                playlist.playlistItems.map { item ->
                    MediaIdPair(item.mediaComponentId, item.mediaLanguageId)
                }
            )
        }
        return videos
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment.tag) {
            FRAGTAG_ADD_TO_ANOTHER_PLAYLIST -> {
            }
        }
    }

    companion object {
        /**
         * Tag under which the copy dialog is shown in childFragmentManager.
         */
        protected const val FRAGTAG_ADD_TO_ANOTHER_PLAYLIST = "add_to_another_playlist"

        @JvmStatic
        fun newInstance(screenInfo: ScreenInfo): PlaylistsFragment {
            val fragment = PlaylistsFragment()
            val args = Bundle()
            bindFragmentScreenInfo(args, screenInfo)
            fragment.arguments = args
            return fragment
        }

        fun showDeletePlaylistDialog(context: Context?, playlist: Playlist, onConfirm: () -> (Unit)) {
            val playlists = arrayListOf<Playlist>()
            playlists.add(playlist)
            showDeletePlaylistDialog(context, onConfirm)
        }

        fun showDeletePlaylistDialog(context: Context?, onConfirm: () -> (Unit)) {
            // Context must be non-null or the assertion throws. onConfirm runs only for the
            // positive button; cancel, back or tapping outside dismiss the dialog without calling
            // it.
            AlertDialog.Builder(context!!)
                .setMessage(R.string.delete_playlist_dialog)
                .setCancelable(true)
                .setPositiveButton(R.string.delete) { di, i ->
                    onConfirm()
                }
                .setNegativeButton(R.string.cancel) { dialog, id ->
                    dialog.cancel()
                }
                .create()
                .show()
        }
    }

    /**
     * Called by the selection dialog after a copy; it opens the chosen playlist and passes on
     * whether to scroll to its bottom.
     */
    override fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean) {
        val action = PlaylistsFragmentDirections.openPlaylistAction(playlistId, scrollToBottom)
        findNavController().navigate(action)
    }

    override fun getFriendlyName() = "Playlists"
}
