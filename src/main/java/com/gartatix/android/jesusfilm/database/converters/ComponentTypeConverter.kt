/*
 * Lets Room keep a ComponentType column as an integer. Writing stores type.value, and reading
 * passes the stored integer to ComponentType.from.
 */
package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase.MediaComponents.ComponentType

class ComponentTypeConverter {

    @TypeConverter
    fun intToComponentType(value: Int): ComponentType = ComponentType.from(value)

    @TypeConverter
    fun componentTypeToInt(type: ComponentType) = type.value
}
