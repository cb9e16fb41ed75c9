package com.gartatix.android.jesusfilm.database.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The components a container holds. This schema keeps them in the mediaComponentLinks column of
 * [MediaBasic] (table media_data), so no table of this name is created or queried.
 */
@Entity
data class MediaComponents(
    @PrimaryKey val mediaComponentId: String
)
