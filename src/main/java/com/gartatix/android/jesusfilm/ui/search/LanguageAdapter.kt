/*
 * Shows media languages as rows under a section header, and picks the row layout and selection
 * look from a Style fixed at construction. Each bind turns the item into a MediaLanguage and shows
 * the native name only when it differs. It also decides whether the audio preview button shows,
 * from audioEnabled, connectivity and cached audio. Starting and stopping a preview goes through
 * one shared AudioPreviewUtils.Holder, and that holder's previewUrl decides which row draws as
 * playing. Selection state, media counts and header text come in through setters, and row taps are
 * reported to the listener given to setClickListener.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton
import com.gartatix.android.jesusfilm.util.AudioPreviewUtils
import com.gartatix.android.jesusfilm.util.Util

/**
 *
 * Adapter responsible for positioning available languages
 * in a list.
 *
 */
class LanguageAdapter(override val context: Context,
                      private val style: Style,
                      private val application: Application? = null
) : BottomExpandableRecyclerViewAdapter<LanguageAdapter.SearchVHHeader,
        LanguageAdapter.LanguageVHItem>(SearchType.LANGUAGE, context) {

    /**
     * When true, any language with a preview URL shows its preview button; when false, the button
     * shows only if the audio is cached. It is read during bind, so a change shows only after rows
     * are rebound.
     */
    var isConnected = true
    /**
     * When false, every preview button is made INVISIBLE, whatever the connectivity.
     */
    var audioEnabled = true
    /**
     * A Kotlin property named isConnected already produces a JVM setter called setConnected, so
     * this renames the function's JVM name to avoid a platform declaration clash.
     */
    @JvmName("updateConnected")
    fun setConnected(connected: Boolean) { isConnected = connected }
    /**
     * One holder is shared by all rows; its previewUrl is what onBindViewHolderItem compares
     * against to mark the playing row.
     */
    private val audioPreviewUtils = AudioPreviewUtils.Holder()
    private var headerResId = R.string.search_languages
    private var listener: OnClickListener? = null
    private var mediaCounts: HashMap<String, Int>? = null
    private var selectedLanguage: String? = null
    private var selectedLanguages: List<MediaLanguage> = emptyList()

    init {
        // The holder starts with this adapter's context and no media player.
        audioPreviewUtils.context = context
        audioPreviewUtils.mediaPlayer = null
    }

    /**
     * This is rebuilt from selectedLanguages on every access, so each MULTIPLE_SELECT bind maps
     * the whole selected list.
     */
    private val selectedLanguageIds: List<String>
        get() = selectedLanguages.map { it.mediaLanguageId }

    /**
     * Sets on click listener for when an item is selected
     */
    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolderHeader(parent: ViewGroup): SearchVHHeader {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent,false)
        return SearchVHHeader(layout)
    }

    override fun onCreateViewHolderItem(parent: ViewGroup): LanguageVHItem {
        // EDITABLE and LARGE each get their own layout; SEARCH, SINGLE_SELECT and MULTIPLE_SELECT
        // fall to the else branch and share list_item_search_language.
        val layout = when (style) {
            Style.EDITABLE -> LayoutInflater.from(parent.context).inflate(R.layout.list_item_language_interest, parent,false)
            Style.LARGE -> LayoutInflater.from(parent.context).inflate(R.layout.language_preview_list_item_triple, parent,false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_language, parent,false)
        }

        return LanguageVHItem(layout)
    }

    override fun onBindViewHolderHeader(vh: SearchVHHeader, position: Int) {
        // The resource id and fullItemCount go to Util.getString, so the header text can include
        // the current item count.
        val header = Util.getString(context, headerResId, fullItemCount)
        vh.title.text = header
    }


    override fun onBindViewHolderItem(vh: LanguageVHItem, position: Int) {
        // Items may be LocalizedMediaLanguage or MediaLanguage; the first kind is converted so the
        // rest of the bind works on one type, and any other type fails at the cast.
        val language: MediaLanguage = if (getItem(position) is LocalizedMediaLanguage) {
            (getItem(position) as LocalizedMediaLanguage).asMediaLanguage()
        } else {
            getItem(position) as MediaLanguage
        }

        vh.languageName.text = language.name
        // For a language whose name and native name are both "English", only one line is shown.
        if (language.name != language.nameNative){
            vh.languageNameNative.text = language.nameNative
            vh.languageNameNative.visibility = View.VISIBLE
        } else
            vh.languageNameNative.visibility = View.GONE

        // handle language audio preview
        val audioUrl = language.audioPreviewUrl
        // With no preview URL, or with audio disabled, the button is INVISIBLE rather than GONE,
        // so the row keeps its layout space.
        audioUrl?.let {
            if(audioEnabled) {
                when {
                    isConnected -> {
                        vh.audioSampleButton.visibility = View.VISIBLE
                    }
                    // When offline, the button stays visible only if the holder reports this URL
                    // as cached.
                    AudioPreviewUtils.hasCachedAudio(audioPreviewUtils, audioUrl) -> {
                        vh.audioSampleButton.visibility = View.VISIBLE
                    }
                    else -> {
                        vh.audioSampleButton.visibility = View.INVISIBLE
                    }
                }

                // The listener is set on every bind because a recycled holder may still carry the
                // previous language's callbacks.
                vh.audioSampleButton.setButtonListener(object : LanguagePreviewButton.PreviewButtonListener {
                    override fun onStartClick() {
                        // Analytics are sent only when an Application was passed to the
                        // constructor.
                        application?.let {
                            val tracker = AnalyticsTracker.getInstance(it)
                            tracker.languageEvent(AnalyticEvent.EVENT_ID_PREVIEW_LANGUAGE_PLAY.id, language, "", "", "")
                        }
                        startAudioPreview(audioUrl, language.name, language.mediaLanguageId, vh)
                    }

                    override fun onStopClick() {
                        stopAudioPreview()
                    }
                })

                // The button draws as playing only when the holder's previewUrl equals this
                // language's URL; rebinding is how the button state follows start and stop.
                if (audioPreviewUtils.previewUrl != null && audioPreviewUtils.previewUrl == language.audioPreviewUrl) {
                    vh.audioSampleButton.setIsPreviewPlaying(true)
                } else {
                    vh.audioSampleButton.setIsPreviewPlaying(false)
                }
            } else {
                vh.audioSampleButton.visibility = View.INVISIBLE
            }
        } ?: run {
            vh.audioSampleButton.visibility = View.INVISIBLE
        }

        // By default a tap anywhere on the row selects the language; EDITABLE below removes this
        // and uses the action button instead.
        vh.root.setOnClickListener {
            listener?.onLanguageItemSelected(language)
        }

        // Each branch sets every property it changes on both paths, because recycled holders keep
        // the tints, colours and visibility left by a previous row.
        when(style) {
            Style.EDITABLE -> {
                vh.actionButton.visibility = View.VISIBLE
                vh.actionButton.isClickable = true
                vh.root.setOnClickListener(null)
                vh.actionButton.setOnClickListener {
                    listener?.onLanguageItemSelected(language)
                }
            }
            Style.SINGLE_SELECT -> {
                // Selection is matched by mediaLanguageId; the matching row gets a red tint on its
                // icon and both name texts.
                if (selectedLanguage != null && language.mediaLanguageId == selectedLanguage) {
                    val color = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.JfmRed600))
                    ImageViewCompat.setImageTintMode(vh.actionButton, PorterDuff.Mode.SRC_ATOP)
                    ImageViewCompat.setImageTintList(vh.actionButton, color)
                    vh.languageName.setTextColor(color)
                    vh.languageNameNative.setTextColor(color)
                    vh.actionButton.visibility = View.VISIBLE
                } else {
                    // This clears the tint and colours a recycled row may still have from when it
                    // showed the selected language.
                    ImageViewCompat.setImageTintList(vh.actionButton, null)
                    vh.languageName.setTextColor(ContextCompat.getColor(context, R.color.dark_text))
                    vh.languageNameNative.setTextColor(ContextCompat.getColor(context, R.color.dark_text))
                    vh.actionButton.visibility = View.GONE
                }
            }
            Style.MULTIPLE_SELECT -> {
                vh.actionButton.visibility = View.VISIBLE
                // A language whose id is in selectedLanguages shows a coloured star; every other
                // language shows a plus icon.
                if (selectedLanguages.isNotEmpty() && selectedLanguageIds.contains(language.mediaLanguageId)) {
                    vh.actionButton.setImageResource(R.drawable.ic_star)
                    vh.actionButton.setColorFilter(ContextCompat.getColor(context, R.color.JfmFavoriteSelected))
                } else {
                    vh.actionButton.setImageResource(R.drawable.ic_add_plus)
                    vh.actionButton.setColorFilter(ContextCompat.getColor(context, R.color.dark_text))
                }
            }
            Style.LARGE -> {
                vh.actionButton.visibility = View.GONE
                // If mediaCounts maps this id to 3, the plural string receives 3 both as the
                // quantity and as the format argument; a missing id or a null map hides the view.
                mediaCounts?.get(language.mediaLanguageId)?.let {
                    vh.itemsAvailableView?.visibility = View.VISIBLE
                    vh.itemsAvailableView?.text = context.resources.getQuantityString(R.plurals.x_items_available, it, it)
                } ?: run {
                    vh.itemsAvailableView?.visibility = View.GONE
                }
            }
            Style.SEARCH -> vh.actionButton.visibility = View.GONE
        }
    }

    /**
     * The holder is pointed at this adapter before the shared AudioPreviewUtils call, and each
     * start gets a new ScreenInfo.
     */
    private fun startAudioPreview(audioPreviewUrl: String, languageName: String, mediaLanguageId: String, languageHolder: LanguageVHItem) {
        audioPreviewUtils.adapter = this
        AudioPreviewUtils.startAudioPreview(audioPreviewUtils, audioPreviewUrl, languageName, mediaLanguageId,
            ScreenInfo())
    }

    /**
     * This can be called from outside the adapter; it stops whatever preview the shared holder is
     * playing.
     */
    fun stopAudioPreview() {
        audioPreviewUtils.adapter = this
        AudioPreviewUtils.stopCurrentAudioPreview(audioPreviewUtils)
    }

    /**
     * Supported styles
     */
    enum class Style {
        SEARCH,
        EDITABLE,
        SINGLE_SELECT,
        MULTIPLE_SELECT,
        LARGE
    }

    /**
     * Interface definition for a callback to be invoked when an item is selected
     */
    interface OnClickListener {
        fun onLanguageItemSelected(language: MediaLanguage)
    }

    /**
     * No redraw happens here, so the new header shows on the next header bind.
     */
    fun setHeaderTextRes(headerResId: Int) {
        this.headerResId = headerResId
    }

    /**
     * Unlike the setters below, this does not call notifyDataSetChanged, so the highlight changes
     * only when rows are rebound.
     */
    fun setSelectedLanguage(selectedLanguageId: String) {
        this.selectedLanguage = selectedLanguageId
    }

    /**
     * This replaces the selection and rebinds every row so the star and plus icons update.
     */
    fun setSelectedLanguages(selectedLanguages: List<MediaLanguage>) {
        this.selectedLanguages = selectedLanguages
        notifyDataSetChanged()
    }

    fun setMediaCounts(mediaCounts: HashMap<String, Int>) {
        this.mediaCounts = mediaCounts
        notifyDataSetChanged()
    }

    /**
     * Scans positions 1 through fullItemCount inclusive and returns the first
     * LocalizedMediaLanguage with that id; plain MediaLanguage items never match, and 0 means not
     * found.
     */
    fun getPositionForLanguage(languageId: String): Int {
        for (i in 1..fullItemCount) {
            val item = getItem(i)

            if (item is LocalizedMediaLanguage &&
                item.mediaLanguageId == languageId)
                return i
        }

        return 0
    }

    /**
     * Holder for the header of a section
     */
    class SearchVHHeader(itemView: View) : HeaderViewHolder(itemView) {
        /**
         * The !! makes construction throw if the header layout has no section_header view.
         */
        val title = itemView.findViewById<TextView>(R.id.section_header)!!
    }

    /**
     * Holder for a language item
     */
    class LanguageVHItem(itemView: View) : ItemViewHolder(itemView) {
        /**
         * Every item layout must contain these ids or the !! throws; itemsAvailableView is
         * nullable and reached through safe calls, so a layout may leave it out.
         */
        val languageName = itemView.findViewById<TextView>(R.id.text_language)!!
        val languageNameNative = itemView.findViewById<TextView>(R.id.text_language_native)!!
        val root = itemView.findViewById<View>(R.id.root)!!
        var audioSampleButton = itemView.findViewById<LanguagePreviewButton>(R.id.button_play)!!
        var actionButton = itemView.findViewById<ImageView>(R.id.action_button)!!
        var itemsAvailableView: TextView? = itemView.findViewById(R.id.text_items_available)
    }
}
