/*
 * Shows language headers, each followed by that language's media items, as one RecyclerView list
 * with an audio preview button on each header. The items list mixes MediaLanguageGroup and
 * MediaComponent objects, and each row's view type is chosen from the runtime type of its element.
 * Layout resource ids serve as the view type codes, so onCreateViewHolder inflates the view type
 * directly. An item row finds its language by walking back to the nearest preceding header. All
 * headers share one AudioPreviewUtils.Holder for preview state, and start and stop both point its
 * adapter at this instance before calling the static helpers.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageGroup
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.ui.adapters.MediaComponentAdapter
import com.gartatix.android.jesusfilm.util.AudioPreviewUtils
import com.gartatix.android.jesusfilm.util.Util

class LanguageStackAdapter(context: Context, screenInfo: ScreenInfo) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any> = emptyList() // each language group followed by its media components
    private var listener: MediaComponentAdapter.OnVideoSelectedListener? = null
    var context: Context
    var screenInfo: ScreenInfo
    /**
     * One holder shared by every header row; its previewUrl marks which language's sample is
     * currently playing, and binding compares against it.
     */
    private val audioPreviewUtils = AudioPreviewUtils.Holder()

    init {
        this.context = context
        this.screenInfo = screenInfo
        audioPreviewUtils.context = context
        audioPreviewUtils.mediaPlayer = null
    }

    /**
     * Returns -1 for an empty list; otherwise a MediaLanguageGroup gives TYPE_HEADER and any other
     * element gives TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) {
            return -1
        }
        return if (items.get(position) is MediaLanguageGroup) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == TYPE_HEADER) {
            // The view type value is itself a layout resource id, so it is passed straight to
            // inflate.
            val view = inflater.inflate(TYPE_HEADER, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(TYPE_ITEM, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        when (vh) {
            is HeaderViewHolder -> {
                onBindViewHolderHeader(vh, position)
            }
            is ItemViewHolder -> {
                onBindViewHolderItem(vh, position)
            }
        }
    }

    private fun onBindViewHolderHeader(vh: HeaderViewHolder, position: Int) {
        val item = items.get(position)
        if (item !is MediaLanguageGroup) {
            return
        }
        val group = item as MediaLanguageGroup
        val language = group.mediaLanguage

        vh.textViewLanguageName.setText(language.name)

        // The native name row is shown only when it differs from the display name; when the two
        // strings are equal it is set to GONE so it takes no space.
        if (language.name != language.nameNative) {
            vh.textViewNativeName.setText(language.nameNative)
            vh.textViewNativeName.setVisibility(View.VISIBLE)
        } else {
            vh.textViewNativeName.setVisibility(View.GONE)
        }

        vh.videoCountView.setText(group.count.toString())

        // With no preview URL the button becomes INVISIBLE rather than GONE, so it still holds its
        // space in the header layout.
        language.audioPreviewUrl?.let {
            val audioUrl = it

            vh.audioSampleButton.setButtonListener(object : LanguagePreviewButton.PreviewButtonListener {
                override fun onStartClick() {
                    startAudioPreview(
                        audioUrl, language.name, language.mediaLanguageId
                    )
                }

                override fun onStopClick() {
                    stopAudioPreview()
                }
            })

            // Rows are recycled, so the playing state is set on every bind, true only when the
            // shared holder's current URL equals this language's URL.
            if (audioPreviewUtils.previewUrl != null
                && audioPreviewUtils.previewUrl == language.audioPreviewUrl
            ) {
                vh.audioSampleButton.setIsPreviewPlaying(true)
            } else {
                vh.audioSampleButton.setIsPreviewPlaying(false)
            }

            vh.audioSampleButton.setVisibility(View.VISIBLE)
        } ?: run {
            vh.audioSampleButton.setVisibility(View.INVISIBLE)
        }
    }

    private fun onBindViewHolderItem(vh: ItemViewHolder, position: Int) {
        val item = items.get(position)
        if (item is MediaComponent) {
            val language = getLanguageForItem(position)

            vh.titleView.setText(item.metadata.title)

            var duration = ""

            // Worked example: 150000 ms becomes 150 s, then 2 min, because integer division drops
            // the remainder. A length of zero or less shows a plural count of contained videos
            // instead.
            if (item.data.lengthInMilliseconds > 0) {
                val minutes = ((item.data.lengthInMilliseconds.toInt() / 1000) / 60)
                duration = Util.getString(context, R.string.x_min, minutes)
            } else {
                val count = item.data.containsCount
                duration = prettyCountVideos(count)
            }

            // Builds the subtitle as the language name with its native form, two tabs, then the
            // duration or count text.
            vh.subtitleView.setText(
                language.nameWithNative + "\t\t" + duration
            )

            vh.thumbnailView.setImageURI(item.data.imageUrls?.mobileCinematicLow)

            // The listener field is read when the click happens, so a listener set after binding
            // is still used. The item and language are captured at bind time.
            vh.root.setOnClickListener { view ->
                if (listener != null) {
                    listener!!.onVideoSelected(item, language, null)
                }
            }
        }
    }

    private fun prettyCountVideos(count: Int): String {
        return context.getResources().getQuantityString(R.plurals.x_videos, count, count)
    }

    // Walks back to the nearest header above the item
    private fun getLanguageForItem(itemPosition: Int): LocalizedMediaLanguage {
        // Example: for an item at position 5 with its header at 3, the loop checks 5, then 4, then
        // 3, and stops at 3.
        var pos = itemPosition
        while (getItemViewType(pos) != TYPE_HEADER) {
            pos -= 1
            if (pos < 0) {
                pos = -1
                break
            }
        }

        val language = items.get(pos) as MediaLanguageGroup
        return language.mediaLanguage
    }

    private fun startAudioPreview(
        audioPreviewUrl: String,
        languageName: String?,
        mediaLanguageId: String
    ) {
        // The shared holder is pointed at this adapter before each call, so the static helper
        // receives this instance along with the preview state.
        audioPreviewUtils.adapter = this
        AudioPreviewUtils.startAudioPreview(
            audioPreviewUtils,
            audioPreviewUrl,
            languageName,
            mediaLanguageId,
            screenInfo
        )
    }

    /**
     * Public so code outside the adapter can stop playback through the same shared holder.
     */
    fun stopAudioPreview() {
        audioPreviewUtils.adapter = this
        AudioPreviewUtils.stopCurrentAudioPreview(audioPreviewUtils)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only swaps the list reference; this method calls no notify method itself.
     */
    internal fun setLanguageStack(data: List<Any>) {
        items = data
    }

    fun setVideoSelectedListener(listener: MediaComponentAdapter.OnVideoSelectedListener) {
        this.listener = listener
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewLanguageName: TextView = itemView.findViewById<TextView>(R.id.text_language)
        val textViewNativeName: TextView = itemView.findViewById<TextView>(R.id.text_language_native)
        val root: View = itemView.findViewById<View>(R.id.language_header_for_stacks_root)
        var audioSampleButton: LanguagePreviewButton =
            itemView.findViewById<LanguagePreviewButton>(R.id.button_play)
        var videoCountView: TextView =
            itemView.findViewById<TextView>(R.id.text_items_available_shortened)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val subtitleView: TextView
        val thumbnailView: SimpleDraweeView
        val root: View

        init {
            titleView = itemView.findViewById<TextView>(R.id.textViewTitle)
            subtitleView = itemView.findViewById<TextView>(R.id.textViewSubtitle1)
            thumbnailView = itemView.findViewById<SimpleDraweeView>(R.id.thumbnailView)
            root = itemView.findViewById<View>(R.id.root)
        }
    }

    companion object {
        @JvmField
        val TYPE_HEADER: Int = R.layout.language_header_for_language_stacks
        @JvmField
        val TYPE_ITEM: Int = R.layout.item_browse_list
    }
}
