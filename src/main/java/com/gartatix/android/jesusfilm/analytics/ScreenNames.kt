/*
 * Maps each app screen constant to a readable name held in id.
 */
package com.gartatix.android.jesusfilm.analytics

enum class ScreenNames(val id: String)
{
    FAVORITES("Favorites"),
    HOME("Home Screen"),
    PLAYLISTS("Playlists"),
    DOWNLOADS("Downloads"),
    VIDEO_DETAILS("Video Details");
}
