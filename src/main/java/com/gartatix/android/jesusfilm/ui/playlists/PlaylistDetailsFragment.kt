/*
 * Shows one playlist as a list with a header row followed by the playlist's media items. The items
 * can be dragged to reorder, selected in a contextual action mode, or downloaded and shared as a
 * whole. On view creation it registers observers on PlaylistDetailsViewModel's LiveData, builds a
 * ConcatAdapter of HeaderAdapter plus PlaylistItemAdapter, and then passes the navigation
 * argument's playlist id to the view model, which drives every later update. Actions from item
 * rows, header buttons, the action mode and the options menu go back to the view model, and its
 * LiveData changes flow back into the adapters, header, snackbars and menu. Selection lives in the
 * view model: a non-empty selection starts the action mode, and ending the action mode clears the
 * selection.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.DOWN
import androidx.recyclerview.widget.ItemTouchHelper.END
import androidx.recyclerview.widget.ItemTouchHelper.START
import androidx.recyclerview.widget.ItemTouchHelper.UP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.databinding.PlaylistDetailsVerticalBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.MediaPlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.network.download.FileUtils
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar
import com.gartatix.android.jesusfilm.util.JfmUtil
import com.gartatix.android.jesusfilm.util.sharing.Social

/**
 * Acts as the item listener for PlaylistItemAdapter and as the listener for
 * PlaylistSelectionDialogFragment, so row taps and the dialog's follow-up navigation both come
 * back here.
 */
