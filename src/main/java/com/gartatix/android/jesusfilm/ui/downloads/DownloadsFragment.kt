/*
 * Shows the user's downloaded videos in a RecyclerView, fed by a LiveData list from
 * DownloadsFragmentViewModel. onViewCreated builds the adapter, then the analytics tracker, then
 * the view model. The view model's observer pushes each new list into the adapter and switches the
 * empty view. Row callbacks come back to the fragment: play taps choose a local file or an HLS
 * stream, title taps open the details screen, and download buttons pause, resume or retry by
 * status. The menu sorts the list or deletes all downloads, and the state changes themselves are
 * handed to the view model.
 */
package com.gartatix.android.jesusfilm.ui.downloads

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
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.snackbar.Snackbar
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.databinding.FragmentDownloadsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.ui.browse.BrowseFragmentDirections
import com.gartatix.android.jesusfilm.ui.playlists.PlaylistSelectionDialogFragment
import com.gartatix.android.jesusfilm.ui.videoplayer.VideoRouter
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.sharing.Social

class DownloadsFragment : FragmentBase<FragmentDownloadsBinding>(),
        DownloadsListAdapter.ItemListener {

    /**
     * Assigned in setupViewModel. The menu, dialog and button handlers read it, and they can only
     * fire after onViewCreated.
     */
    private lateinit var viewModel: DownloadsFragmentViewModel
    /**
     * Set only when the activity and its application are non-null. It is read in the delete-all
     * confirmation.
     */
    private lateinit var analyticsTracker: AnalyticsTracker
    /**
     * Assigned in setupUI, which runs only when a context is present. The showDownloads observer
     * uses it.
     */
    private lateinit var adapter: DownloadsListAdapter

    /**
     * Gets every list the view model emits and passes it to the adapter, which diffs it against
     * the previous list.
     */
    private val showDownloads = Observer { downloads: List<MediaDownloadItem> ->
        adapter.updateList(downloads)
        // The empty view is switched on for an empty list and hidden again for a non-empty one.
        if (downloads.isEmpty()) {
            showEmptyView()
        } else {
            binding.emptyMessage.visibility = View.GONE
            binding.browseButton.visibility = View.GONE
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup) : FragmentDownloadsBinding {
        return FragmentDownloadsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        // setupUI runs before setupViewModel because LiveData that already holds a value delivers
        // it as soon as it is observed, and the observer needs the adapter.
        context?.let {
            setupUI(it)
        }

        activity?.application?.let {
            analyticsTracker = AnalyticsTracker.getInstance(it)
        }

        setupViewModel()
    }

    private fun setupUI(context: Context) {
        adapter = DownloadsListAdapter(
            context = context,
            listener = object : DownloadsListAdapter.OnVideoSelectedListener {
                // Calls VideoRouter.playVideo with a PlayInfo built from the tapped row.
                override fun onVideoSelected(download: MediaDownloadItem) {
                    // Play the local file when downloaded, otherwise stream it
                    val playInfo: PlayInfo = if (download.download.isDownloaded) {
                        PlayInfo(
                            download.mediaComponent,
                            download.mediaLanguage.asMediaLanguage(),
                            download.download.downloadPathAndFilename,
                            0L,
                            false
                        )
                    } else {
                        // The stream URL is built from the row's media language id and the current
                        // API session id.
                        val apiSessionId = SystemPreferences.getInstance().apiSessionId
                        val streamUrl = download.mediaComponent.data.getHlsUrl(
                            download.mediaIdPair.mediaLanguageId,
                            apiSessionId
                        )
                        PlayInfo(
                            download.mediaComponent,
                            download.mediaLanguage.asMediaLanguage(),
                            streamUrl
                        )
                    }

                    VideoRouter.playVideo(
                        requireActivity(),
                        playInfo
                    )
                }
            },
            bottomListener = object : DownloadsListAdapter.OnTitleTappedListener {
                override fun onTitleTapped(mediaComponent: MediaComponent, mediaLanguage: MediaLanguage) {
                    // The language is set on the action so the details screen opens in the
                    // download's language, not only for the component id.
                    val action = DownloadsFragmentDirections.videoDetailsAction(mediaComponent.data.mediaComponentId)
                    action.mediaLanguage = mediaLanguage
                    findNavController().navigate(action)
                }
            },
            itemListener = this
        )

        binding.downloadList.layoutManager = LinearLayoutManager(context)
        // Change animations are turned off right after attaching, so progress-only updates rebind
        // rows in place instead of cross-fading on every tick.
        binding.downloadList.adapter = adapter
        (binding.downloadList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The download button acts only in three states. Downloading pauses, paused resumes and a
     * download error retries, while any other status does nothing.
     */
    override fun onDownloadButtonClicked(item: MediaDownloadItem) {
        when (item.download.downloadStatus) {
            DownloadStatus.STATUS_DOWNLOADING -> pause(item)
            DownloadStatus.STATUS_PAUSED -> resume(item)
            DownloadStatus.STATUS_ERROR_DOWNLOADING -> retry(item)
            else -> {}
        }
    }

    private fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The text and click listener are set again on every empty list. The browse button logs an
     * analytics event before it navigates to browse.
     */
    private fun showEmptyView() {
        binding.emptyMessage.visibility = View.VISIBLE
        binding.emptyMessage.text = context?.getText(R.string.you_dont_have_any_downloads)

        binding.browseButton.visibility = View.VISIBLE
        binding.browseButton.setOnClickListener {
            viewModel.screenEvent(AnalyticEvent.EVENT_ID_OPEN_BROWSE, ScreenNames.DOWNLOADS.id)
            val action = BrowseFragmentDirections.browseVideosAction()
            findNavController().navigate(action)
        }
    }

    /**
     * Passes null as the second argument. Picking a playlist navigates through the dialog's own
     * NavController.
     */
    private fun openPlaylistSelectionDialog(itemsToAdd: List<MediaIdPair>) {
        val dialog = PlaylistSelectionDialogFragment.newInstance(itemsToAdd, null)

        dialog.setPlaylistDialogListener(object : PlaylistSelectionDialogFragment.PlaylistDialogListener {

            override fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean) {
                val action = DownloadsFragmentDirections.openPlaylistAction(playlistId, scrollToBottom)
                dialog.findNavController().navigate(action)
            }
        })

        // Shown through childFragmentManager, so the dialog is tied to this fragment.
        dialog.show(childFragmentManager, "AddToPlaylist")
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the same view model and its sort order survive a
        // configuration change.
        viewModel = ViewModelProvider(this).get(DownloadsFragmentViewModel::class.java)

        // Using viewLifecycleOwner removes the observer when the view is destroyed, so it never
        // touches a dead binding.
        viewModel.downloadsList.observe(viewLifecycleOwner, showDownloads)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the host or other fragments before this screen's menu is inflated.
        menu.clear()
        inflater.inflate(R.menu.downloads_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sort_by -> {
                // The enum ordinal serves as the checked index, with 0 when no order is set yet.
                // The chosen position indexes values() directly, so position 2 maps to
                // values()[2]. This only works while the string array and the enum keep the same
                // order.
                val currentSortPosition: Int = viewModel.sortOrder.value?.ordinal ?: 0
                activity?.let {

                    AlertDialog.Builder(it)
                            .setTitle(R.string.sort_by)
                            .setSingleChoiceItems(R.array.my_videos_sort_options, currentSortPosition)
                            { dialog, position ->
                                val sortOrder = DownloadsFragmentViewModel.DownloadSortOrder.values()[position]

                                // Fetches the tracker again here instead of using the field, which
                                // may be unset.
                                activity?.application?.let { application ->
                                    AnalyticsTracker.getInstance(application)
                                            .sortEvent(AnalyticEvent.EVENT_ID_TAP_SORT, sortOrder.toString())
                                }

                                sort(sortOrder)
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                }
                true
            }
            R.id.action_delete_all -> {
                showDeleteAllDialog()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showDeleteAllDialog() {
        val dialog: AlertDialog? = activity?.let {
            AlertDialog.Builder(it)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val numDeleted = viewModel.downloadsList.value?.size?:0
                        analyticsTracker.amountOfItemsEvent(AnalyticEvent.EVENT_ID_DELETE_ALL_DOWNLOADS.id, numDeleted)

                        deleteAll()
                        showSnackbar(getString(R.string.deleted_x, numDeleted))
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .setMessage(R.string.delete_all_videos)
                    .create()
        }

        // The dialog is null when the fragment has no activity, and then nothing is shown.
        dialog?.show()
    }

    private fun pause(item: MediaDownloadItem) {
        viewModel.pauseDownload(item)
    }

    private fun retry(item: MediaDownloadItem) {
        viewModel.retryDownload(item)
    }

    private fun resume(item: MediaDownloadItem) {
        viewModel.resumeDownload(item)
    }

    private fun deleteAll() {
        viewModel.deleteAll()
    }

    private fun sort(mode: DownloadsFragmentViewModel.DownloadSortOrder) {
        viewModel.setSortOrder(mode)
    }

    override fun onItemAddToPlaylist(item: MediaDownloadItem) {
        // Wraps the single row's pair in a list, because the dialog takes a list of items.
        openPlaylistSelectionDialog(arrayListOf(item.download.mediaIdPair))
    }

    /**
     * Deletion goes through the view model. The snackbar fills deleted_x with the video title
     * here, but with a count in delete-all.
     */
    override fun onItemRemove(item: MediaDownloadItem) {
        viewModel.deleteDownload(item)
        showSnackbar(getString(R.string.deleted_x, item.mediaComponent.metadata.title))
    }

    override fun onItemShare(item: MediaDownloadItem) {
        // Shares the row's component and language, tagged with the VideoDetails screen type.
        Social.shareToGeneric(requireActivity(), item.mediaComponent, item.mediaLanguage.asMediaLanguage(), AppAnalytics.ScreenType.VideoDetails)
    }

    /**
     * Returns a fixed label for this screen.
     */
    override fun getFriendlyName(): String {
        return "Browse Downloads"
    }
}
