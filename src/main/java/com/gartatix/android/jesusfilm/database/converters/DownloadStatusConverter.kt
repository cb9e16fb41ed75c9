/*
 * Stores DownloadStatus by ordinal position, so reordering or inserting enum constants changes
 * what stored integers mean. An integer outside the range throws.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.network.download.DownloadStatus

class DownloadStatusConverter {
    @TypeConverter
    fun intToDownloadStatus(value: Int): DownloadStatus {
        return DownloadStatus.values()[value]
    }

    @TypeConverter
    fun downloadStatusToInt(data: DownloadStatus): Int {
        return data.ordinal
    }
}