class PlaylistDetailsFragment :
    FragmentBase<PlaylistDetailsVerticalBinding>(),
    VideoListAdapter.OnVideoSelectedListener<MediaPlaylistItem>,
    PlaylistItemAdapter.OnItemClickListener,
    PlaylistSelectionDialogFragment.PlaylistDialogListener {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): PlaylistDetailsVerticalBinding {
        return PlaylistDetailsVerticalBinding.inflate(inflater, container, false)
    }

    /**
     * Set in setupUI and used by the observers, so it must be assigned before any LiveData value
     * is delivered.
     */
    lateinit var videoListAdapter: PlaylistItemAdapter
    lateinit var mergeAdapter: ConcatAdapter

    lateinit var viewModel: PlaylistDetailsViewModel
    private lateinit var headerAdapter: HeaderAdapter

    /**
     * Mirrors whether the playlist LiveData last held a non-null playlist; onPrepareOptionsMenu
     * reads it to show or hide the playlist menu actions.
     */
    private var hasPlaylist = false
    /**
     * One-shot flag from the navigation arguments, cleared after the first item list is shown so
     * later updates keep the user's scroll position.
     */
    private var scrollToBottom = false

    /**
     * A single snackbar reused for download progress and errors, so repeated messages update its
     * text instead of stacking new snackbars.
     */
    private var snackbar: Snackbar? = null
    /**
     * Non-null while the selection action mode is open; drag reordering is disabled during that
     * time.
     */
    var actionMode: ActionMode? = null

    override fun getFriendlyName() = "Playlist"

    /**
     * Built lazily so the callback can read actionMode and videoListAdapter, which are set up
     * after construction; it is attached to the list in setupUI.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(UP or DOWN or START or END, 0) {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Drag is allowed in all four directions only outside selection mode and never for
                // the header row, and swipe flags are always 0, so onSwiped is never triggered.
                val dragFlags = if (actionMode == null && viewHolder !is HeaderAdapter.ViewHolder) UP or DOWN or START or END else 0
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Only allow moving within playlist items and not outside of list
                val toPos = target.bindingAdapterPosition
                val fromPos = viewHolder.bindingAdapterPosition
                // Returns false when the target is the header, or has no adapter position (-1)
                // outside selection mode; otherwise both positions are indices into
                // videoListAdapter, not into the ConcatAdapter.
                if (target is HeaderAdapter.ViewHolder) {
                    return false
                }
                if (toPos < 0 && actionMode == null) {
                    return false
                }
                // Moves the item in the adapter's own list, animates the move, then saves the
                // whole new order through the view model on every step of the drag.
                videoListAdapter.moveItem(fromPos, toPos)
                videoListAdapter.notifyItemMoved(fromPos, toPos)
                viewModel.updatePlaylist(videoListAdapter.getItems())
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // no-op
            }

            // ACTION_STATE_IDLE arrives when the dragged row is released, so the final order is
            // saved once more at the end of each drag.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    val items = videoListAdapter.getItems()
                    viewModel.updatePlaylist(items)
                    // Moved rows keep the positions they were bound with; rebinding them once the
                    // row is released gives their tap handlers the new positions.
                    videoListAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * setupViewModel runs before setupUI, but LiveData only dispatches to observers once the view
     * lifecycle is started, so the adapters exist before any observer runs. getArgs comes last, so
     * loading starts only after the observers are registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupUI()
        getArgs()
        setHasOptionsMenu(true)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(PlaylistDetailsViewModel::class.java)
        viewModel.playlistItems.observe(viewLifecycleOwner, showPlaylistItems)
        viewModel.previewUrls.observe(viewLifecycleOwner, showPreview)
        viewModel.playlist.observe(viewLifecycleOwner, showPlaylist)
        viewModel.selectedItems.observe(viewLifecycleOwner, showSelectedItems)
        viewModel.downloads.observe(viewLifecycleOwner, showDownloads)
        viewModel.isDownloadingAll.observe(viewLifecycleOwner, updateHeader)
        viewModel.downloadCount.observe(viewLifecycleOwner, showDownloadCount)
        viewModel.notifyError.observe(viewLifecycleOwner, showError)
    }

    private fun getArgs() {
        // navArgs reads the fragment's arguments bundle; scrollToBottom is stored for the first
        // item-list update, and the playlist id starts loading in the view model.
        val args: PlaylistDetailsFragmentArgs by navArgs()
        val playlistId = args.playlistId
        scrollToBottom = args.scrollToBottom
        viewModel.setPlaylistId(playlistId)
    }

    private fun setupUI() {
        context?.let {
            // The fragment is passed twice, once as the video-selected listener and once as the
            // item click listener.
            videoListAdapter = PlaylistItemAdapter(it, this, this)
            // The three lambdas become the header's download, share and select-all click
            // listeners.
            headerAdapter = HeaderAdapter( { onDownloadPressed() }, { onSharePlaylist() }, { onSelectAll() })

            // The header is added first, so it is always at position 0 and playlist items start at
            // position 1 of the combined list.
            mergeAdapter = ConcatAdapter()
            mergeAdapter.addAdapter(headerAdapter)
            mergeAdapter.addAdapter(videoListAdapter)

            binding.playlistDetailsVideosList.layoutManager = LinearLayoutManager(context)
            binding.playlistDetailsVideosList.adapter = mergeAdapter
            itemTouchHelper.attachToRecyclerView(binding.playlistDetailsVideosList)
        }
    }

    /**
     * Navigates to the video's details screen with the item's media component id and its language.
     */
    override fun onVideoSelected(item: MediaPlaylistItem, tag: String?) {
        val action = PlaylistsFragmentDirections
            .videoDetailsAction(item.mediaComponent.mediaComponentId)
            .setMediaLanguage(item.mediaLanguage.asMediaLanguage())
        findNavController().navigate(action)
    }

    /**
     * Toggling and storing the selection happens in the view model; showSelectedItems then updates
     * the rows and action mode.
     */
    override fun onSelect(playlistItem: MediaPlaylistItem) {
        viewModel.selectItem(playlistItem.info)
    }

    override fun onShare(playlistItem: MediaPlaylistItem) {
        Social.shareToGeneric(
            requireActivity(),
            playlistItem.mediaComponent,
            playlistItem.mediaLanguage.asMediaLanguage(),
            AppAnalytics.ScreenType.PlaylistDetails
        )
    }

    /**
     * Analytics is recorded from the full item before the removal, which is keyed by the item's
     * info.
     */
    override fun onRemove(playlistItem: MediaPlaylistItem) {
        viewModel.removeItemAnalytics(playlistItem)
        viewModel.removeItem(playlistItem.info)
    }

    private fun onSelectAll() {
        viewModel.selectAll()
    }

    private fun onSharePlaylist() {
        viewModel.playlist.value?.let {
            Social.sharePlaylist(requireActivity(), it)
        }
    }

    /**
     * Removes duplicate media: an item is kept only the first time its mediaIdPair is seen. For
     * example, [A, B, A] becomes [A, B], so each video is counted once in the size estimate. The
     * order of first appearance is kept.
     */
    private fun onDownloadPressed() {
        viewModel.playlistItems.value?.let {
            val mediaIdPairs = HashSet<Any>()
            val mediaItems = ArrayList<MediaPlaylistItem>()
            for (item in it) {
                if (mediaIdPairs.add(item.playlistItem.mediaIdPair)) {
                    mediaItems.add(item)
                }
            }
            showDownloadDialog(mediaItems)
        }
    }

    /**
     * Receives the full item list after each change; it hides the loading spinner and passes the
     * count to the header, which uses it to compare against the selection count.
     */
    private val showPlaylistItems = Observer<List<MediaPlaylistItem>> {
        videoListAdapter.setMediaItems(it)
        binding.progressBar.visibility = View.GONE
        headerAdapter.setVideoCount(it.size)
        if (scrollToBottom) {
            scrollToBottom = false
            // With the header at position 0, position it.size is the last playlist item; for 5
            // items, position 5 is the fifth item.
            binding.playlistDetailsVideosList.scrollToPosition(it.size)
        }
    }

    private val showPreview = Observer<List<String>> {
        binding.playlistDetailsPreview.setPreviewUrls(it)
    }

    /**
     * A null playlist shows the not-found view and hides the playlist actions; either way the
     * options menu is invalidated so onPrepareOptionsMenu re-reads hasPlaylist.
     */
    private val showPlaylist = Observer<Playlist?> {
        if (it == null) {
            binding.playlistNotFoundView.visibility = View.VISIBLE
            hasPlaylist = false
            activity?.invalidateOptionsMenu()
        } else {
            hasPlaylist = true
            activity?.invalidateOptionsMenu()
            headerAdapter.setTitle(it.playlistName, it.getNumVideosAndOwner(resources))
        }
    }

    /**
     * The selection map drives both the action mode and the header: an empty map finishes the
     * action mode, and a non-empty one starts it if needed and shows the count in its title.
     */
    private val showSelectedItems = Observer<HashMap<Int, PlaylistItem>> {
        videoListAdapter.setSelectedItems(it)
        if (it.isEmpty()) {
            hideEditMode()
        } else {
            showEditMode()
            // Quantity string with the count used both to pick the plural form and as the format
            // argument, e.g. 3 selected.
            actionMode?.title = resources.getQuantityString(R.plurals.x_selected, it.size, it.size)
        }
        headerAdapter.setSelectCount(it.size)
    }

    private val showDownloads = Observer<List<Download>> { downloads ->
        videoListAdapter.setDownloads(downloads)
    }

    /**
     * The header only stores the flag, so a full rebind is needed for the download button to hide
     * or reappear.
     */
    private val updateHeader = Observer<Boolean> {
        headerAdapter.isDownloadingAll = it
        headerAdapter.notifyDataSetChanged()
    }


    /**
     * Starts the action mode only once; later selection changes only retitle it.
     */
    private fun showEditMode() {
        if (actionMode == null) {
            actionMode = activity?.startActionMode(actionModeCallback)
        }
    }

    /**
     * Finishing triggers onDestroyActionMode, which clears the selection; the resulting
     * empty-selection update calls this again while actionMode is already null, so nothing more
     * happens.
     */
    private fun hideEditMode() {
        actionMode?.finish()
    }

    /**
     * The menu is inflated once in onCreateActionMode; onPrepareActionMode returns false because
     * nothing about the menu changes afterwards.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater: MenuInflater = mode.menuInflater
            inflater.inflate(R.menu.playlist_video_selection_menu,
                menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        // "Add to another playlist" builds the dialog from the current selection before finish()
        // clears it, so the dialog still gets the selected media.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.action_add_to_another_playlist -> {
                    showPlaylistSelectionDialog()
                    mode.finish()
                    true
                }
                R.id.action_remove -> {
                    // The selected items are removed and the mode is finished only when the user
                    // confirms; cancelling keeps the selection and the action mode open.
                    PlaylistsFragment.showDeletePlaylistDialog(context) {
                        viewModel.removeSelectedItems()
                        mode.finish()
                    }
                    true
                }
                else -> false
            }
        }

        // Resetting actionMode re-enables drag reordering, and clearing the view model's selection
        // sends an empty map back to showSelectedItems.
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            viewModel.clearSelectedItems()
        }
    }

    /**
     * The size range shown is the sum of each item's low-quality size up to the sum of each item's
     * high-quality size. For example, two items with low sizes 100 and 150 bytes give 250. Each
     * sum is built as a Double and then truncated to Long.
     */
    private fun showDownloadDialog(mediaComponents: List<MediaPlaylistItem>) {
        var minFileSize: Double = 0.0
        for (item in mediaComponents) {
            minFileSize += item.mediaComponent.data.approximateDownloadLowFileSizeInBytes.toDouble()
        }

        val lowMinFileSize = minFileSize.toLong()

        var maxFileSize: Double = 0.0
        for (item in mediaComponents) {
            maxFileSize += item.mediaComponent.data.approximateDownloadHighFileSizeInBytes.toDouble()
        }

        val highMaxFileSize = maxFileSize.toLong()

        // Two callbacks, one for low and one for high quality. Each first checks whether the
        // network setting allows downloads, then checks free storage against its own total, and
        // only then starts the download. The third callback does nothing.
        FileUtils.showDownloadsDialog(
            this,
            lowMinFileSize,
            highMaxFileSize,
            {
                if (!JfmUtil.networkAllowsDownloads(requireContext())) {
                    showNetworkDontAllowDownloadSnackbar()
                } else {
                    if (viewModel.hasSufficientStorage(requireContext(), lowMinFileSize)) {
                        downloadAll(Download.DownloadType.LOW)
                    } else {
                        showInsufficientStorageSnackbar()
                    }
                }
            },
            {
                if (!JfmUtil.networkAllowsDownloads(requireContext())) {
                    showNetworkDontAllowDownloadSnackbar()
                } else {
                    if (viewModel.hasSufficientStorage(requireContext(), highMaxFileSize)) {
                        downloadAll(Download.DownloadType.HIGH)
                    } else {
                        showInsufficientStorageSnackbar()
                    }
                }
            },
            {}
        )
    }


    /**
     * Counts of 0 or less are ignored; a positive count shows or updates the shared download
     * snackbar.
     */
    private val showDownloadCount = Observer<Int> {
        if (it > 0) {
            Log.v(PlaylistDetailsFragment::class.java.toString(), "downloading $it videos")
            showDownloadSnackbar(it)
        }
    }

    /**
     * Only a true value reports an error; false leaves the UI unchanged.
     */
    private val showError = Observer<Boolean> {
        if (it) {
            Log.e(PlaylistDetailsFragment::class.java.toString(), "has error in downloads")
            showErrorSnackbar()
        }
    }

    private fun showDownloadSnackbar(numDownloads: Int) {
        val text = resources.getQuantityString(R.plurals.downloading_x_videos, numDownloads, numDownloads)
        makeSnackbar(text)
    }

    private fun showErrorSnackbar() {
        val text = resources.getString(R.string.DownloadStatusErrorDownloading)
        makeSnackbar(text)
    }

    /**
     * The snackbar is created once with a "view" action that opens the downloads screen; later
     * calls only replace its text. It is shown only when it is not already on screen, so rapid
     * updates don't restart it.
     */
    private fun makeSnackbar(msg: String) {
        if (snackbar == null) {
            activity?.let {
                snackbar = Snackbar.make(
                    it.findViewById(android.R.id.content),
                    msg,
                    Snackbar.LENGTH_SHORT
                ).setAction(R.string.view) {
                    findNavController().navigate(PlaylistDetailsFragmentDirections.openDownloadsAction())
                }
            }
        } else {
            snackbar?.setText(msg)
        }
        if (snackbar?.isShown != true) {
            snackbar?.show()
        }
    }

    /**
     * A one-off snackbar, separate from the shared one, with no action.
     */
    private fun showInsufficientStorageSnackbar() {
        activity?.let {
            Snackbar.make(
                it.findViewById(android.R.id.content),
                R.string.download_failed_insufficient_storage,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Its action opens settings with the download-only-on-Wi-Fi option targeted, so the user can
     * change the setting that blocked the download.
     */
    private fun showNetworkDontAllowDownloadSnackbar() {
        activity?.let {
            Snackbar.make(
                it.findViewById(android.R.id.content),
                R.string.download_failed_only_wifi_allowed,
                Snackbar.LENGTH_SHORT
            )
                .setAction(R.string.download_failed_only_wifi_allowed_change_action) {
                    val action = PlaylistDetailsFragmentDirections
                        .openSettingsAction()
                        .setGoForDownloadOnlyWifi(true)

                    findNavController().navigate(action)
                }.show()
        }
    }

    /**
     * Only runs when something is selected and the playlist is loaded; it passes the selected
     * items' media id pairs and the current playlist's id as a one-element set.
     */
    private fun showPlaylistSelectionDialog() {
        viewModel.selectedItems.value?.let { selectedItems ->
            if (selectedItems.isNotEmpty()) {
                // Uses the values of the selection map; its Int keys are not passed on.
                val mediaItems = selectedItems.values.map { it.mediaIdPair }.toList()
                viewModel.playlist.value?.playlistId?.let {
                    val dialog = PlaylistSelectionDialogFragment.newInstance(mediaItems, setOf(it))
                    dialog.setPlaylistDialogListener(this)
                    dialog.show(childFragmentManager, "add_to_playlist")
                }
            }
        }
    }

    /**
     * Single-row adapter for the playlist title, subtitle and the download, share and select-all
     * buttons. Which buttons show depends on the selection count compared with the video count.
     */
    class HeaderAdapter(private val downloadButtonListener: View.OnClickListener, private val shareButtonListener: View.OnClickListener, private val selectAllListener: View.OnClickListener) : RecyclerView.Adapter<HeaderAdapter.ViewHolder>() {

        var isDownloadingAll = false

        private var videoCount: Int = 0

        private var title: String = ""
        private var subtitle: String = ""

        /**
         * Starts at -1, so before any selection update it never equals a video count of 0 or more
         * and is not positive, which means download and share are shown.
         */
        private var selectCount = -1

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_playlist_header, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * Branches in order: everything selected hides all buttons; a partial selection shows only
         * select-all; no selection shows download and share. With 0 videos and 0 selected, the
         * first branch matches and every button is hidden.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.titleView.text = title
            viewHolder.subtitleView.text = subtitle
            when {
                selectCount == videoCount -> { // Show none
                    viewHolder.downloadButton.visibility = GONE
                    viewHolder.shareButton.visibility = GONE
                    viewHolder.selectAllButton.visibility = GONE
                }
                selectCount > 0 -> { // Select all
                    viewHolder.downloadButton.visibility = GONE
                    viewHolder.shareButton.visibility = GONE
                    viewHolder.selectAllButton.visibility = VISIBLE
                    viewHolder.selectAllButton.setOnClickListener(selectAllListener)
                }
                else -> { // Download and share
                    viewHolder.downloadButton.visibility = VISIBLE
                    viewHolder.shareButton.visibility = VISIBLE
                    viewHolder.selectAllButton.visibility = GONE
                    viewHolder.downloadButton.setOnClickListener(downloadButtonListener)
                    viewHolder.shareButton.setOnClickListener(shareButtonListener)
                }
            }
            // Applied after the branch, so an ongoing download-all hides the download button even
            // when it would otherwise show.
            if (isDownloadingAll) {
                viewHolder.downloadButton.visibility = GONE
            }
        }

        /**
         * Always one row, which is why playlist items start at position 1 of the ConcatAdapter.
         */
        override fun getItemCount(): Int {
            return 1
        }

        fun setTitle(title: String, subtitle: String) {
            this.title = title
            this.subtitle = subtitle
            notifyDataSetChanged()
        }

        /**
         * Stores the count without rebinding; it takes effect at the next rebind, for example the
         * one setSelectCount or setTitle triggers.
         */
        fun setVideoCount(videoCount: Int) {
            this.videoCount = videoCount
        }

        fun setSelectCount(itemCount: Int) {
            this.selectCount = itemCount
            notifyDataSetChanged()
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.playlist_details_title)
            val subtitleView: TextView = view.findViewById(R.id.playlist_details_subtitle)
            val downloadButton: CircleProgressBar = view.findViewById(R.id.downloadButton)
            val shareButton: View = view.findViewById(R.id.shareButton)
            val selectAllButton: View = view.findViewById(R.id.selectAllButton)
        }

    }

    /**
     * Called by PlaylistSelectionDialogFragment's listener interface; it opens the given playlist,
     * optionally scrolled to its end.
     */
    override fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean) {
        val action = PlaylistDetailsFragmentDirections.openPlaylistAction(playlistId, scrollToBottom)
        findNavController().navigate(action)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.playlist, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Notes, delete and rename are all hidden until the playlist has loaded, and hidden again if
     * it is reported missing.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (!hasPlaylist) {
            menu.findItem(R.id.action_playlist_notes).isVisible = false
            menu.findItem(R.id.action_playlist_delete).isVisible = false
            menu.findItem(R.id.action_playlist_rename).isVisible = false
        } else {
            menu.findItem(R.id.action_playlist_notes).isVisible = true
            menu.findItem(R.id.action_playlist_delete).isVisible = true
            menu.findItem(R.id.action_playlist_rename).isVisible = true
        }
    }

    /**
     * Every playlist action returns true even when the playlist is not yet loaded and nothing
     * happens.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_playlist_notes -> {
                viewModel.playlist.value?.let {
                    val action = PlaylistDetailsFragmentDirections.openPlaylistNotesAction(it.id)
                    findNavController().navigate(action)
                }
                true
            }
            R.id.action_playlist_rename -> {
                viewModel.playlist.value?.let {
                    renamePlaylistDialog(it).show()
                }
                true
            }
            // After the user confirms, the playlist is deleted through the view model and this
            // screen is popped, since it would otherwise show a deleted playlist.
            R.id.action_playlist_delete -> {
                viewModel.playlist.value?.let { playlist ->
                    PlaylistsFragment.showDeletePlaylistDialog(context, playlist) {
                        viewModel.deletePlaylist(playlist)
                        findNavController().popBackStack()
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun downloadAll(type: Download.DownloadType) {
        viewModel.downloadPlaylist(type)
    }

    /**
     * Returns the dialog without showing it; the caller shows it.
     */
    private fun renamePlaylistDialog(playlist: Playlist): AlertDialog {
        val layoutInflater = requireActivity().layoutInflater
        val viewInflated =
            layoutInflater.inflate(R.layout.rename_playlist_dialog_layout, null, false)

        val input = viewInflated.findViewById<EditText>(R.id.playlist_name)
        // append fills the field with the current name and leaves the cursor at its end.
        input.append(playlist.playlistName)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.rename_playlist)
            .setView(viewInflated)
            .setPositiveButton(R.string.rename) { di: DialogInterface, _: Int ->
                val newPlaylistName = input.text.toString()
                // A name that is empty after trimming is ignored, but a valid name is saved
                // untrimmed, so " A " is stored with its spaces. The local playlist object, the
                // view model and the header title are all updated.
                if (newPlaylistName.trim().isNotEmpty()) {
                    AppAnalytics.getInstance()
                        .eventRenamePlaylist(playlist, newPlaylistName, ScreenInfo())
                    playlist.playlistName = newPlaylistName
                    viewModel.renamePlaylist(newPlaylistName)
                    headerAdapter.setTitle(playlist.playlistName, playlist.getNumVideosAndOwner(resources))
                    headerAdapter.notifyDataSetChanged()
                    di.dismiss()
                }
            }
            .setNegativeButton(R.string.cancel, null).create()
        // Requests the soft keyboard as soon as the dialog window appears, so the name field can
        // be edited right away.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

}
