/*
 * Room queries for the subtitle table: add or delete one row, or load all subtitles for one
 * component and language.
 */
package com.gartatix.android.jesusfilm.database.user

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.gartatix.android.jesusfilm.model.Subtitle

@Dao
interface SubtitleDao {

    /**
     * A row whose key already exists is skipped silently, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(subtitle: Subtitle)

    @Delete
    fun remove(subtitle: Subtitle)

    @Query("SELECT * FROM subtitle WHERE media_component_id = :mediaComponentId AND languageId = :mediaLanguageId")
    suspend fun getSubtitles(mediaComponentId: String, mediaLanguageId: String): List<Subtitle>
}
