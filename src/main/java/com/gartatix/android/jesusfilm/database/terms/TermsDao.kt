/*
 * Room access to the terms table: reads return every translation whose languageTag matches, and
 * the list insert replaces any stored row that shares a key with a new one.
 */
package com.gartatix.android.jesusfilm.database.terms

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartatix.android.jesusfilm.model.TermTranslation

@Dao
interface TermsDao {
    @Query("SELECT * FROM terms WHERE languageTag = :metadataLanguageTag")
    suspend fun getTermsForLanguage(metadataLanguageTag: String): List<TermTranslation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(termTranslations: List<TermTranslation>)
}
