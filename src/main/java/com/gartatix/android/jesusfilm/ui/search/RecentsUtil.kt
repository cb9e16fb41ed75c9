/*
 * Keeps a most-recent-first list of up to 20 search queries, stored as one Gson JSON string under
 * "recent-queries" in the private "search-prefs" SharedPreferences. putRecentQuery reads the whole
 * list, changes it and writes it back, and clearQueries deletes the key.
 */
package com.gartatix.android.jesusfilm.ui.search

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.LinkedList

class RecentsUtil {
    companion object {

        fun getRecentQueries(context: Context) : LinkedList<String> {

            val prefs = context.getSharedPreferences("search-prefs", Context.MODE_PRIVATE)

            var items: LinkedList<String>

            // get serialized strings
            if (prefs.getString("recent-queries", null) != null) {
                val json = prefs.getString("recent-queries", null)
                val type: Type = object : TypeToken<LinkedList<String?>?>() {}.type
                // Gson turns the stored JSON array back into a LinkedList of strings.
                items = Gson().fromJson(json, type)
            } else
                items = LinkedList()

            return items
        }

        fun putRecentQuery(context: Context, query: String) {
            val items = getRecentQueries(context)

            val editor = context.getSharedPreferences("search-prefs", Context.MODE_PRIVATE).edit()

            // Duplicates are moved rather than repeated, so adding b to [a, b, c] gives [b, a, c].
            if (items.contains(query))
                items.remove(query)

            // add to first
            items.addFirst(query)

            // truncate from 20 onwards
            if (items.size > 20)
                // A list that reaches 21 entries loses its last one, leaving the 20 newest.
                items.subList(20, items.size).clear()

            // save
            editor.putString("recent-queries", Gson().toJson(items)).apply()
        }

        fun clearQueries(context: Context) {

            val editor = context.getSharedPreferences("search-prefs", Context.MODE_PRIVATE).edit()
            editor.remove("recent-queries").apply()
        }
    }
}
