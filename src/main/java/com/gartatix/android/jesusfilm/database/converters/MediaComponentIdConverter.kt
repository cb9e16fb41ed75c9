/*
 * Stores a MediaComponentId in its web string form and parses it back with
 * createFromStringFromWeb, so the two must agree on that format.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId

class MediaComponentIdConverter {

    @TypeConverter
    fun intToComponent(str: String): MediaComponentId = MediaComponentId.createFromStringFromWeb(str)

    @TypeConverter
    fun componentToInt(component: MediaComponentId): String = component.asStringForWeb
}
