/*
 * Lets Room store Date columns as epoch milliseconds. Both directions take non-null values only.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long): Date {
        return Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date): Long {
        return date.time
    }
}
