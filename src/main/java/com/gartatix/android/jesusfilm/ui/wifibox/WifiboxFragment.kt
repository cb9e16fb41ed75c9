/*
 * Shows a downloadable video catalog grouped by language, lets the user download, pause, resume or
 * delete everything, one language group or one video, and shows overall progress in a header. The
 * view model's LiveData drives the screen, and three observers run in response: one fills the
 * adapter and the header subtitle from the grouped items, one passes the download records to the
 * adapter, and one redraws the header for the overall download status. User actions come back
 * through the header click listeners and the adapter's listener callbacks, and each one is passed
 * straight to the matching view model method. The adapter and view model are lateinit, so setupUI
 * must run before setupViewModel registers observers that use them.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.databinding.FragmentWifiboxBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.DownloadUIStatus
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaWifiBoxItem

class WifiboxFragment : FragmentBase<FragmentWifiboxBinding>(), WifiboxAdapter.DownloadActionListener {

    companion object {
        private val TAG = WifiboxFragment::class.java.simpleName
    }

    private lateinit var viewModel: WifiboxViewModel
    private lateinit var adapter: WifiboxAdapter

    /**
     * The first when sets the progress bar and size text, and the second sets the header title,
     * click action, delete button and colours.
     */
    @SuppressLint("SetTextI18n")
    private val showDownloadAllStatus = Observer<DownloadUIStatus> { downloadStatus ->
        when (downloadStatus) {
            DownloadUIStatus.DOWNLOADING, DownloadUIStatus.PAUSED -> {
                // While downloading or paused the size line reads "downloaded / total"; other
                // states show only the total.
                val totalSize = viewModel.totalDownloadSize
                var progress = 0
                viewModel.downloads.value?.let {
                    progress = calculateTotalProgess(it)
                }

                // If the downloads list has no value yet, the bar is drawn at 0 percent.
                binding.allDownloadsProgressBar.setProgressAndStatus(progress, downloadStatus)
                val downloadSize = viewModel.downloadedSize

                binding.headerSubtitle2.text =
                    Formatter.formatShortFileSize(context, downloadSize) + " / " +
                            Formatter.formatShortFileSize(context, totalSize)
            }
            else -> {
                val totalSize = viewModel.totalDownloadSize

                binding.allDownloadsProgressBar.setStatus(downloadStatus)
                binding.headerSubtitle2.text = Formatter.formatShortFileSize(context, totalSize)
            }
        }

        binding.allDownloadsProgressBar.visibility = View.VISIBLE
        // The header click action changes with the status: download all, pause all or resume all.
        // Delete all is offered only when paused or completed, and only after the user confirms in
        // a dialog.
        when (downloadStatus) {
            // no downloads
            DownloadUIStatus.UNDOWNLOADED -> {
                binding.headerTitle.text = getString(R.string.wifibox_download_all_short)
                binding.wifiBoxHeader.isEnabled = true
                binding.wifiBoxHeader.setOnClickListener { onDownloadAll() }
                binding.deleteAllButton.visibility = View.INVISIBLE
                with(ContextCompat.getColor(requireContext(), R.color.JfmRed600)) {
                    binding.headerTitle.setTextColor(this)
                    binding.headerSubtitle.setTextColor(this)
                    binding.headerSubtitle2.setTextColor(this)
                }
            }
            DownloadUIStatus.DOWNLOADING -> {
                binding.headerTitle.text = getString(R.string.downloading)
                binding.wifiBoxHeader.isEnabled = true
                binding.wifiBoxHeader.setOnClickListener { onPauseAll() }
                binding.deleteAllButton.visibility = View.INVISIBLE
                with(ContextCompat.getColor(requireContext(), R.color.JfmRed600)) {
                    binding.headerTitle.setTextColor(this)
                    binding.headerSubtitle.setTextColor(this)
                    binding.headerSubtitle2.setTextColor(this)
                }
            }
            DownloadUIStatus.PAUSED -> {
                binding.headerTitle.text = getString(R.string.wifibox_paused)
                binding.wifiBoxHeader.isEnabled = true
                binding.wifiBoxHeader.setOnClickListener { onResumeAll() }
                binding.deleteAllButton.visibility = View.VISIBLE
                binding.deleteAllButton.setOnClickListener { showDeleteAllVideosDialog { onDeleteAll() } }
                with(ContextCompat.getColor(requireContext(), R.color.brownish_grey)) {
                    binding.headerTitle.setTextColor(this)
                    binding.headerSubtitle.setTextColor(this)
                    binding.headerSubtitle2.setTextColor(this)
                    binding.deleteAllButton.setColorFilter(this)
                }
            }
            // all downloaded
            DownloadUIStatus.COMPLETED -> {
                binding.headerTitle.text = getString(R.string.wifibox_all_downloaded)
                binding.wifiBoxHeader.isEnabled = false
                binding.deleteAllButton.visibility = View.VISIBLE
                binding.deleteAllButton.setOnClickListener { showDeleteAllVideosDialog { onDeleteAll() } }
                with(ContextCompat.getColor(requireContext(), R.color.dark_text)) {
                    binding.headerTitle.setTextColor(this)
                    binding.headerSubtitle.setTextColor(this)
                    binding.headerSubtitle2.setTextColor(this)
                    binding.deleteAllButton.setColorFilter(this)
                }
            }
            else -> {
                binding.wifiBoxHeader.isEnabled = false
                binding.deleteAllButton.visibility = View.INVISIBLE
                with(ContextCompat.getColor(requireContext(), R.color.JfmRed600)) {
                    binding.headerTitle.setTextColor(this)
                    binding.headerSubtitle.setTextColor(this)
                    binding.headerSubtitle2.setTextColor(this)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private val showItems = Observer<Map<LocalizedMediaLanguage, List<MediaWifiBoxItem>>> { data ->
        binding.loadingProgressBar.hide()
        // Each language key becomes a parent row whose size is the sum of its items' byte sizes,
        // added as doubles and then cut to a Long. Its progress starts at 0 and its status at
        // UNDOWNLOADED, until download info is applied.
        val mapped = data.mapKeys {
            val size = it.value.fold(0.0) { acc, item ->
                acc + item.wifiBoxItem.sizeInBytes
            }.toLong()

            WifiboxAdapter.ParentItem(it.key.nameWithNative, 0, DownloadUIStatus.UNDOWNLOADED, size, null)
        }.mapValues {
            it.value.map { element ->
                WifiboxAdapter.ChildItem(element, null)
            }
        }

        adapter.setItems(mapped)
        // Download state is applied again after setItems so the new rows show current progress
        // instead of the UNDOWNLOADED placeholder.
        viewModel.downloads.value?.let { adapter.setDownloadInfo(it) }

        // For example, two languages with 3 and 4 items give "7 videos • 2 languages", using
        // plural resources.
        val videoAmount = data.values.fold(0) { acc, value ->
            acc + value.size
        }

        val languageAmount = data.keys.size

        // If the fragment has no context, both counts fall back to empty text.
        val videoAmountString = this.context?.resources?.getQuantityString(R.plurals.x_videos, videoAmount, videoAmount)
                ?: ""
        val languageAmountString = this.context?.resources?.getQuantityString(R.plurals.x_languages, languageAmount, languageAmount)
                ?: ""

        binding.headerSubtitle.text = "$videoAmountString • $languageAmountString"
    }

    private val showDownloadInfo = Observer<List<Download>> {
        adapter.setDownloadInfo(it)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWifiboxBinding {
        return FragmentWifiboxBinding.inflate(inflater, container, false)
    }

    // init need to get called after binding is not null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        context?.apply {
            setupUI(this)
        }
        setupViewModel()
    }

    fun setupUI(context: Context) {
        adapter = WifiboxAdapter(context, this)
        binding.wifiBoxRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.wifiBoxRecyclerView.adapter = adapter
        // A change duration of 0 means frequent progress updates rebind rows without a crossfade
        // animation.
        binding.wifiBoxRecyclerView.itemAnimator?.changeDuration = 0
        binding.loadingProgressBar.show()
    }

    fun setupViewModel() {
        // The view model is scoped to this fragment.
        viewModel = ViewModelProvider(this).get(WifiboxViewModel::class.java)
        // Observers are tied to the view lifecycle, so they stop before the binding is gone.
        viewModel.downloadAllStatus.observe(viewLifecycleOwner, showDownloadAllStatus)
        viewModel.itemGroups.observe(viewLifecycleOwner, showItems)
        viewModel.downloads.observe(viewLifecycleOwner, showDownloadInfo)
    }

    /**
     * Returns the mean percent over all downloads, in the range 0 to 100. For example, downloads
     * at 100, 50 and 0 give 150 / 300 * 100 = 50. An empty list gives 0 / 0.0, which is NaN, and
     * toInt turns that into 0.
     */
    private fun calculateTotalProgess(downloads: List<Download>): Int {
        val total = (100 * downloads.size).toDouble()
        return ((downloads.fold(0) { acc, download ->
            acc + download.progressInPercent
        } / total) * 100).toInt()
    }

    /**
     * onConfirm runs only when the user presses the positive button; cancel just closes the
     * dialog.
     */
    private fun showDeleteAllVideosDialog(onConfirm: () -> Unit) {
        AlertDialog.Builder(requireActivity())
                .setTitle(R.string.delete_all_videos)
                .setPositiveButton(R.string.delete) { _, _ ->
                    onConfirm()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .create()
                .show()
    }

    private fun onDownloadAll() {
        viewModel.downloadAll()
    }

    private fun onPauseAll() {
        viewModel.pauseAll()
    }

    private fun onResumeAll() {
        viewModel.resumeAll()
    }

    private fun onDeleteAll() {
        viewModel.deleteAll()
    }

    /**
     * Group callbacks come from the adapter's parent rows and pass the whole list of that
     * language's items to the view model.
     */
    override fun onDownloadGroup(videos: List<MediaWifiBoxItem>) {
        viewModel.downloadGroup(videos)
    }

    override fun onPauseGroup(videos: List<MediaWifiBoxItem>) {
        viewModel.pauseGroup(videos)
    }

    override fun onResumeGroup(videos: List<MediaWifiBoxItem>) {
        viewModel.resumeGroup(videos)
    }

    override fun onDeleteGroup(videos: List<MediaWifiBoxItem>) {
        viewModel.deleteGroup(videos)
    }

    override fun onDownloadVideo(video: MediaWifiBoxItem) {
        viewModel.downloadVideo(video)
    }

    /**
     * The Download record from the adapter is not passed on; the view model is given only the
     * video.
     */
    override fun onPauseVideoDownload(video: MediaWifiBoxItem, download: Download) {
        viewModel.pauseDownload(video)
    }

    override fun onResumeVideoDownload(video: MediaWifiBoxItem, download: Download) {
        viewModel.resumeDownload(video)
    }

    override fun onDeleteVideo(video: MediaWifiBoxItem, download: Download) {
        viewModel.deleteDownload(video)
    }

    /**
     * Returns a fixed label for this screen.
     */
    override fun getFriendlyName(): String {
        return "WifiBox"
    }
}
