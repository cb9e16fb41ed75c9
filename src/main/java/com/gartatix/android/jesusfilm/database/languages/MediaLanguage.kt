package com.gartatix.android.jesusfilm.database.languages

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table media_languages, read and written as model.MediaLanguage.
 */
@Entity(tableName = "media_languages")
data class MediaLanguage(
    @PrimaryKey val mediaLanguageId: String,
    val name: String,
    val nameNative: String,
    val iso3: String,
    val bcp47: String,
    val speakerCount: Long,
    val audioPreviewUrl: String?,
    val primaryCountryId: String
)
