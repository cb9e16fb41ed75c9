/*
 * Wraps a media component and localized language with a Favorite, passing all three to
 * MediaItemHolder.
 */
package com.gartatix.android.jesusfilm.model

import com.gartatix.android.jesusfilm.database.favorite.Favorite

class MediaFavoriteItem(mediaComponent: MediaComponent, mediaLanguage: LocalizedMediaLanguage, val favorite: Favorite) : MediaItemHolder<MediaItem>(mediaComponent, mediaLanguage, favorite)
