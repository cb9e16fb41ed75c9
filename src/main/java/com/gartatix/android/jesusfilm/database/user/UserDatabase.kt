/*
 * Defines the Room database that holds downloads, favorites, history and subtitles, and hands out
 * one shared instance of it; the type converters let Room store download status, download type and
 * Date fields.
 */
package com.gartatix.android.jesusfilm.database.user

import android.app.Application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.gartatix.android.jesusfilm.database.converters.DateConverter
import com.gartatix.android.jesusfilm.database.converters.DownloadStatusConverter
import com.gartatix.android.jesusfilm.database.converters.DownloadTypeConverter
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.download.DownloadDao
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.favorite.FavoriteDao
import com.gartatix.android.jesusfilm.database.history.History
import com.gartatix.android.jesusfilm.database.history.HistoryDao
import com.gartatix.android.jesusfilm.model.Subtitle

/**
 * When the version changes and no migration exists, fallbackToDestructiveMigration makes Room drop
 * and recreate every table, so raising the version from 7 erases all saved user rows.
 */
@Database(
    entities = [Download::class, Favorite::class, History::class, Subtitle::class], version = 7
)
@TypeConverters(DownloadStatusConverter::class, DownloadTypeConverter::class, DateConverter::class)
abstract class UserDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun historyDao(): HistoryDao
    abstract fun subtitleDao(): SubtitleDao

    companion object {
        private const val DB_NAME = "user_database.db"

        /**
         * Volatile makes a newly built instance visible to other threads that read it outside the
         * lock.
         */
        @Volatile
        private var instance: UserDatabase? = null

        //Supports only one instance of the database
        fun getDatabase(context: Application) =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    UserDatabase::class.java,
                    DB_NAME
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
    }
}
