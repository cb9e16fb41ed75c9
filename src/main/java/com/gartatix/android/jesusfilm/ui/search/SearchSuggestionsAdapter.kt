/*
 * Shows a list of suggestion strings, one text row each, and reports the tapped string to the
 * OnClickListener. setComponents replaces the list and redraws every row; binding reads the
 * current list by position.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.R

/**
 * Adapter for search suggestions
 */
class SearchSuggestionsAdapter(val context: Context) : RecyclerView.Adapter<SearchSuggestionsAdapter.MViewHolder>() {

    private var listener: OnClickListener? = null
    /**
     * This is replaced as a whole by setComponents and never changed in place.
     */
    private var items: List<String> = listOf()

    class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle = itemView.findViewById<TextView>(R.id.title)!!
        val root = itemView.findViewById<View>(R.id.root)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_suggestion,
            parent, false)

        return MViewHolder(view)
    }

    /**
     * Registers a callback to be invoked when suggestion is pressed
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(vh: MViewHolder, position: Int) {

        // get item
        val item = items[position]

        // display title
        vh.txtTitle.text = item

        // set listener
        vh.root.setOnClickListener {
            // The tap callback holds the string bound to this row; with no listener set, taps do
            // nothing.
            listener?.onClick(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Set suggestions
     */
    internal fun setComponents(data: List<String>) {
        // Every row is redrawn because no finer-grained change is reported.
        items = data
        notifyDataSetChanged()
    }
}
