package com.gartatix.android.jesusfilm.database.languages

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The name of a reading language. This schema keeps it in [ReadingLanguage] (table
 * reading_languages), so no table of this name is created or queried.
 */
@Entity
data class ReadingLanguageTitle(
    @PrimaryKey val id: String
)
