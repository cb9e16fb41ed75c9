/*
 * Binds an expandable list of video groups and their videos to rows that show download progress, a
 * status subtitle and download, pause, resume and delete controls, and forwards each tap to a
 * DownloadActionListener. Header rows and child rows are bound by separate methods, and each one
 * sets button enabled state, visibility and click handling from a DownloadUIStatus. New Download
 * records arrive through setDownloadInfo. It snapshots the visible items, attaches each Download
 * to its child through mapGroupDownloadInfo and lets each ParentItem recompute its status,
 * progress and byte total. It then dispatches either a DiffUtil result or a full refresh.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.content.Context
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.model.DownloadUIStatus
import com.gartatix.android.jesusfilm.model.MediaWifiBoxItem
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar
import com.gartatix.android.jesusfilm.ui.wifibox.expandable.ExpandableGroup
import com.gartatix.android.jesusfilm.ui.wifibox.expandable.ExpandableRecyclerViewAdapter
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.Util

import kotlin.math.floor

/**
 * The context is used both for string resources and to build the confirmation dialogs, so it must
 * be one that dialogs can be shown from.
 */
class WifiboxAdapter(
    private val context: Context,
    val listener: DownloadActionListener
) : ExpandableRecyclerViewAdapter<WifiboxAdapter.ParentItem, WifiboxAdapter.ChildItem, WifiboxAdapter.HeaderViewHolder, WifiboxAdapter.ItemViewHolder>() {

    override fun onCreateViewHolderHeader(parent: ViewGroup): HeaderViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wifibox_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onCreateViewHolderItem(parent: ViewGroup): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wifibox_subitem, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Takes milliseconds, truncates them to whole seconds and below 60 seconds shows seconds;
     * otherwise it shows floored minutes, so 125000 ms gives s = 125 and then 2 minutes.
     */
    private fun prettyVideoLength(length: Long): String {
        val prettyLength: String
        val s: Int = (length / 1000).toInt()
        if (s < 60) {
            prettyLength = Util.getString(context, R.string.x_sec, s)
        } else {
            val min = floor(s.toDouble() / 60).toInt()
            prettyLength = Util.getString(context, R.string.x_min, min)
        }

        return prettyLength

    }

    /**
     * Views are recycled, so every handled status must set the enabled state, visibility and
     * listeners itself. QUEUED and ERROR fall to the logging branch, which disables the progress
     * button, hides the delete button and clears both listeners.
     */
    override fun onBindViewHolderHeader(
        vh: HeaderViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<ParentItem, ChildItem>
    ) {
        val parent = group.parent
        vh.title.text = parent.title

        // The child count drives the plural form, so a group of 1 and a group of 3 pick different
        // quantity strings.
        val videoCount = group.children.size
        vh.subtitleView.text = context.resources.getQuantityString(R.plurals.x_items, videoCount, videoCount)
        vh.progressButton.setProgressAndStatus(parent.downloadProgress, parent.downloadStatus)
        // The group form of the subtitle passes the summed byte progress, which ParentItem fills
        // only while DOWNLOADING or PAUSED.
        vh.subtitleView2.text = getSubtitleForStatus(parent.downloadStatus, parent.totalDownloadSize, true, parent.portionDownloadSize)

        when (parent.downloadStatus) {
            DownloadUIStatus.COMPLETED -> {
                vh.progressButton.isEnabled = false
                vh.deleteButton.visibility = View.VISIBLE
                vh.deleteButton.setOnClickListener {
                    // The dialog title shows how many videos will go; only on confirmation are all
                    // child videos, whatever their own state, handed to onDeleteGroup.
                    showDeleteVideoGroupDialog(group.children.size) {
                        val videosToDelete = group.children.map { it.video }
                        listener.onDeleteGroup(videosToDelete)
                    }
                }
            }
            DownloadUIStatus.DOWNLOADING -> {
                vh.progressButton.isEnabled = true
                vh.progressButton.setOnClickListener {
                    val videosToPause = group.children.map { it.video }
                    listener.onPauseGroup(videosToPause)
                }
                vh.deleteButton.visibility = View.INVISIBLE

            }
            DownloadUIStatus.PAUSED -> {
                vh.progressButton.isEnabled = true
                vh.progressButton.setOnClickListener {
                    // Resume sends every child video, including any that have no Download record
                    // yet.
                    val videosToDownload = group.children.map { it.video }
                    listener.onResumeGroup(videosToDownload)
                }
                vh.deleteButton.isEnabled = true
                vh.deleteButton.visibility = View.VISIBLE
                vh.deleteButton.setOnClickListener {
                    showDeleteVideoGroupDialog(group.children.size) {
                        val videosToDelete = group.children.map { it.video }
                        listener.onDeleteGroup(videosToDelete)
                    }
                }

            }
            DownloadUIStatus.UNDOWNLOADED -> {
                vh.progressButton.isEnabled = true
                vh.progressButton.setOnClickListener {
                    val videosToDownload = group.children.map { it.video }
                    listener.onDownloadGroup(videosToDownload)
                }
                vh.deleteButton.visibility = View.INVISIBLE
            }
            else -> {
                vh.progressButton.isEnabled = false
                vh.progressButton.setOnClickListener(null)
                vh.deleteButton.visibility = View.INVISIBLE
                vh.deleteButton.setOnClickListener(null)
                Log.w("wifibox", "warning, unknown state ${parent.downloadStatus.name}")
            }
        }
    }

    override fun onBindViewHolderItem(
        vh: ItemViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<ParentItem, ChildItem>,
        childIndex: Int
    ) {
        val video = group.children[childIndex].video
        val downloadInfo = group.children[childIndex].downloadInfo
        vh.title.text = video.mediaComponent.metadata.title

        // With no Download record the row shows zero progress as UNDOWNLOADED rather than leaving
        // the previous row's values.
        if (downloadInfo != null) {
            vh.progressButton.setProgressAndStatus(
                downloadInfo.progressInPercent,
                DownloadUIStatus.fromDownloadStatus(downloadInfo.downloadStatus)
            )
        } else {
            vh.progressButton.setProgressAndStatus(0, DownloadUIStatus.UNDOWNLOADED)
        }

        // The same fallback as above, kept as a value so the click handler and the subtitle share
        // one status.
        val status = downloadInfo?.downloadStatus?.let { DownloadUIStatus.fromDownloadStatus(it) }
            ?: DownloadUIStatus.UNDOWNLOADED
        val prettyFileSize = Formatter.formatShortFileSize(context, video.wifiBoxItem.sizeInBytes)

        // A video with no record takes a short path: tapping starts its download, delete is hidden
        // and the subtitle shows the file size; the return skips the status handling below, which
        // needs a non-null record.
        if (downloadInfo == null) {
            vh.progressButton.isEnabled = true
            vh.progressButton.setOnClickListener {
                listener.onDownloadVideo(video)
            }
            vh.deleteButton.visibility = View.INVISIBLE
            vh.subtitle.text = context.getString(R.string.wifibox_download, prettyFileSize)
            return
        }

        // The status is captured at bind time, and onItemProgressButtonClicked decides the action
        // from it; a later setDownloadInfo rebinds the row, so the captured value follows the
        // status on screen.
        vh.progressButton.setOnClickListener {
            onItemProgressButtonClicked(status, video, downloadInfo)
        }

        // Only DOWNLOADING and PAUSED pass bytes so far, so only those subtitles get the portion
        // form; every other status is formatted with the full size.
        val currentDownloadSize = when (status) {
            DownloadUIStatus.DOWNLOADING -> downloadInfo.progressInBytes
            DownloadUIStatus.PAUSED -> downloadInfo.progressInBytes
            else -> null
        }

        vh.subtitle.text = getSubtitleForStatus(status, video.wifiBoxItem.sizeInBytes, false, currentDownloadSize)

        when (status) {
            DownloadUIStatus.COMPLETED -> {
                vh.progressButton.isEnabled = false
                vh.deleteButton.visibility = View.VISIBLE
                vh.deleteButton.setOnClickListener {
                    showDeleteVideoDialog {
                        listener.onDeleteVideo(video, downloadInfo)
                    }
                }
            }
            // While queued or downloading, delete is hidden and the progress button pauses.
            DownloadUIStatus.QUEUED,
            DownloadUIStatus.DOWNLOADING -> {
                vh.progressButton.isEnabled = true
                vh.deleteButton.visibility = View.INVISIBLE
            }
            DownloadUIStatus.PAUSED -> {
                vh.progressButton.isEnabled = true
                vh.deleteButton.visibility = View.VISIBLE
                vh.deleteButton.setOnClickListener {
                    showDeleteVideoDialog {
                        listener.onDeleteVideo(video, downloadInfo)
                    }
                }
            }
            DownloadUIStatus.UNDOWNLOADED -> {
                vh.progressButton.isEnabled = true
                vh.deleteButton.visibility = View.INVISIBLE
            }
            // ERROR keeps the progress button enabled (it resumes) and also allows deleting the
            // failed download.
            DownloadUIStatus.ERROR -> {
                vh.progressButton.isEnabled = true
                vh.deleteButton.visibility = View.VISIBLE
                vh.deleteButton.setOnClickListener {
                    showDeleteVideoDialog {
                        listener.onDeleteVideo(video, downloadInfo)
                    }
                }
            }
        }
    }

    /**
     * PAUSED and ERROR both resume, DOWNLOADING and QUEUED both pause, and UNDOWNLOADED starts a
     * fresh download; COMPLETED does nothing here, and its button is bound disabled.
     */
    private fun onItemProgressButtonClicked(
        downloadStatus: DownloadUIStatus,
        video: MediaWifiBoxItem,
        downloadInfo: Download
    ) {
        when (downloadStatus) {
            DownloadUIStatus.PAUSED -> {
                listener.onResumeVideoDownload(video, downloadInfo)
            }
            DownloadUIStatus.DOWNLOADING,
            DownloadUIStatus.QUEUED -> {
                listener.onPauseVideoDownload(video, downloadInfo)
            }
            DownloadUIStatus.UNDOWNLOADED -> {
                listener.onDownloadVideo(video)
            }
            DownloadUIStatus.ERROR -> {
                listener.onResumeVideoDownload(video, downloadInfo)
            }
            else -> {}
        }
    }

    private fun getSubtitleForStatus(downloadStatus: DownloadUIStatus, fileSizeInBytes: Long, isGroup: Boolean, filePortionInBytes: Long?): String {
        // The when is used as an expression over the enum, so a new DownloadUIStatus value will
        // not compile until it is given a string here.
        val res = when (downloadStatus) {
            DownloadUIStatus.UNDOWNLOADED -> if (isGroup) R.string.wifibox_download_all_short else R.string.wifibox_download
            DownloadUIStatus.QUEUED -> R.string.DownloadStatusQueued
            DownloadUIStatus.DOWNLOADING -> R.string.DownloadStatusDownloading
            DownloadUIStatus.PAUSED -> R.string.wifibox_paused
            DownloadUIStatus.COMPLETED -> R.string.wifibox_downloaded
            DownloadUIStatus.ERROR -> R.string.error
        }
        // The order of checks matters: ERROR returns plain text; a template containing "%s" gets
        // the raw byte count and never the portion; only after that does a known portion, such as
        // 3000000 of 10000000 bytes while PAUSED, go to the portion formatter, and everything else
        // gets the size formatter.
        return when {
            res == R.string.error -> context.getString(res)
            context.getString(res).contains("%s") -> context.getString(res, fileSizeInBytes)
            filePortionInBytes != null -> LocaleUtils.formatStringWithFilePortion(context, res, filePortionInBytes, fileSizeInBytes)
            else -> LocaleUtils.formatStringWithFileSize(context, res, fileSizeInBytes)
        }
    }

    /**
     * onConfirm runs only from the positive button; the negative button just dismisses.
     */
    private fun showDeleteVideoDialog(onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.wifibox_delete_video)
            .setPositiveButton(R.string.delete) { dialog, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> }
            .create()
            .show()
    }

    /**
     * The title is a plural resource filled with the count, so deleting 1 video and deleting 4
     * read differently.
     */
    private fun showDeleteVideoGroupDialog(videoCount: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(context.resources.getQuantityString(R.plurals.delete_x_videos, videoCount, videoCount))
            .setPositiveButton(R.string.delete) { dialog, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> }
            .create()
            .show()
    }

    /** Maps new Download items onto the visible items and triggers a partial adapter update where possible. */
    fun setDownloadInfo(downloadInfos: List<Download>) {
        // Copies previous state before mapping new information
        val oldList = mutableListOf<Any>()
        // Copies are needed because mapGroupDownloadInfo mutates the ParentItem and ChildItem
        // objects in place; if visibleItems holds those same objects, old and new would compare
        // equal and DiffUtil would report no change. Data class copy is shallow, but
        // ChildItem.downloadInfo is reassigned, not mutated, so the copy keeps the old record.
        for (item in visibleItems) {
            when (item) {
                is ParentItem -> oldList += item.copy()
                is ChildItem -> oldList += item.copy()
                else -> oldList += item
            }
        }

        // After this call visibleItems reflects the new records, so the snapshot above must be
        // taken first.
        mapGroupDownloadInfo(downloadInfos)

        // Calculate diff if lists sizes are the same, else just do a regular update
        if (oldList.size != visibleItems.size) {
            notifyDataSetChanged()
        } else {
            // The new list is the live visibleItems itself, compared position by position with the
            // snapshot.
            val newList = visibleItems
            // calculateDiff runs synchronously on the calling thread.
            val diffResult = DiffUtil.calculateDiff(DownloadsDiffUtil(oldList, newList))
            diffResult.dispatchUpdatesTo(this)
        }
    }

    private fun mapGroupDownloadInfo(downloads: List<Download>) {
        for (group in groups) {
            val groupDownloadList = mutableListOf<Download>()
            // associateBy keeps the last Download for any duplicate mediaIdPair, so only one
            // record reaches a child.
            val idDownloadMap = downloads.associateBy { it.mediaIdPair }

            // Downloads are not guaranteed to be non-null. Some videos are not downloaded and have null values
            for (video in group.children) {
                val download = idDownloadMap[video.video.mediaIdPair]
                if (download != null) {
                    groupDownloadList += download
                }
                // Assigning even a null clears a record that has disappeared, so the child falls
                // back to the no-record binding.
                video.downloadInfo = download
            }
            // The child count is passed separately because the list holds only children that have
            // records; for 5 children with 2 records the group gets childCount 5 and a list of 2.
            group.parent.setDownloadInfo(group.children.size, groupDownloadList)
        }
    }

    /**
     * Single-video actions receive the Download record except when starting a download, which has
     * none yet; group actions receive the videos only.
     */
    interface DownloadActionListener {
        fun onDownloadVideo(video: MediaWifiBoxItem)
        fun onPauseVideoDownload(video: MediaWifiBoxItem, download: Download)
        fun onResumeVideoDownload(video: MediaWifiBoxItem, download: Download)
        fun onDeleteVideo(video: MediaWifiBoxItem, download: Download)

        fun onPauseGroup(videos: List<MediaWifiBoxItem>)
        fun onDownloadGroup(videos: List<MediaWifiBoxItem>)
        fun onResumeGroup(videos: List<MediaWifiBoxItem>)
        fun onDeleteGroup(videos: List<MediaWifiBoxItem>)
    }

    class HeaderViewHolder(itemView: View) : GroupViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.section_header)
        val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
        val subtitleView2: TextView = itemView.findViewById(R.id.subtitle2)
        val root: View = itemView.findViewById(R.id.root)
        private val collapseButton: ImageView = itemView.findViewById(R.id.collapseButton)
        val progressButton: CircleProgressBar = itemView.findViewById(R.id.progressButton)
        val deleteButton: View = itemView.findViewById(R.id.deleteButton)

        /**
         * The base class handles the expand state first, then the arrow image is swapped; collapse
         * mirrors this with the other drawable.
         */
        override fun expand() {
            super.expand()
            collapseButton.setImageResource(R.drawable.ic_collapsable_collapse)
        }

        override fun collapse() {
            super.collapse()
            collapseButton.setImageResource(R.drawable.ic_collapsable_expand)
        }
    }

    class ItemViewHolder(itemView: View) : ChildViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)
        val progressButton: CircleProgressBar = itemView.findViewById(R.id.progressBar)
        val deleteButton: View = itemView.findViewById(R.id.deleteButton)
    }

    /**
     * Progress is -1 and the portion is null whenever the group is neither DOWNLOADING nor PAUSED,
     * and setDownloadInfo keeps those values consistent.
     */
    data class ParentItem(
        val title: String,
        var downloadProgress: Int = -1,
        var downloadStatus: DownloadUIStatus = DownloadUIStatus.UNDOWNLOADED,
        val totalDownloadSize: Long,
        var portionDownloadSize: Long? = null,
    ) {
        /**
         * The status is decided by WifiboxViewModel.determineDownloadStatusForGroup from the child
         * count and the records; progress and byte sum are then derived only for DOWNLOADING and
         * PAUSED.
         */
        fun setDownloadInfo(childCount: Int, downloads: List<Download>) {
            downloadStatus =
                WifiboxViewModel.determineDownloadStatusForGroup(childCount, downloads)
            downloadProgress = when (downloadStatus) {
                DownloadUIStatus.DOWNLOADING,
                DownloadUIStatus.PAUSED -> calculateGroupProgress(downloads)
                else -> -1
            }
            portionDownloadSize = when (downloadStatus) {
                DownloadUIStatus.DOWNLOADING,
                DownloadUIStatus.PAUSED -> downloads.sumOf { it.progressInBytes }
                else -> null
            }
        }

        /**
         * Averages the percentages of the records present, not of all children: downloads at 40
         * and 90 give 130 / 200 * 100 = 65. An empty list yields 0 / 0.0, which is NaN, and
         * converts to 0.
         */
        private fun calculateGroupProgress(downloads: List<Download>): Int {
            val resolution = 100
            val totalItemPercent = downloads.size.toDouble() * resolution
            val totalProgress = downloads.sumOf { it.progressInPercent }
            return (((totalProgress / totalItemPercent) * resolution).toInt())
        }
    }

    /**
     * downloadInfo is null for a video with no Download record; mapGroupDownloadInfo reassigns it
     * on every update.
     */
    data class ChildItem(
        val video: MediaWifiBoxItem,
        var downloadInfo: Download?
    )

    /**
     * Compares the snapshot taken in setDownloadInfo with the mutated visible list, which
     * setDownloadInfo only does when both have the same size.
     */
    class DownloadsDiffUtil(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Headers match by title and children by mediaIdPair; a header against a child never
         * matches, so a position that changes kind is a remove plus an insert.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return if (oldItem is ParentItem && newItem is ParentItem) {
                oldItem.title == newItem.title
            } else if (oldItem is ChildItem && newItem is ChildItem) {
                oldItem.video.mediaIdPair == newItem.video.mediaIdPair
            } else {
                false
            }
        }

        /**
         * Only status and percent progress count as content; a change in byte totals alone, such
         * as portionDownloadSize, does not trigger a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            if (oldItem is ParentItem && newItem is ParentItem) {
                if (oldItem.downloadProgress == newItem.downloadProgress &&
                    oldItem.downloadStatus == newItem.downloadStatus)
                    return true
            } else if (oldItem is ChildItem && newItem is ChildItem) {
                // Safe calls make two records that are both null count as equal, while going
                // between null and a record counts as a change.
                if (oldItem.downloadInfo?.downloadStatus == newItem.downloadInfo?.downloadStatus &&
                    oldItem.downloadInfo?.progressInPercent == newItem.downloadInfo?.progressInPercent)
                    return true
            }

            return false
        }
    }
}
