/*
 * Shows media components as search results under a header row, inflating separate header and item
 * rows and setting each row's title from the component. Titles of items whose media data is a Lumo
 * product are adjusted: containers have a localized marker string removed, and items with one
 * language show that language's name instead. Row taps go to an optional OnClickListener set
 * through setClickListener.
 */
package com.gartatix.android.jesusfilm.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.ui.search.BottomExpandableRecyclerViewAdapter
import com.gartatix.android.jesusfilm.util.Util

class MediaComponentSelectionAdapter(context: Context) : BottomExpandableRecyclerViewAdapter<MediaComponentSelectionAdapter.SearchVHHeader, MediaComponentSelectionAdapter.ComponentVHItem>(SearchType.MEDIAITEM, context) {

    override val context: Context = context
    /**
     * Optional and set after construction; taps on rows before a listener is set do nothing.
     */
    private var listener: OnClickListener? = null

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolderHeader(parent: ViewGroup): SearchVHHeader {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent, false)

        return SearchVHHeader(view)
    }

    override fun onCreateViewHolderItem(parent: ViewGroup): ComponentVHItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_media_component, parent, false)

        return ComponentVHItem(view)
    }

    override fun onBindViewHolderItem(vh: ComponentVHItem, position: Int) {
        val item = getItem(position)
        // Assumes every item row holds a MediaComponent; any other item type throws
        // ClassCastException here.
        val mediaComponent = item as MediaComponent

        // Starts from the metadata title; the Lumo rules below may replace it.
        var title: String? = mediaComponent.metadata.title
        if (mediaComponent.data.asMediaItemJava().isLumoProduct) {

            if (mediaComponent.data.componentType == DratevanCacheDatabase.MediaComponents.ComponentType.Container) {
                val lumoTitleRemoval = context.getString(R.string.lumo_search_removal_string)
                // Removes every occurrence of the removal string, and requires a non-null metadata
                // title, because the !! throws on null.
                title = title!!.replace(lumoTitleRemoval, "")
            }

            // Runs after the removal, so for a single-language Lumo item with a known primary
            // language name, that name wins over the trimmed title.
            if (mediaComponent.data.languageCount == 1 && mediaComponent.data.primaryMediaLanguageName != null) {
                title = mediaComponent.data.primaryMediaLanguageName
            }

        }
        vh.txtVideoName.text = title

        // The listener is read at click time, so one set after binding still receives taps.
        vh.root.setOnClickListener({
            listener?.onMediaItemSelected(mediaComponent)
        })

    }

    override fun onBindViewHolderHeader(vh: SearchVHHeader, position: Int) {
        // The header text includes the base adapter's fullItemCount, formatted with the
        // search_titles string.
        val headerTitle = Util.getString(context, R.string.search_titles, fullItemCount)
        vh.title.text = headerTitle
    }

    class SearchVHHeader(itemView: View) : BottomExpandableRecyclerViewAdapter.HeaderViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.section_header)

    }

    class ComponentVHItem(itemView: View) : BottomExpandableRecyclerViewAdapter.ItemViewHolder(itemView) {

        val txtVideoName: TextView = itemView.findViewById(R.id.title)

        val root: View = itemView.findViewById(R.id.root)

    }

    interface OnClickListener {

        fun onMediaItemSelected(component: MediaComponent)

    }

}
