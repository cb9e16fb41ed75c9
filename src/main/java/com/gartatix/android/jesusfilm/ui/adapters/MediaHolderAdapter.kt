package com.gartatix.android.jesusfilm.ui.adapters

import android.content.Context
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaItemHolder

/**
 * Each holder supplies its own component and language, so rows can differ in language.
 */
open class MediaHolderAdapter<HolderType : MediaItemHolder<*>>(
    context: Context,
    listStyle: ListStyle,
    private val listener: OnVideoSelectedListener<HolderType>? = null,
    tag: String?
) : VideoListAdapter<HolderType>(context, listStyle, listener, tag) {

    private val context: Context
    private val listStyle: ListStyle
    private val tag: String?

    init {
        // Kept in fields so the overridden getters below can return the constructor values.
        this.context = context
        this.listStyle = listStyle
        this.tag = tag
    }

    override fun getContext(): Context {
        return context
    }

    override fun getListStyle(): ListStyle {
        return listStyle
    }

    override fun getTag(): String? {
        return tag
    }

    override fun getMediaComponent(item: HolderType): MediaComponent? {
        return item.mediaComponent
    }

    override fun getMediaLanguage(item: HolderType): LocalizedMediaLanguage? {
        return item.mediaLanguage
    }
}
