/*
 * Base adapter that shows one header row at position 0, the item rows after it and a footer row in
 * the last position. Subclasses supply and bind the header and item holders, and the base handles
 * the footer. While collapsed, at most three items are shown. The footer appears only when more
 * items exist; tapping it logs a "tapped more" search event keyed on `tag` and expands the list.
 * `getItem` removes the header offset so subclasses can index the data by adapter position.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.app.Application
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.util.getLogger

abstract class BottomExpandableRecyclerViewAdapter<HeaderVH : BottomExpandableRecyclerViewAdapter.HeaderViewHolder, ItemVH : BottomExpandableRecyclerViewAdapter.ItemViewHolder>(open val tag: SearchType, open val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts false and becomes true after a footer tap or `setDefaultExpanded`; nothing here sets
     * it back.
     */
    private var isExpanded = false

    private var items: List<Any> = listOf()

    private var headerEnabled = true
    var searchTerm = ""

    abstract fun onCreateViewHolderItem(parent: ViewGroup): ItemVH

    abstract fun onBindViewHolderItem(vh: ItemVH, position: Int)

    abstract fun onCreateViewHolderHeader(parent: ViewGroup): HeaderVH

    abstract fun onBindViewHolderHeader(vh: HeaderVH, position: Int)

    abstract class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    abstract class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Used as a placeholder when the header is disabled, so items still start at position 1; it
     * matches no branch in `onBindViewHolder` and is never bound.
     */
    class EmptyHeader(itemView: View): RecyclerView.ViewHolder(itemView)

    class ViewHolderFooter(itemView: View, var tag: SearchType, var context: Context) :
        RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.search_footer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                if (headerEnabled) {
                    onCreateViewHolderHeader(parent)
                } else {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_empty, parent, false)
                    EmptyHeader(v)
                }
            }
            TYPE_FOOTER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.search_footer, parent, false)
                ViewHolderFooter(v, tag, context)
            }
            else -> {
                onCreateViewHolderItem(parent)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            // `getItemCount` is 0 or at least 3, so position 0 and the last position are always
            // different rows.
            itemCount - 1 -> TYPE_FOOTER
            else -> {
                TYPE_ITEM
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The unchecked casts assume each subclass creates only `HeaderVH` instances as headers
        // and `ItemVH` instances as items.
        if (vh is HeaderViewHolder) {
            onBindViewHolderHeader(vh as HeaderVH, position)
        } else if (vh is ItemViewHolder) {
            onBindViewHolderItem(vh as ItemVH, position)
        } else if (vh is ViewHolderFooter) {
            getLogger(this).info("mediaComponents size: " + items.size)
            // With 3 or fewer items, every item already fits in the five collapsed rows, so the
            // footer is hidden; e.g. 3 items give 5 rows with no "more" link, and 4 items give 5
            // rows with the link visible.
            if (!isExpanded && items.size > 3) {
                val footer = vh
                // `items.size` is read when the tap happens, and the count goes into a different
                // argument slot for each `SearchType`; other types log nothing but still expand.
                vh.textView.setOnClickListener {
                    val context: Context = footer.context.applicationContext
                    val analyticsTracker = AnalyticsTracker.getInstance(context as Application)
                    when (footer.tag) {
                        SearchType.MEDIAITEM -> {
                            analyticsTracker.searchEvent(
                                AnalyticEvent.EVENT_ID_SEARCH_TAPPED_MORE,
                                searchTerm,
                                0,
                                0,
                                items.size,
                                footer.tag
                            )
                        }
                        SearchType.COUNTRY -> {
                            analyticsTracker.searchEvent(
                                AnalyticEvent.EVENT_ID_SEARCH_TAPPED_MORE,
                                searchTerm,
                                items.size,
                                0,
                                0,
                                footer.tag
                            )
                        }
                        SearchType.LANGUAGE -> {
                            analyticsTracker.searchEvent(
                                AnalyticEvent.EVENT_ID_SEARCH_TAPPED_MORE,
                                searchTerm,
                                0,
                                items.size,
                                0,
                                footer.tag
                            )
                        }
                        else -> {
                        }
                    }
                    // Notifying after the flag changes makes `getItemCount` return the full size,
                    // and the footer rebinds into its hidden state.
                    isExpanded = true
                    notifyDataSetChanged()
                }
                vh.itemView.visibility = View.VISIBLE

                vh.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                vh.itemView.visibility = View.GONE
                // Zero-size layout params together with GONE keep the hidden footer from taking
                // any space in the list.
                vh.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }
    }

    /**
     * This only changes header holders created afterwards, because it neither notifies nor
     * rebinds.
     */
    fun setHeaderEnabled(enabled: Boolean) {
        headerEnabled = enabled
    }

    val fullItemCount: Int
        get() = items.size
    /**
     * Two extra rows hold the header and footer. For example, with 10 items the collapsed count is
     * min(12, 5) = 5 (header, 3 items, footer), and once expanded it is 12. An empty list shows no
     * header or footer at all.
     */
    override fun getItemCount(): Int {
        return if (items.isNotEmpty()) {
            if (isExpanded) {
                items.size + 2
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    minOf(items.size + 2, 5)
                } else {
                    minOf(items.size + 2, 5)
                }
            }
        } else {
            0
        }
    }



    /**
     * Assigning new items does not reset `isExpanded`, so an expanded list stays expanded.
     */
    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        // The offset of 1 skips the header row, so adapter position 1 maps to `items[0]`.
        return items[position - 1]
    }

    /**
     * No refresh is triggered, so this takes effect on the next `setItems` or notify.
     */
    fun setDefaultExpanded() {
        isExpanded = true
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }
}
