/*
 * Turns the inherited cursor into playlist rows: populateData builds one PlaylistItemModel per
 * row, carrying its selection state, and getAllSelectableItems reads every row as a PlaylistItem.
 */
package com.gartatix.android.jesusfilm.playlists

import android.database.Cursor

import com.gartatix.android.jesusfilm.CinematicItemData
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem

class PlaylistItemsData : CinematicItemData<PlaylistItem>() {

    override fun getAllSelectableItems(): List<PlaylistItem>? {
        return cursor
                ?.takeIf { it.count > 0 }
                ?.also { it.moveToPosition(-1) }
                ?.let { cursor ->
                    val items = ArrayList<PlaylistItem>(10)
                    for (i in 0 until cursor.count) {
                        cursor.moveToNext()
                        items.add(PlaylistItem(cursor))
                    }
                    items
                }
    }

    override fun populateData(cursor: Cursor): PlaylistItemBinder.PlaylistItemModel {
        super.populateData(cursor)
        val model = PlaylistItemBinder.PlaylistItemModel(cursor)
        model.isSelected = isSelected(model.playlistItem)
        return model
    }

}
