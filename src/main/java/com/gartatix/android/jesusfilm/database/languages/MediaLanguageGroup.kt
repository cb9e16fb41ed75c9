/*
 * Query result shape pairing a LocalizedMediaLanguage, embedded column by column, with an integer
 * read from a column named count.
 */
package com.gartatix.android.jesusfilm.database.languages

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage

class MediaLanguageGroup (
    @Embedded
    val mediaLanguage: LocalizedMediaLanguage,

    @ColumnInfo(name = "count")
    val count: Int

)
