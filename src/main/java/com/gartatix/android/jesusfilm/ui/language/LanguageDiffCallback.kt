/*
 * Lets DiffUtil compare two language lists: rows match when their mediaLanguageId values match,
 * and a matched row is redrawn only when the objects are not equal.
 */
package com.gartatix.android.jesusfilm.ui.language

import androidx.recyclerview.widget.DiffUtil

import com.gartatix.android.jesusfilm.model.MediaLanguage

class LanguageDiffCallback(private val oldLanguages: List<MediaLanguage>, private val newLanguages: List<MediaLanguage>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldLanguages[oldItemPosition].mediaLanguageId == newLanguages[newItemPosition].mediaLanguageId
    }

    override fun getOldListSize() = oldLanguages.size

    override fun getNewListSize() = newLanguages.size

    /**
     * Runs only for pairs already matched by id, so a changed field counts as a content change,
     * not a new item.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldLanguages[oldItemPosition] == newLanguages[newItemPosition]
    }
}
