/*
 * An image button that toggles between a play icon and a pause icon and tracks which one is
 * showing. A click first flips the state and the icon, then calls onStartClick or onStopClick on
 * the listener. setIsPreviewPlaying can also be called from outside to bring the icon and state in
 * line with playback without calling the listener.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.gartatix.android.jesusfilm.R

class LanguagePreviewButton : AppCompatImageButton {

    private enum class AudioState { PLAYING, STOPPED }

    interface PreviewButtonListener {
        fun onStartClick()
        fun onStopClick()
    }

    private var listener: PreviewButtonListener? = null
    private var state = AudioState.STOPPED

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Clicks do nothing until a listener is set, and each call replaces any earlier click handler.
     */
    fun setButtonListener(listener: PreviewButtonListener) {
        this.listener = listener

        setOnClickListener {
            if (state == AudioState.PLAYING) {
                setIsPreviewPlaying(false)
                listener.onStopClick()
            } else {
                setIsPreviewPlaying(true)
                listener.onStartClick()
            }
        }
    }

    /**
     * The state and the icon always change together, so the next click takes the branch that
     * matches the icon the user sees.
     */
    fun setIsPreviewPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            state = AudioState.PLAYING
            setImageResource(R.drawable.ic_pause_circle_filled)
        } else {
            state = AudioState.STOPPED
            setImageResource(R.drawable.icon_android_audio_preview_play_dark)
        }
    }
}
