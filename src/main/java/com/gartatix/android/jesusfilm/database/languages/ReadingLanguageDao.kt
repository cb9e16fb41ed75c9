package com.gartatix.android.jesusfilm.database.languages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.gartatix.android.jesusfilm.model.ReadingLanguage

/**
 * Database queries for accessing [ReadingLanguage] data, and for adding reading languages.
 */
@Dao
interface ReadingLanguageDao {
    @Query("SELECT * FROM reading_languages")
    suspend fun getLanguages(): List<ReadingLanguage>

    /**
     * Room's default conflict strategy aborts the insert on a duplicate primary key. The call is
     * blocking, so it must run off the main thread.
     */
    @Insert
    fun insertAll(readingLanguages: List<ReadingLanguage?>?)
}
