/*
 * Room type converter that stores a list of BibleCitations as one JSON string column through Gson
 * and reads it back into a list.
 */
package com.example.livedatademo.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartatix.android.jesusfilm.network.response.BibleCitations
import java.lang.reflect.Type

class BibleCitationsConverter {
    val gson = Gson()

    @TypeConverter
    fun stringToBibleCitationsList(data: String?): List<BibleCitations>? {
        // The TypeToken keeps the generic element type, which a plain class literal would lose, so
        // Gson builds BibleCitations objects rather than untyped maps.
        val type: Type = object : TypeToken<ArrayList<BibleCitations>>() {}.type
        return gson.fromJson(data, type)
    }

    @TypeConverter
    fun bibleCitationsListToString(citations: List<BibleCitations>?): String? {
        return gson.toJson(citations)
    }
}
