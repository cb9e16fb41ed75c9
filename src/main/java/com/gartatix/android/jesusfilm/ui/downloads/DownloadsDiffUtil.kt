/*
 * Compares two snapshots of download items for a RecyclerView DiffUtil pass. A row keeps its
 * identity through its media id pair. It counts as unchanged only when its media component id,
 * download status and progress percent all match, so a progress tick alone makes the row rebind.
 */
package com.gartatix.android.jesusfilm.ui.downloads

import androidx.recyclerview.widget.DiffUtil

import com.gartatix.android.jesusfilm.database.download.MediaDownloadItem

class DownloadsDiffUtil(
        private val oldList: List<MediaDownloadItem>,
        private val newList: List<MediaDownloadItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Identity rests only on the pair's equality, so an item whose other fields change is
        // reported as the same row and reaches areContentsTheSame.
        return old.mediaIdPair == new.mediaIdPair
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        // Fields outside these three can change without the row counting as changed.
        return (old.mediaComponent.mediaComponentId == new.mediaComponent.mediaComponentId
                && old.download.downloadStatus == new.download.downloadStatus
                && old.download.progressInPercent == new.download.progressInPercent)
    }
}
