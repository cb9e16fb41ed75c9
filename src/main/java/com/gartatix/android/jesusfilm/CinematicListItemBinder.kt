/*
 * Binds a CinematicListItemModel into a card or list row, with the style choosing both the layout
 * inflated and the thumbnail size loaded. bindViewHolder fills in the title and a combined
 * language/length line through holder setters that rebuild the text on each change. It wires the
 * tap targets to overridable handlers that forward to optional listeners. It checks download state
 * on a background thread and applies the result only if the row still shows the same item. Item
 * IDs are stable and come from each model's cursorId.
 */
package com.gartatix.android.jesusfilm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.dratevan.MediaComponent
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage
import com.gartatix.android.jesusfilm.browse.BrowseAdapter
import com.gartatix.android.jesusfilm.browse.ListStyle
import com.gartatix.android.jesusfilm.database.Downloads
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase
import com.gartatix.common.Util
import com.nextfaze.poweradapters.Container
import com.nextfaze.poweradapters.Holder
import com.nextfaze.poweradapters.ViewFactory
import com.nextfaze.poweradapters.binding.ViewHolder
import com.nextfaze.poweradapters.binding.ViewHolderBinder

open class CinematicListItemBinder(
    val context: Activity,
    val style: ListStyle.ItemStyle)
    : ViewHolderBinder<CinematicListItemModel, CinematicListItemBinder.BrowseListItemHolder>(
        object : ViewFactory {
            override fun create(parent: ViewGroup): View {
                // The same style value also decides whether bindViewHolder loads the large or the
                // small thumbnail, so the layout and the image size stay matched.
                val layout = when (style) {
                    ListStyle.ItemStyle.Card -> R.layout.item_browse_card
                    ListStyle.ItemStyle.List -> R.layout.item_browse_list
                }
                return LayoutInflater
                    .from(parent.context)
                    .inflate(layout, parent,false)
            }
        }
) {

    // One loader is shared by every row this binder binds.
    val thumbnailLoader = Thumbnail(context)

    // Both listeners are optional; while one is null, taps on its target do nothing.
    var onCinematicClickListener: BrowseAdapter.OnClickListenerInterface? = null
    var onDescriptionClickListener: BrowseAdapter.OnClickListenerInterface? = null

    override fun newViewHolder(view: View): BrowseListItemHolder {
        val holder = BrowseListItemHolder(view)
        return holder
    }

    override fun bindViewHolder(container: Container,
        item: CinematicListItemModel,
        itemHolder: BrowseListItemHolder,
        holder: Holder) {
        val mediaComponent = item.mediaComponent
        val mediaLanguage = item.mediaLanguage

        // If this first block throws, bind returns early, so the click targets, play button and
        // download indicator keep whatever an earlier bind left on the recycled row.
        try {
            itemHolder.title.text = mediaComponent.titleName
            // Whole seconds by integer division, so anything under 1000 ms shows no length. For
            // example, 59999 ms gives 59, shown as seconds, and 125000 ms gives 125, shown as
            // floor(125/60.0) = 2 minutes.
            val length = mediaComponent.lengthInMilliseconds / 1000
            if (length == 0) {
                itemHolder.length = ""
            } else if (length < 60) {
                itemHolder.length = Util.getString(context, R.string.x_sec, length)
            } else {
                val minutes = Math.floor(length / 60.0).toInt()
                itemHolder.length = Util.getString(context, R.string.x_min, minutes)
            }
        } catch (e: Exception) {
            this@CinematicListItemBinder.logger.debug("Browse item bind:", e)
            return
        }

        try {
            // The plural form is picked by languageCount. The text is later replaced by the
            // language name when shouldShowLanguage is set.
            itemHolder.languageDescription = context.getResources().getQuantityString(R.plurals.x_languages, mediaComponent.languageCount, mediaComponent.languageCount)
            when (style) {
                ListStyle.ItemStyle.Card -> {
                    thumbnailLoader.loadLarge(itemHolder.thumbnail, mediaComponent)
                }
                ListStyle.ItemStyle.List -> {
                    thumbnailLoader.loadSmall(itemHolder.thumbnail, mediaComponent)
                }
                else -> throw IllegalArgumentException("Unknown ListItemStyle: $style")
            }

            // descriptionLayout falls back to the whole row view when the layout has no
            // description_layout.
            itemHolder.descriptionLayout?.setOnClickListener({ v -> onItemDescriptionClick(v, item) })

            // The thumbnail starts playback only when a play button is meant to be offered;
            // otherwise a tap on it acts like a description tap.
            if (item.shouldShowPlayButton) {
                itemHolder.thumbnailLayout?.setOnClickListener({ v -> onItemCinematicClick(v, item) })
            } else {
                itemHolder.thumbnailLayout?.setOnClickListener({ v -> onItemDescriptionClick(v, item) })
            }

            // The play button shows only for non-container components that allow play. Otherwise,
            // a component that contains items reuses the length slot for a count when no language
            // is shown, for example containsCount 3 becomes the x_videos plural for 3.
            if (mediaComponent.componentType != DratevanCacheDatabase.MediaComponents.ComponentType.Container
                    && item.shouldShowPlayButton) {
                itemHolder.playButton.visibility = View.VISIBLE
            } else {
                itemHolder.playButton.visibility = View.GONE
                if (mediaComponent.containsCount > 0 && !item.shouldShowLanguage) {
                    itemHolder.length = prettyCountVideos(mediaComponent.containsCount)
                }
            }

            if (item.shouldShowLanguage) {
                itemHolder.languageDescription = mediaLanguage.getNameWithNative()
            }

            // Download state is read off the main thread, then shown on the UI thread
            itemHolder.downloadIndicator.tag = item
            Thread {
                // This runs off the main thread because it queries the downloads store.
                val isDownloaded = isDownloaded(context, mediaComponent, mediaLanguage)
                context.runOnUiThread({
                    // Identity comparison: the view is touched only if no newer bind has replaced
                    // the tag.
                    if (itemHolder.downloadIndicator.tag === item) {
                        itemHolder.downloadIndicator.visibility = if (isDownloaded) View.VISIBLE else View.GONE
                    }
                })
            }.start()
        } catch (e: Exception) {
            this@CinematicListItemBinder.logger.debug("Browse item bind:", e)
        }

    }

    private fun prettyCountVideos(count: Int): String {
        return context.resources.getQuantityString(R.plurals.x_videos, count, count)
    }

    // A new Downloads object is opened per call and looked up by component ID and language ID;
    // bindViewHolder calls this from a worker thread.
    internal fun isDownloaded(context: Context, mediaComponent: MediaComponent, mediaLanguage: MediaLanguage): Boolean {
        val downloadsDatabase = Downloads(context)
        return downloadsDatabase.isDownloaded(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId)
    }

    // Open so subclasses can change what a description tap does; by default it passes the item's
    // component and language to the listener.
    protected open fun onItemDescriptionClick(v: View, item: CinematicListItemModel) {
        if (onDescriptionClickListener != null) {
            onDescriptionClickListener!!.onClick(v, item.mediaComponent, item.mediaLanguage)
        }

    }

    protected open fun onItemCinematicClick(v: View, item: CinematicListItemModel) {
        if (onCinematicClickListener != null) {
            onCinematicClickListener!!.onClick(v, item.mediaComponent, item.mediaLanguage)
        }
    }

    // Stable IDs let the adapter keep row identity across data changes, which requires cursorId to
    // be unique per item.
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getItemId(item: CinematicListItemModel, position: Int): Long {
        return item.cursorId
    }

    open class BrowseListItemHolder(view: View) : ViewHolder(view) {

        var title: TextView = view.findViewById<TextView>(R.id.txt_title)
        /**
         * One TextView shows both the language description and the length, so the two setters
         * below both rewrite it.
         */
        private val languageDescriptionAndLength = view.findViewById<TextView>(R.id.txt_language_description_and_length)
        var length: String? = null
            set(value) {
                field = value
                updateLanguageDescriptionAndLength()
            }
        var languageDescription: String? = null
            set(value) {
                field = value
                updateLanguageDescriptionAndLength()
            }
        var thumbnail = view.findViewById<SimpleDraweeView>(R.id.img_thumbnail)
        var playButton = view.findViewById<ImageView>(R.id.img_btn_play)
        var downloadIndicator = view.findViewById<ImageView>(R.id.img_download_indicator)
        var moreButton = view.findViewById<ImageButton>(R.id.button_more)
        /**
         * Without a dedicated thumbnail_layout, the image itself is the tap target.
         */
        var thumbnailLayout: View? = view.findViewById<View>(R.id.thumbnail_layout) ?: thumbnail
        var descriptionLayout: View? = view.findViewById<View>(R.id.description_layout) ?: view

        @SuppressLint("SetTextI18n")
        private fun updateLanguageDescriptionAndLength() {
            // Two tab characters separate the description from the length.
            languageDescriptionAndLength.text = languageDescription + "\t\t" + length
        }
    }
}
