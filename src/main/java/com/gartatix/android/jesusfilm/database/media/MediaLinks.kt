package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity

/**
 * Table media_language_links: the languages a component is available in, read and written as
 * model.MediaLanguageLink.
 */
@Entity(tableName = "media_language_links", primaryKeys = ["mediaComponentId", "languageId"])
data class MediaLinks(
    val mediaComponentId: String,
    val languageId: String
)
