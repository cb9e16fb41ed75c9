/*
 * Shows downloaded or downloading videos as cards in a RecyclerView, each with title, language,
 * length, thumbnail and download state. The host fills the list through updateList, which diffs
 * the old and new contents with DownloadsDiffUtil, swaps in the new items and then dispatches the
 * changes. onBindViewHolder maps each item's DownloadStatus to a progress bar, a status text and
 * an action button label. It also routes taps to the three listener interfaces. The only mutable
 * state is the item list, which only updateList changes.
 */
package com.gartatix.android.jesusfilm.ui.downloads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem
import com.gartatix.android.jesusfilm.model.DownloadUIStatus
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.ui.Thumbnail
import com.gartatix.android.jesusfilm.util.Util
import java.util.ArrayList
import kotlin.math.floor

class DownloadsListAdapter(
    private val context: Context,
    private val listener: OnVideoSelectedListener,
    private val bottomListener: OnTitleTappedListener,
    private val itemListener: ItemListener
) :
    RecyclerView.Adapter<DownloadsListAdapter.MViewHolder>() {

    /**
     * Receives thumbnail taps with the whole download item.
     */
    interface OnVideoSelectedListener {
        fun onVideoSelected(download: MediaDownloadItem)
    }

    /**
     * Receives taps on the title area; the item's language is passed through asMediaLanguage
     * before it reaches this callback.
     */
    interface OnTitleTappedListener {
        fun onTitleTapped(mediaComponent: MediaComponent, mediaLanguage: MediaLanguage)
    }

    /**
     * The first three calls come from the overflow popup menu; onDownloadButtonClicked fires from
     * both the circular button and the text button, so the receiver must choose pause, resume or
     * retry from the item's own status.
     */
    interface ItemListener {
        fun onItemAddToPlaylist(item: MediaDownloadItem)
        fun onItemRemove(item: MediaDownloadItem)
        fun onItemShare(item: MediaDownloadItem)
        fun onDownloadButtonClicked(item: MediaDownloadItem)
    }

    /**
     * Backing list, filled in place only by updateList so that it matches what the adapter has
     * been told through the diff result.
     */
    private var items = ArrayList<MediaDownloadItem>()

    /**
     * Looks up every view once per inflated card; downloadButton is nullable and always used
     * through safe calls, while the other casts throw if the layout lacks that id.
     */
    class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewName = itemView.findViewById(R.id.textViewTitle) as TextView
        val videoSubtitle1 = itemView.findViewById(R.id.textViewSubtitle1) as TextView
        val videoSubtitle2 = itemView.findViewById(R.id.textViewSubtitle2) as TextView
        val titleLayout = itemView.findViewById(R.id.titleLayout) as View
        val moreButton = itemView.findViewById(R.id.moreButton) as ImageButton
        val root = itemView.findViewById(R.id.root) as View
        val imageView = itemView.findViewById(R.id.thumbnailView) as SimpleDraweeView
        val downloadButton: CircleProgressBar? = itemView.findViewById(R.id.downloadButton)
        val downloadTextButton = itemView.findViewById(R.id.downloadActionButton) as TextView
        val downloadTextView = itemView.findViewById(R.id.downloadText) as TextView
        val downloadLayout = itemView.findViewById(R.id.downloadLinearView) as View
        val playIcon = itemView.findViewById(R.id.playIcon) as View
        val horizontalProgress = itemView.findViewById(R.id.downloadProgressBar) as ProgressBar

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_video_card, parent, false)
        return MViewHolder(view)
    }

    /**
     * Builds a fresh PopupMenu anchored at the tapped view each time; returning true marks a click
     * as handled, and unknown ids return false.
     */
    private fun showPopup(mediaDownload: MediaDownloadItem, v: View) {
        PopupMenu(context, v).apply {

            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_add_to_playlist -> {
                        itemListener.onItemAddToPlaylist(mediaDownload)
                        true
                    }
                    R.id.action_share -> {
                        itemListener.onItemShare(mediaDownload)
                        true
                    }
                    R.id.action_remove -> {
                        itemListener.onItemRemove(mediaDownload)
                        true
                    }
                    else -> false
                }
            }
            inflate(R.menu.downloads_context_menu)
        }.show()
    }

    /**
     * Views are recycled, so every visibility is set again on each bind: the download layout, play
     * icon and status text are forced visible before the status switch, and only the fallback
     * branch hides the text.
     */
    override fun onBindViewHolder(vh: MViewHolder, position: Int) {
        val item = items[position]
        vh.textViewName.text = item.mediaComponent.metadata.title
        vh.videoSubtitle1.text = item.mediaLanguage.nameWithNative
        vh.videoSubtitle2.text =
            prettyVideoLength(item.mediaComponent.data.lengthInMilliseconds)

        Thumbnail(context).loadLarge(vh.imageView, item.mediaComponent.data)
        vh.downloadButton?.setProgressAndStatus(
            item.download.progressInPercent,
            DownloadUIStatus.fromDownloadStatus(item.download.downloadStatus)
        )
        // The horizontal bar appears only while downloading or paused; INVISIBLE keeps its space
        // so the card layout does not shift.
        if (item.download.isDownloading || item.download.isPaused) {
            vh.horizontalProgress.progress = item.download.progressInPercent
            vh.horizontalProgress.visibility = View.VISIBLE
        } else {
            vh.horizontalProgress.visibility = View.INVISIBLE
        }
        vh.downloadLayout.visibility = View.VISIBLE
        vh.playIcon.visibility = View.VISIBLE
        vh.downloadTextView.visibility = View.VISIBLE
        // Queued and fully downloaded hide the action button, downloading offers pause, paused
        // offers resume and an error offers retry; any other status hides both the button and the
        // status text.
        when (item.download.downloadStatus) {
            DownloadStatus.STATUS_QUEUED -> {
                vh.downloadTextButton.visibility = View.GONE
                vh.downloadTextView.text = context.getString(R.string.DownloadStatusQueued)
            }
            DownloadStatus.STATUS_DOWNLOADING -> {
                vh.downloadTextButton.text = context.getString(R.string.pause)
                vh.downloadTextButton.visibility = View.VISIBLE
                vh.downloadTextView.text = context.getString(R.string.DownloadStatusDownloading)
            }
            DownloadStatus.STATUS_PAUSED -> {
                vh.downloadTextButton.text = context.getString(R.string.resume)
                vh.downloadTextButton.visibility = View.VISIBLE
                vh.downloadTextView.text = context.getString(R.string.download_paused)
            }
            DownloadStatus.STATUS_FULLY_DOWNLOADED -> {
                vh.downloadTextButton.visibility = View.GONE
                vh.downloadTextView.text = context.getString(R.string.DownloadStatusDownloaded)
            }
            DownloadStatus.STATUS_ERROR_DOWNLOADING -> {
                vh.downloadTextButton.text = context.getString(R.string.retry)
                vh.downloadTextButton.visibility = View.VISIBLE
                vh.downloadTextView.text =
                    context.getString(R.string.DownloadStatusErrorDownloading)
            }
            else -> {
                // hide the download related elements
                vh.downloadTextButton.visibility = View.GONE
                vh.downloadTextView.visibility = View.GONE
            }
        }

        // Each bind sets new listeners that capture this position's item, replacing those left
        // from the card's previous item.
        vh.titleLayout.setOnClickListener {
            bottomListener.onTitleTapped(
                item.mediaComponent,
                item.mediaLanguage.asMediaLanguage()
            )
        }
        vh.imageView.setOnClickListener { listener.onVideoSelected(item) }
        vh.moreButton.setOnClickListener {
            showPopup(item, it)
        }
        vh.downloadButton?.setOnClickListener {
            itemListener.onDownloadButtonClicked(item)
        }
        vh.downloadTextButton.setOnClickListener {
            itemListener.onDownloadButtonClicked(item)
        }
    }

    /**
     * Takes milliseconds and truncates to whole seconds, then whole minutes with the remainder
     * dropped; for example 59999 ms gives 59 seconds, and 125000 ms gives 125 seconds, which gives
     * floor(2.08) = 2 minutes.
     */
    private fun prettyVideoLength(length: Long): String {
        val rawSecs = (length / 1000).toInt()
        return if (rawSecs < 60) {
            Util.getString(context, R.string.x_sec, rawSecs)
        } else {
            val mins = floor(rawSecs / 60.0).toInt()
            Util.getString(context, R.string.x_min, mins)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The diff is computed against the old contents before they are cleared; clearing first would
     * compare the new list with an empty one. calculateDiff runs on the calling thread.
     */
    fun updateList(newList: List<MediaDownloadItem>) {
        val result = DiffUtil.calculateDiff(DownloadsDiffUtil(items, newList))
        items.clear()
        items.addAll(newList)
        // Dispatched after the list is replaced, so any rebinding triggered by the updates reads
        // the new items.
        result.dispatchUpdatesTo(this)
    }
}
