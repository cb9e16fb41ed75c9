package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A media subtype. This schema keeps the subtype of a component in [MediaBasic] (table
 * media_data) and the translated subtype names in database.terms.TermPage (table terms), so no
 * table of this name is created or queried.
 */
@Entity
data class MediaSubtypes(
    @PrimaryKey val label: String
)
