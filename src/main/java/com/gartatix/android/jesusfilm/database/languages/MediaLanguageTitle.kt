package com.gartatix.android.jesusfilm.database.languages

import androidx.room.Entity

/**
 * Table media_language_translations: the name of a media language in one metadata language, read
 * and written as model.MediaLanguageTranslation.
 */
@Entity(tableName = "media_language_translations", primaryKeys = ["languageId", "metadataLanguageTag"])
data class MediaLanguageTitle(
    val languageId: String,
    val name: String,
    val metadataLanguageTag: String
)
