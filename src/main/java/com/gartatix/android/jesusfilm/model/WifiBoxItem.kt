/*
 * Links a media item to a download URL and its size in bytes, with every field left mutable.
 */
package com.gartatix.android.jesusfilm.model

data class WifiBoxItem(override var mediaComponentId: String,
                       override var mediaLanguageId: String,
                       var downloadUrl: String,
                       var sizeInBytes: Long) : MediaItem(mediaComponentId, mediaLanguageId)
