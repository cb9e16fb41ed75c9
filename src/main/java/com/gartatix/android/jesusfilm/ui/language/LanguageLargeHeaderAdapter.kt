/*
 * Shows a single header row with one language's name and its native name. setLanguage only stores
 * the two strings and does not notify the adapter. A row bound before that call shows an empty
 * title and stays that way until it is bound again.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.MediaLanguage

class LanguageLargeHeaderAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var languageName: String = ""
    private var nativeLanguage: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.language_details_header, parent, false)
        return MViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MViewHolder

        holder.titleView.text = languageName
        holder.subtitleView.text = nativeLanguage
    }

    fun setLanguage(language: MediaLanguage)  {
        languageName = language.name
        nativeLanguage = language.nameNative
    }

    /**
     * The layout id doubles as the one view type this adapter has.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.language_details_header
    }

    /**
     * There is always exactly one row, even before setLanguage is called.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class MViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.language_name)
        val subtitleView: TextView = itemView.findViewById(R.id.language_name_native)
    }

}
