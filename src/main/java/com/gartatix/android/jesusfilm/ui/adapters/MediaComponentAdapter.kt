package com.gartatix.android.jesusfilm.ui.adapters

import android.content.Context
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent

/**
 * Special adapter for displaying MediaComponent objects without LocalizedMediaLanguage data
 */
class MediaComponentAdapter(
    override val context: Context,
    override val listStyle: ListStyle,
    val listener: OnVideoSelectedListener,
    override val tag: String? = null
) : VideoListAdapter<MediaComponent>(context, listStyle, null, tag) {

    /**
     * One language shared by every row. If it is null, null is passed on to the listener.
     */
    var language: LocalizedMediaLanguage? = null

    init {
        // Wraps the outer listener so each selection also carries the shared language. The
        // language is read when the click happens, so a later setMediaLanguage call still applies.
        setVideoListener(object :
            VideoListAdapter.OnVideoSelectedListener<MediaComponent> {
            override fun onVideoSelected(item: MediaComponent, tag: String?) {
                listener.onVideoSelected(item, language, tag)
            }
        })
    }

    /**
     * Sets one reference MediaLanguage object to use when passing the data
     * to the OnVideoSelectedListener
     *
     * @param mediaLanguage the MediaLanguage object
     */
    fun setMediaLanguage(mediaLanguage: LocalizedMediaLanguage?) {
        language = mediaLanguage
    }

    /**
     * Returns the same language for every item and ignores the item itself.
     */
    override fun getMediaLanguage(item: MediaComponent): LocalizedMediaLanguage? {
        return language
    }

    override fun getMediaComponent(item: MediaComponent): MediaComponent {
        return item
    }

    /**
     * A listener for video selection callbacks
     */
    interface OnVideoSelectedListener {

        /**
         * Callback executed when a video is selected
         *
         * @param item the MediaComponent of the selected video
         */
        fun onVideoSelected(item: MediaComponent, mediaLanguage: LocalizedMediaLanguage?, tag: String?)
    }
}
