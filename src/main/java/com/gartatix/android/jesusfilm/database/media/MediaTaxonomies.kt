package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A taxonomy term of the catalogue. This schema keeps the translated terms in
 * database.terms.TermPage (table terms), so no table of this name is created or queried.
 */
@Entity
data class MediaTaxonomies(
    @PrimaryKey val label: String
)
