/*
 * Lists favorite media items through the shared MediaHolderAdapter and adds a per-row popup menu.
 * Row selection goes to mainListener through the base constructor. Title taps go to the optional
 * titleListener, which is attached in init. The base is built with a null more-listener, which
 * init replaces so that each "more" tap opens a popup for that row's item. The popup's
 * add-to-playlist, remove and share actions each forward the item to the optional
 * OnItemClickListener.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.ui.adapters.MediaHolderAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter

class FavoritesAdapter(context: Context,
                       listStyle: VideoListAdapter.ListStyle,
                       private val mainListener: VideoListAdapter.OnVideoSelectedListener<MediaFavoriteItem>,
                       private val moreListener: OnItemClickListener? = null,
                       private val titleListener: VideoListAdapter.OnTitleTappedListener<MediaFavoriteItem>? = null)
    : MediaHolderAdapter<MediaFavoriteItem>(context, listStyle, mainListener, null) {

    override val listStyle: VideoListAdapter.ListStyle = listStyle
    override var context: Context = context

    init {
        // Replaces the null more-listener passed to the super constructor. The view holder and tag
        // are not used beyond passing the holder along.
        super.setOnMoreClickListener(object : VideoListAdapter.OnMoreClickListener<MediaFavoriteItem> {
            override fun onMoreClick(item: MediaFavoriteItem, v: View, vh: VideoListAdapter.MViewHolder, tag: String?) {
                showMorePopup(vh, v, item)
            }
        })
        super.setOnTitleTappedListener(titleListener)
    }

    private fun showMorePopup(vh: VideoListAdapter.MViewHolder, v: View, item: MediaFavoriteItem) {
        val popup = PopupMenu(v.context, v)
        // Returns true only for the three known ids, and any other id reports unhandled. With a
        // null moreListener, a known action is still reported as handled but does nothing.
        popup.setOnMenuItemClickListener { menuItem ->
            var handled = false

            when (menuItem.itemId) {
                R.id.action_add_to_playlist -> {
                    moreListener?.onAddToPlaylist(item)
                    handled = true
                }
                R.id.action_remove -> {
                    moreListener?.onRemove(item)
                    handled = true
                }
                R.id.action_share -> {
                    moreListener?.onShare(item)
                    handled = true
                }
            }

            handled
        }

        // The menu is inflated after the click listener is attached and before show, so it has
        // entries when displayed.
        popup.inflate(R.menu.favorites_context_menu)
        popup.show()
    }

    /**
     * Receives the popup actions, and each callback gets the favorite item whose row opened the
     * menu.
     */
    interface OnItemClickListener {
        fun onRemove(favoriteItem: MediaFavoriteItem)
        fun onShare(favoriteItem: MediaFavoriteItem)
        fun onAddToPlaylist(favoriteItem: MediaFavoriteItem)
    }
}
