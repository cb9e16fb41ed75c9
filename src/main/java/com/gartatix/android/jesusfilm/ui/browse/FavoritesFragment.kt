/*
 * Shows the user's favorite videos in a vertical list fed by FavoritesViewModel's LiveData, and
 * lets them sort, clear, share, remove or add items to a playlist. onViewCreated builds the
 * adapter and RecyclerView before it attaches the showVideos observer, because that observer
 * writes to the lateinit adapter. Each list emission hides the progress bar, passes the items to
 * the adapter and, when the list is empty, shows a prompt to browse. Row actions come back to this
 * fragment through listener methods, which either call the view model or navigate with generated
 * directions.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.databinding.BrowseFragmentBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistSelectionDialogFragment
import com.gartatix.android.jesusfilm.util.sharing.Social

/**
 * Class to display the user's favorited videos and give them the options to sort/delete
 *
 * @see [VideoListAdapter]
 * @see [FavoritesViewModel]
 */

class FavoritesFragment :
    FragmentBase<BrowseFragmentBinding>(),
    FavoritesAdapter.OnItemClickListener,
    PlaylistSelectionDialogFragment.PlaylistDialogListener,
    VideoListAdapter.OnVideoSelectedListener<MediaFavoriteItem>,
    VideoListAdapter.OnTitleTappedListener<MediaFavoriteItem> {

    lateinit var adapter: FavoritesAdapter
    private lateinit var viewModel: FavoritesViewModel

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        BrowseFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, so the sort and remove-all actions
        // would not appear.
        setHasOptionsMenu(true)
        context?.let { ctx ->
            setupUI(ctx)
        }
        setupViewModel()
    }

    private fun setupUI(context: Context) {
        // The fragment itself fills all three listener slots, since it implements each of the
        // adapter's callback interfaces.
        adapter = FavoritesAdapter(
            context,
            VideoListAdapter.ListStyle.FAVORITES,
            this,
            this,
            this
        )

        binding.apply {
            videoListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            videoListView.adapter = adapter
            // The progress bar stays visible until the first list emission reaches showVideos.
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(FavoritesViewModel::class.java)
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed even if the fragment instance lives on.
        viewModel.getFavoritesList().observe(viewLifecycleOwner, showVideos)
    }

    private fun showEmptyView() {
        binding.apply {
            emptyMessage.visibility = View.VISIBLE
            // context is nullable here, so the text is left unset if the fragment has no context.
            emptyMessage.text = context?.getText(R.string.you_dont_have_any_favorites)
            browseButton.visibility = View.VISIBLE
            browseButton.setOnClickListener {
                // The analytics event is recorded before navigating to the browse screen.
                viewModel.screenEvent(AnalyticEvent.EVENT_ID_OPEN_BROWSE, ScreenNames.FAVORITES.id)
                val directions = BrowseFragmentDirections.browseVideosAction()
                findNavController().navigate(directions)
            }
        }
    }

    private fun shareItem(mediaComponent: MediaComponent, mediaLanguage: MediaLanguage) {
        Social.shareToGeneric(
            requireActivity(),
            mediaComponent,
            mediaLanguage,
            AppAnalytics.ScreenType.VideoDetails
        )
    }

    private fun openPlaylistSelectionDialog(itemToAdd: MediaIdPair) {
        PlaylistSelectionDialogFragment.newInstance(itemToAdd, null).apply {
            // Registering the listener lets the dialog call back into openPlaylistDetails on this
            // fragment.
            setPlaylistDialogListener(this@FavoritesFragment)
            show(childFragmentManager, "add_to_playlist")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only the favorites actions are
        // shown.
        menu.clear()
        inflater.inflate(R.menu.favorites_actions_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_remove_all -> {
                showDeleteAllDialog()
                return true
            }
            R.id.action_sort_by -> {
                // The current order's ordinal preselects a radio item, and it falls back to the
                // first option when no order is set yet. For example, an order with ordinal 2
                // checks the third entry of my_videos_sort_options.
                val selectedSort = viewModel.sortOrder.value?.ordinal ?: 0
                var selectedItem = selectedSort
                activity?.let { a ->
                    AlertDialog.Builder(a)
                        .setTitle(R.string.sort_by)
                        .setSingleChoiceItems(R.array.my_videos_sort_options, selectedItem) { dialog, which ->
                            selectedItem = which
                            // The tapped index is mapped straight onto the enum's values(), so the
                            // string array and FavoritesSortOrder must have the same length and
                            // order. Tapping index 1 selects values()[1].
                            val choice = FavoritesViewModel.FavoritesSortOrder.values()[selectedItem]
                            activity?.application?.let {
                                AnalyticsTracker.getInstance(it).sortEvent(AnalyticEvent.EVENT_ID_TAP_SORT, choice.toString())
                            }
                            // Only the order is set here; the list is redrawn when the view model
                            // emits a new list.
                            viewModel.setSortOrder(choice)
                            // A single tap applies the choice and closes the dialog, with no
                            // confirm button.
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by the playlist selection dialog to open the chosen playlist.
     */
    override fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean) {
        val action = FavoritesFragmentDirections.openPlaylistAction(playlistId, scrollToBottom)
        findNavController().navigate(action)
    }

    override fun getFriendlyName(): String {
        return "Browse Favorites"
    }

    private fun showDeleteAllDialog() {
        val dialog = activity?.let {
            AlertDialog.Builder(it)
                .setPositiveButton(R.string.ok) { _, _ ->
                    val favCount = viewModel.getFavoritesList().value?.size ?: 0
                    viewModel.removeAll(favCount)
                }
                .setNegativeButton(R.string.cancel
                ) { _, _ -> }
                .setMessage(R.string.favorites_delete_confirm)
                .create()
        }
        dialog?.show()
    }

    /**
     * Runs on every emission of the favorites list.
     */
    private val showVideos = Observer<List<MediaFavoriteItem>> {
        binding.progressBar.visibility = View.GONE
        adapter.setMediaItems(it)
        // An empty list reveals the "no favorites" message and the browse button.
        if (it.isEmpty()) showEmptyView()
    }

    private fun showSnackbar(text: String) {
        Snackbar.make(binding.root, text, Snackbar.LENGTH_SHORT).show()
    }

    override fun onAddToPlaylist(favoriteItem: MediaFavoriteItem) {
        // A favorite is identified by its component id together with its language id.
        openPlaylistSelectionDialog(
            MediaIdPair(
                favoriteItem.mediaComponent.mediaComponentId,
                favoriteItem.mediaLanguage.mediaLanguageId
            )
        )
    }

    override fun onShare(favoriteItem: MediaFavoriteItem) {
        // The language is converted with asMediaLanguage because the share call takes a
        // MediaLanguage.
        shareItem(favoriteItem.mediaComponent, favoriteItem.mediaLanguage.asMediaLanguage())
    }

    override fun onRemove(favoriteItem: MediaFavoriteItem) {
        // Removal uses the same component and language id pair that is used when adding a favorite
        // to a playlist.
        viewModel.removeFavorite(MediaIdPair(favoriteItem.mediaComponent.mediaComponentId, favoriteItem.mediaLanguage.mediaLanguageId))
    }

    override fun onTitleTapped(item: MediaFavoriteItem, tag: String?) {
        val action = FavoritesFragmentDirections.videoDetailsAction(item.mediaComponent.mediaComponentId)
        // Setting the language on the action makes the details screen open in the favorited
        // language.
        action.mediaLanguage = item.mediaLanguage.asMediaLanguage()
        findNavController().navigate(action)
    }

    /**
     * Selecting a row has no effect here; navigation happens only through onTitleTapped.
     */
    override fun onVideoSelected(item: MediaFavoriteItem, tag: String?) {
        //do nothing
    }
}
