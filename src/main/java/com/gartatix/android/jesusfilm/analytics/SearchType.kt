/*
 * Pairs each kind of search with a readable label stored in id.
 */
package com.gartatix.android.jesusfilm.analytics

enum class SearchType(val id: String)
{
    MEDIAITEM("Media Component"),
    LANGUAGE("Language"),
    COUNTRY("Country");
}
