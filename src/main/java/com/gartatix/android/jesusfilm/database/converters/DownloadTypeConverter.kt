/*
 * Stores Download.DownloadType by constant name. Renaming a constant makes rows holding the old
 * name throw IllegalArgumentException on read.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.database.download.Download

class DownloadTypeConverter {
    @TypeConverter
    fun stringToDownloadStatus(value: String): Download.DownloadType {
        return Download.DownloadType.valueOf(value)
    }

    @TypeConverter
    fun downloadStatusToString(data: Download.DownloadType): String {
        return data.name
    }
}
