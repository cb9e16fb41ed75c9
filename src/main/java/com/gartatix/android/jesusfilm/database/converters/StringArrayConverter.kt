package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores lists as JSON arrays. For example, ["a","b"] reads back as a two-element list. A null
 * list is stored as the JSON text null and reads back as null.
 */
class StringArrayConverter {
    @TypeConverter
    fun stringToArray(value: String?): List<String>? {
        // The anonymous TypeToken keeps the String element type, which erasure would otherwise
        // drop.
        val listType = object : TypeToken<ArrayList<String?>?>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun arrayToString(list: List<String?>?): String {
        val gson = Gson()
        return gson.toJson(list)
    }
}
