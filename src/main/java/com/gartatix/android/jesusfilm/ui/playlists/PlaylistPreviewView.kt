/*
 * Shows up to four playlist preview images in a two-by-two grid. Each constructor inflates the
 * layout and collects the four corner image views in a fixed order: top-left, top-right,
 * bottom-left, bottom-right. setPreviewUrls then assigns the URLs to the views by their index in
 * that order.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.R

class PlaylistPreviewView : ConstraintLayout {
    private val previewViews: MutableList<SimpleDraweeView> = ArrayList(4)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.playlist_preview_view, this)
        previewViews.add(findViewById<View>(R.id.ppv_cinematics_topleft) as SimpleDraweeView)
        previewViews.add(findViewById<View>(R.id.ppv_cinematics_topright) as SimpleDraweeView)
        previewViews.add(findViewById<View>(R.id.ppv_cinematics_bottomleft) as SimpleDraweeView)
        previewViews.add(findViewById<View>(R.id.ppv_cinematics_bottomright) as SimpleDraweeView)
    }

    fun setPreviewUrls(previewUrls: List<String?>) {
        val size = previewViews.size
        // The loop runs over the four views, not the URLs, so URLs past the fourth are ignored.
        // Views past the end of the list are cleared. For example, two URLs fill the top row and
        // blank the bottom row.
        for (i in 0 until size) {
            val previewView = previewViews[i]
            if (i < previewUrls.size) {
                previewView.setImageURI(previewUrls[i])
            } else {
                // The cast picks the String overload of setImageURI, since a bare null would match
                // more than one overload.
                previewView.setImageURI(null as String?)
            }
        }
    }
}
