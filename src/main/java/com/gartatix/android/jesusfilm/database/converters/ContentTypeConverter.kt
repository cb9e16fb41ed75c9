/*
 * Lets Room keep a ContentType column as an integer. Writing stores type.value, and reading passes
 * it to ContentType.from.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase.MediaComponents.ContentType

class ContentTypeConverter {

    @TypeConverter
    fun intToContentType(value: Int): ContentType = ContentType.from(value)

    @TypeConverter
    fun contentTypeToInt(type: ContentType) = type.value
}
