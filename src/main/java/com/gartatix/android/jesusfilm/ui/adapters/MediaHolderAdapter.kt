/*
 * Lets the video list show any MediaItemHolder by reading the media component and language
 * straight from each holder. The optional selection listener is passed on to the base adapter.
 */
package com.gartatix.android.jesusfilm.ui.adapters

import android.content.Context
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaItemHolder

open class MediaHolderAdapter<HolderType : MediaItemHolder<*>>(
    context: Context,
    listStyle: ListStyle,
    private val listener: OnVideoSelectedListener<HolderType>? = null,
    tag: String?
) : VideoListAdapter<HolderType>(context, listStyle, listener, tag) {

    // Kept in fields that override the base class's properties with the constructor values.
    override val context: Context = context
    override val listStyle: ListStyle = listStyle
    override val tag: String? = tag

    override fun getMediaComponent(item: HolderType): MediaComponent {
        return item.mediaComponent
    }

    /**
     * Each holder supplies its own language, unlike MediaComponentAdapter, which returns one
     * shared language for every item.
     */
    override fun getMediaLanguage(item: HolderType): LocalizedMediaLanguage? {
        return item.mediaLanguage
    }
}
