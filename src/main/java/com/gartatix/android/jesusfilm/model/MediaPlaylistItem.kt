/*
 * Pairs a playlist entry with its media component and localized language through MediaItemHolder.
 */
package com.gartatix.android.jesusfilm.model

class MediaPlaylistItem(
    override val mediaComponent: MediaComponent,
    override val mediaLanguage: LocalizedMediaLanguage,
    val playlistItem: PlaylistItem
) : MediaItemHolder<PlaylistItem>(mediaComponent, mediaLanguage, playlistItem)
