/*
 * Stores a MediaLanguageId as the Int from asIntForSerialization and rebuilds it by passing that
 * Int to createFromStringFromWeb.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId

class MediaLanguageIdConverter {

    @TypeConverter
    fun intToMediaLanguage(value: Int): MediaLanguageId = MediaLanguageId.createFromStringFromWeb(value)

    @TypeConverter
    fun mediaLanguageToInt(id: MediaLanguageId) = id.asIntForSerialization
}
