/*
 * Base RecyclerView adapter that shows a list of generic items as video cards. Subclasses map each
 * item to a MediaComponent and an optional LocalizedMediaLanguage, and the bind step reads only
 * those two values. The fixed listStyle picks the inflated layout, the row width and which
 * subtitle text is shown. A map of downloads, which the caller supplies, switches the downloaded
 * indicator on, and three optional listeners get image, title and "more" taps together with the
 * adapter's tag.
 */
package com.gartatix.android.jesusfilm.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.ui.Thumbnail
import com.gartatix.android.jesusfilm.util.Util

import java.util.Collections
import kotlin.math.floor
import kotlin.math.min

abstract class VideoListAdapter<T>(
    open val context: Context,
    open val listStyle: ListStyle,
    private var mainListener: OnVideoSelectedListener<T>? = null,
    open val tag: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var moreListener: OnMoreClickListener<T>? = null
    private var bottomListener: OnTitleTappedListener<T>? = null
    /**
     * Keyed by component id and language id. Rows without a language are looked up with the
     * literal text "null" as the language id.
     */
    private var downloads: HashMap<MediaIdPair, Download>? = null
    private var items: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int = items.size

    fun setMediaItems(data: List<T>) {
        // Copies the list into a new one, so moveItem swaps entries here and leaves the caller's
        // list unchanged.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * COMPACT inflates item_browse_list, and every other style inflates the card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view =
            when (listStyle) {
                ListStyle.COMPACT -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_browse_list, parent, false)
                ListStyle.BROWSE,
                ListStyle.HOME,
                ListStyle.LANGUAGE,
                ListStyle.FAVORITES -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_video_card, parent, false)
            }
        return MViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_video_card
    }

    fun getItem(position: Int): T = items[position]

    fun getItems(): List<T> = items

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (vh is MViewHolder) {
            onBindViewHolder(vh, position)
        }
    }

    @SuppressLint("SetTextI18n")
    open fun onBindViewHolder(vh: MViewHolder, position: Int) {
        val item = items[position]
        val mediaComponent = getMediaComponent(item)
        val mediaComponentData = mediaComponent.data
        val metadata = mediaComponent.metadata
        val localizedMediaLanguage = getMediaLanguage(item)
        // Configure the view layout based on the specified listStyle
        when (listStyle) {
            // Every row in one adapter shares the same listStyle, so HOME rows are always sized by
            // resizeForHorizontal and all other rows always fill the parent's width.
            ListStyle.HOME -> resizeForHorizontal(vh) // list is scrolled horizontally
            ListStyle.LANGUAGE,
            ListStyle.BROWSE,
            ListStyle.COMPACT,
            ListStyle.FAVORITES -> vh.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        Thumbnail(context).loadLarge(vh.imageView, mediaComponentData)
        vh.textViewName.text = metadata.title
        val download =
            downloads?.get(MediaIdPair(mediaComponent.mediaComponentId,localizedMediaLanguage?.mediaLanguageId ?: "null"))
        if (download?.isDownloaded == true) {
            vh.downloadIndicator?.visibility = View.VISIBLE
        } else {
            vh.downloadIndicator?.visibility = View.GONE
        }

        // A positive length is shown as a duration. Otherwise the contained count is shown, which
        // is empty when the count is zero.
        val countOrLengthString =
            if (mediaComponentData.lengthInMilliseconds > 0) {
                prettyVideoLength(mediaComponentData.lengthInMilliseconds)
            } else {
                prettyCountVideos(mediaComponentData.containsCount)
            }
        when (listStyle) {
            ListStyle.COMPACT -> {
                // Puts the language name and the count or length on one line, separated by two
                // tabs. The name part is empty when there is no language.
                vh.videoSubtitle1.text = (localizedMediaLanguage?.nameWithNative
                    ?: "") + "\t\t" + countOrLengthString
            }
            ListStyle.HOME -> {
                if (localizedMediaLanguage != null) {
                    vh.videoSubtitle1.text = localizedMediaLanguage.nameWithNative
                } else {
                    // Without a language, HOME rows show the number of languages through a plural
                    // resource.
                    vh.videoSubtitle1.text =
                        context.resources.getQuantityString(
                            R.plurals.x_languages,
                            mediaComponentData.languageCount,
                            mediaComponentData.languageCount
                        )
                }
                vh.videoSubtitle2?.text = countOrLengthString
            }
            ListStyle.BROWSE,
            ListStyle.FAVORITES -> {
                vh.videoSubtitle1.text = localizedMediaLanguage?.nameWithNative
                vh.videoSubtitle2?.text = countOrLengthString
            }
            ListStyle.LANGUAGE -> {
                vh.videoSubtitle1.text = localizedMediaLanguage?.nameWithNative
                vh.videoSubtitle2?.text = countOrLengthString
            }
        }
        // Only FAVORITES sets the play icon here. Other styles keep whatever visibility the layout
        // gives it.
        if (listStyle == ListStyle.FAVORITES) vh.playIcon?.visibility = View.VISIBLE
        // Listen to taps on image to select the video
        vh.imageView.setOnClickListener {
            // The listener field is read at tap time, so a listener set after binding still
            // receives taps.
            mainListener?.onVideoSelected(item, tag)
        }

        // Listen to taps on the "more" button
        if (moreListener != null) {
            vh.moreButton.visibility = View.VISIBLE
            vh.moreButton.setOnClickListener {
                moreListener?.onMoreClick(item, vh.moreButton, vh, tag)
            }
        } else {
            // INVISIBLE keeps the button's space, so the row layout does not shift.
            vh.moreButton.visibility = View.INVISIBLE
        }

        (vh.titleLayout ?: vh.root).setOnClickListener {
            // A null title listener makes a title tap act like an image tap.
            if (bottomListener != null) { // When the title listener is set, it handles taps on the title section
                bottomListener?.onTitleTapped(item, tag)
            } else { // Otherwise, tapping on the title section selects the video
                mainListener?.onVideoSelected(item, tag)
            }
        }
    }

    private fun resizeForHorizontal(vh: MViewHolder) {
        // Uses the whole screen's width, not the width of the RecyclerView.
        val windowWidth = Resources.getSystem().displayMetrics.widthPixels
        // Max item width is 90% of window width
        val maxItemWidth = (windowWidth * .9).toInt()

        // home carousel items are limited by a fixed size or 90% of window width, whichever is smaller
        val maxViewWidth = Util.dpToPx(180f).toFloat()
        // Example: with a 1080 px screen and dpToPx(180) = 540, maxItemWidth = 972 and
        // maxVideoWidth = 1260. The height is min(432, 540) = 432 and the width is min(972, 1260)
        // = 972.
        val maxVideoWidth = maxViewWidth * 7 / 3
        val imgHeight = min(maxItemWidth * 4f / 9, maxViewWidth).toInt()
        vh.imageView.layoutParams.height = imgHeight
        val params = vh.root.layoutParams as RecyclerView.LayoutParams

        // Clear horizontal margins
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            params.leftMargin = 0
            params.rightMargin = 0
        } else {
            params.marginStart = 0
            params.marginEnd = 0
        }

        params.width = min(maxItemWidth.toFloat(), maxVideoWidth).toInt()
        vh.root.layoutParams = params
    }

    fun setVideoListener(listener: OnVideoSelectedListener<T>) {
        mainListener = listener
    }

    /**
     * Passing null sends title taps back to the video listener.
     */
    fun setOnTitleTappedListener(listener: OnTitleTappedListener<T>?) {
        bottomListener = listener
    }

    protected open fun setOnMoreClickListener(listener: OnMoreClickListener<T>) {
        moreListener = listener
    }

    /**
     * Returns an empty string when count is zero or negative.
     */
    private fun prettyCountVideos(count: Int): String {
        var countString = ""
        if (count > 0) {
            countString = context.resources.getQuantityString(R.plurals.x_videos, count, count)
        }
        return countString
    }

    /**
     * Whole seconds are truncated. For example, 59999 ms gives "59 sec" and 95000 ms gives 95 s,
     * which floors to 1 min.
     */
    private fun prettyVideoLength(length: Long): String {
        val lengthSeconds = (length / 1000).toInt()

        return if (lengthSeconds < 60) {
            Util.getString(context, R.string.x_sec, lengthSeconds)
        } else {
            val lengthMinutes = floor(lengthSeconds / 60.0).toInt()
            Util.getString(context, R.string.x_min, lengthMinutes)
        }
    }

    /**
     * Stores the caller's map reference and does not rebind rows.
     */
    fun setDownloads(downloads: HashMap<MediaIdPair, Download>) {
        this.downloads = downloads
    }



    interface OnVideoSelectedListener<T> {
        fun onVideoSelected(item: T, listTag: String?)
    }

    interface OnTitleTappedListener<T> {
        fun onTitleTapped(item: T, listTag: String?)
    }

    interface OnMoreClickListener<T> {
        fun onMoreClick(
            item: T,
            moreButton: View,
            vh: MViewHolder,
            listTag: String?
        )
    }

    /**
     * Each non-null view must exist in both inflated layouts, or construction of the holder fails.
     */
    class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Nullable views are not present in every item layout
        val textViewName: TextView = itemView.findViewById(R.id.textViewTitle)
        val videoSubtitle1: TextView = itemView.findViewById(R.id.textViewSubtitle1)
        val videoSubtitle2: TextView? = itemView.findViewById(R.id.textViewSubtitle2)
        val titleLayout: View? = itemView.findViewById(R.id.titleLayout)
        val root: View = itemView.findViewById(R.id.root) // Root container
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.thumbnailView) // Thumbnail
        val moreButton: View = itemView.findViewById(R.id.moreButton)
        val downloadIndicator: View? = itemView.findViewById(R.id.downloadIndicator)
        val playIcon: View? = itemView.findViewById(R.id.imgPlayIcon)
        val selectedCheckmark: View? = itemView.findViewById(R.id.img_selected_indicator)
    }

    /**
     * Swaps the two entries, which matches a move only when the positions are adjacent. It returns
     * the item that was at fromPosition and sends no notify, so the caller must report the move.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): T {
        val from = items[fromPosition]
        Collections.swap(items, fromPosition, toPosition)
        return from
    }

    enum class ListStyle {
        BROWSE, HOME, LANGUAGE, COMPACT, FAVORITES
    }

    /**
     * A null language makes HOME rows show the language count and gives "null" as the download
     * key's language id.
     */
    abstract fun getMediaComponent(item: T): MediaComponent
    abstract fun getMediaLanguage(item: T): LocalizedMediaLanguage?
}
