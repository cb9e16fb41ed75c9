/*
 * Stores a MediaCountryId as JSON text through serializeToJson and reads it back with
 * deserializeFromJson, so the two must stay symmetric.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId

class MediaCountryIdConverter {

    @TypeConverter
    fun jsonToCountryId(value: String): MediaCountryId = MediaCountryId.deserializeFromJson(value)

    @TypeConverter
    fun countryIdToJson(id: MediaCountryId): String = id.serializeToJson()
}
