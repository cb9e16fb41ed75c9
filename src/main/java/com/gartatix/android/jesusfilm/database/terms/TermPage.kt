package com.gartatix.android.jesusfilm.database.terms

import androidx.room.Entity

/**
 * Table terms: the translated label of a taxonomy term (content types, genres, Bible books,
 * subtypes, types) in one language, read and written as model.TermTranslation.
 */
@Entity(tableName = "terms", primaryKeys = ["languageTag", "label"])
data class TermPage(
    val languageTag: String,
    val label: String,
    val term: String
)
