/*
 * Binds playlist items into compact video rows and switches each row between a normal mode and a
 * multi-select mode. The rows also show a selection checkmark, a selected-background tint and a
 * downloaded indicator. Selection and download state are held in two maps that callers replace
 * through setSelectedItems and setDownloads, and each replacement rebinds every row. Clicks and
 * the per-row "more" popup do not change the selection map themselves. Instead they report to
 * OnItemClickListener, which is expected to push a new selection back in.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.MediaPlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.ui.adapters.MediaHolderAdapter
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import com.gartatix.android.jesusfilm.util.ViewUtils

class PlaylistItemAdapter(
  context: Context,
  private val listener: VideoListAdapter.OnVideoSelectedListener<MediaPlaylistItem>,
  private val itemListener: OnItemClickListener
)
  : MediaHolderAdapter<MediaPlaylistItem>(context, VideoListAdapter.ListStyle.COMPACT, listener, null) {

  override var context: Context = context

  /**
   * Stable ids come from playlistItem.id, so those ids must be unique across the list for
   * setHasStableIds to work.
   */
  override fun getItemId(position: Int): Long {
    return getItem(position).playlistItem.id.toLong()
  }

  /**
   * Keyed by playlistItem.id. An empty map means the adapter is in normal mode, and a non-empty
   * map means it is in select mode.
   */
  private var selectedItems = hashMapOf<Int, PlaylistItem>()
  /**
   * Keyed by MediaIdPair, so downloads are matched to items by media and language, not by playlist
   * item id.
   */
  private var downloadInfos = hashMapOf<MediaIdPair, Download>()

  override fun onBindViewHolder(vh: VideoListAdapter.MViewHolder, position: Int) {
    super.onBindViewHolder(vh, position)
    val item = getItem(position)

    val isSelected = selectedItems.containsKey(item.playlistItem.id)

    if (isSelected) {
      // A checkmark tagged "is_revealing" keeps its current visibility here instead of being
      // forced visible during a rebind.
      if (vh.selectedCheckmark?.getTag() != "is_revealing") {
        vh.selectedCheckmark?.visibility = View.VISIBLE
      }
      vh.root.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(vh.root.context, R.color.selected_background))
    } else {
      if (vh.selectedCheckmark?.getTag() != "is_hiding") {
        vh.selectedCheckmark?.visibility = View.INVISIBLE
      }
      // The tint is cleared explicitly because recycled views may still carry the selected tint
      // from an earlier item.
      vh.root.backgroundTintList = null
    }
    val downloadInfo = downloadInfos.get(item.playlistItem.mediaIdPair)
    // An item with no matching download, where the lookup gives null, is treated as not
    // downloaded.
    if (downloadInfo?.isDownloaded == true) {
      vh.downloadIndicator?.visibility = View.VISIBLE
    } else {
      vh.downloadIndicator?.visibility = View.INVISIBLE
    }



    // While any item is selected, tapping a row or its image toggles selection, and the more
    // button is hidden.
    if (selectedItems.isEmpty().not()) {
      // The item is looked up again at click time using the bound position. For example, a row
      // bound at position 3 reports whatever item is at index 3 when tapped.
      val selectListener = {
        val item = getItem(position)
        if (selectedItems.containsKey(item.playlistItem.id)) {
          vh.selectedCheckmark?.let { ViewUtils.hideView(it) }
        } else {
          vh.selectedCheckmark?.let { ViewUtils.revealView(it) }
        }
        itemListener.onSelect(item)
      }
      vh.root.setOnClickListener {
        selectListener()
      }
      vh.imageView.setOnClickListener {
        selectListener()
      }
      vh.moreButton.visibility = View.GONE
    } else {
      // In normal mode a row tap opens the video through the video-selected listener and passes
      // null as the second argument.
      vh.root.setOnClickListener {
        val item = getItem(position)
        listener.onVideoSelected(item, null)
      }
      vh.moreButton.visibility = View.VISIBLE
    }
  }

  private fun showMorePopup(viewHolder: VideoListAdapter.MViewHolder, v: View, playlistItem: MediaPlaylistItem) {
    val popup = PopupMenu(v.context, v)
    popup.setOnMenuItemClickListener { menuItem: MenuItem ->
      when (menuItem.itemId) {
        R.id.action_remove -> {
          itemListener.onRemove(playlistItem)
          true
        }
        R.id.action_select -> {
          // The checkmark animation follows the current selection state, and the actual toggle is
          // left to onSelect.
          if (selectedItems.containsKey(playlistItem.playlistItem.id)) {
            viewHolder.selectedCheckmark?.visibility = View.INVISIBLE
            viewHolder.selectedCheckmark?.bringToFront()
            viewHolder.selectedCheckmark?.let { ViewUtils.hideView(it) }
          } else {
            viewHolder.selectedCheckmark?.let {
              Log.v("playlists", "showing item 2")
              ViewUtils.revealView(it)
            }
          }
          itemListener.onSelect(playlistItem)
          true
        }
        R.id.action_share -> {
          itemListener.onShare(playlistItem)
          true
        }
        else -> false
      }
    }

    popup.inflate(R.menu.playlist_video_context_menu)
    popup.show()
  }

  /**
   * The passed map is stored by reference, not copied, and the full rebind updates checkmarks and
   * click modes on every row.
   */
  fun setSelectedItems(items: HashMap<Int, PlaylistItem>) {
    Log.v("playlists", "set selected items")
    selectedItems = items
    notifyDataSetChanged()
  }

  fun setDownloads(downloads: List<Download>) {
    // associateBy keeps the last download for a repeated MediaIdPair. For example, two downloads
    // of the same pair leave only the second one in the map.
    downloadInfos = HashMap(downloads.associateBy({
      it.mediaIdPair
    }, {
      it
    }))
    Log.v("playlist", "setting downloads $downloads")
    notifyDataSetChanged()
  }

  init {
    // Routes every row's more button to the popup built by showMorePopup.
    setOnMoreClickListener(object : VideoListAdapter.OnMoreClickListener<MediaPlaylistItem> {
      override fun onMoreClick(item: MediaPlaylistItem, v: View, vh: VideoListAdapter.MViewHolder, tag: String?) {
        showMorePopup(vh, v, item)
      }
    })
    setHasStableIds(true)
  }

  interface OnItemClickListener {
    fun onSelect(playlistItem: MediaPlaylistItem)
    fun onRemove(playlistItem: MediaPlaylistItem)
    fun onShare(playlistItem: MediaPlaylistItem)
  }
}
