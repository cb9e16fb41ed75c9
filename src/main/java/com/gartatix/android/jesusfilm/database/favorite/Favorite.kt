/*
 * Room row for a favorited media item, keyed by component and language id together so each pair is
 * stored once; dateAdded defaults to creation time.
 */
package com.gartatix.android.jesusfilm.database.favorite

import androidx.annotation.NonNull
import androidx.room.Entity
import com.gartatix.android.jesusfilm.model.MediaItem
import java.util.Date

@Entity(tableName = "favorites", primaryKeys = ["mediaComponentId", "mediaLanguageId"])
data class Favorite(
    @NonNull override val mediaComponentId: String,
    @NonNull override val mediaLanguageId: String,
    val dateAdded: Date = Date()
) : MediaItem(mediaComponentId, mediaLanguageId)
