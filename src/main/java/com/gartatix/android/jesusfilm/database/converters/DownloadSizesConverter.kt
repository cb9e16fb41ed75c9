/*
 * Stores DownloadSizes as "large,small" byte counts: for example, 1200 and 300 become "1200,300"
 * and read back the same, and null stays null both ways. Reading expects exactly that shape, so
 * text without a comma or with a non-number throws.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.network.response.DownloadSizes

class DownloadSizesConverter {

    @TypeConverter
    fun downloadSizesToString(string: String?): DownloadSizes? {
        return string?.split(",")?.takeIf { it.isNotEmpty() }?.let {
            DownloadSizes().apply {
                approximateLargeDownloadSizeInBytes = it[0].toLong()
                approximateSmallDownloadSizeInBytes = it[1].toLong()
            }
        }
    }

    @TypeConverter
    fun stringToDownloadSizes(data: DownloadSizes?): String? {
        return data?.let {
            "${it.approximateLargeDownloadSizeInBytes},${it.approximateSmallDownloadSizeInBytes}"
        }
    }
}
