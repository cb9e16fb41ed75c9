package com.gartatix.android.jesusfilm.database.languages

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table reading_languages: the metadata languages the catalogue offers, read and written as
 * model.ReadingLanguage.
 */
@Entity(tableName = "reading_languages")
data class ReadingLanguage(
    @PrimaryKey val id: String,
    val name: String,
    val nativeName: String?
)
