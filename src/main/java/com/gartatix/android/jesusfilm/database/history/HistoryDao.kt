/*
 * Room access to the history table, all suspend: list entries newest first, upsert by
 * component-language pair so a repeat view replaces its row, delete one or all.
 */
package com.gartatix.android.jesusfilm.database.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {

    @Query("SELECT * FROM history ORDER BY dateAdded DESC")
    suspend fun getAllHistory(): List<History>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(history: History)

    @Delete
    suspend fun remove(history: History)

    @Query("DELETE FROM history")
    suspend fun clearAll()
}
