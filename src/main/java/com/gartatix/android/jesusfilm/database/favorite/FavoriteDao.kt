/*
 * Room access to the favorites table: suspend calls read, insert and delete rows, while two
 * LiveData queries let observers follow one favorite or the whole list, newest first.
 */
package com.gartatix.android.jesusfilm.database.favorite

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM favorites ORDER BY dateAdded DESC")
    suspend fun getAllFavorites(): List<Favorite>

    /**
     * REPLACE makes favoriting the same pair again overwrite its row, which refreshes dateAdded
     * and moves it to the top.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: Favorite)

    @Query("SELECT * from favorites WHERE mediaComponentId = :mediaComponentId AND mediaLanguageId = :mediaLanguageId LIMIT 1")
    fun getFavorite(mediaComponentId: String, mediaLanguageId: String): LiveData<Favorite>

    @Query("SELECT * FROM favorites ORDER BY dateAdded DESC")
    fun getAllFavoritesLiveData(): LiveData<List<Favorite>>

    @Delete
    suspend fun remove(favorite: Favorite)

    @Query("DELETE FROM favorites")
    suspend fun removeAll()
}
