/*
 * Declares the Room database behind the offline cache: twelve entity tables for media, countries,
 * languages and term pages, the converters for their custom column types, and five DAO getters.
 * Callers reach it only through getDatabase. The first call builds one process-wide instance,
 * seeded from a bundled asset file, and every later call returns that same instance without
 * locking. DratevanSync calls getDatabase once for each DAO it needs, so all of those DAOs come
 * from the one database.
 */
package com.gartatix.android.jesusfilm.database

import android.app.Application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.example.livedatademo.converters.BibleCitationsConverter
import com.gartatix.android.jesusfilm.database.converters.ComponentTypeConverter
import com.gartatix.android.jesusfilm.database.converters.ContentTypeConverter
import com.gartatix.android.jesusfilm.database.converters.DateConverter
import com.gartatix.android.jesusfilm.database.converters.DownloadSizesConverter
import com.gartatix.android.jesusfilm.database.converters.ImageUrlsConverter
import com.gartatix.android.jesusfilm.database.converters.MediaComponentIdConverter
import com.gartatix.android.jesusfilm.database.converters.MediaCountryIdConverter
import com.gartatix.android.jesusfilm.database.converters.MediaLanguageIdConverter
import com.gartatix.android.jesusfilm.database.converters.StringArrayConverter
import com.gartatix.android.jesusfilm.database.countries.CountryCode
import com.gartatix.android.jesusfilm.database.countries.CountryDao
import com.gartatix.android.jesusfilm.database.languages.MediaLanguage
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageTitle
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguage
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguageDao
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguageTitle
import com.gartatix.android.jesusfilm.database.media.MediaBasic
import com.gartatix.android.jesusfilm.database.media.MediaComponents
import com.gartatix.android.jesusfilm.database.media.MediaDao
import com.gartatix.android.jesusfilm.database.media.MediaLinks
import com.gartatix.android.jesusfilm.database.media.MediaMetadata
import com.gartatix.android.jesusfilm.database.media.MediaSubtypes
import com.gartatix.android.jesusfilm.database.media.MediaTaxonomies
import com.gartatix.android.jesusfilm.database.terms.TermPage
import com.gartatix.android.jesusfilm.database.terms.TermsDao

import kotlinx.coroutines.CoroutineScope

/**
 * Raising version 19 without adding migrations sends existing installs through the destructive
 * fallback set in getDatabase. exportSchema = false means Room writes no schema JSON at build
 * time.
 */
@Database(entities = [
    MediaBasic::class,
    MediaComponents::class,
    MediaLinks::class,
    MediaMetadata::class,
    MediaTaxonomies::class,
    MediaSubtypes::class,
    CountryCode::class,
    MediaLanguage::class,
    MediaLanguageTitle::class,
    ReadingLanguage::class,
    ReadingLanguageTitle::class,
    TermPage::class], version = 19, exportSchema = false
)
/**
 * Each listed converter applies to all entities and DAOs of this database. A column whose Kotlin
 * type none of them handles makes Room's code generation fail at build time.
 */
@TypeConverters(MediaCountryIdConverter::class,
        MediaLanguageIdConverter::class,
        MediaComponentIdConverter::class,
        DateConverter::class,
        StringArrayConverter::class,
        ComponentTypeConverter::class,
        ImageUrlsConverter::class,
        DownloadSizesConverter::class,
        ContentTypeConverter::class,
        BibleCitationsConverter::class)
/**
 * Room generates the concrete subclass and the DAO implementations at build time, so code gets an
 * instance through getDatabase rather than by constructing it.
 */
abstract class DratevanCacheDb : RoomDatabase() {

    abstract fun mediaDao(): MediaDao
    abstract fun mediaLanguageDao(): MediaLanguageDao
    abstract fun countryDao(): CountryDao
    abstract fun termsDao(): TermsDao
    abstract fun readingLanguageDao(): ReadingLanguageDao


    companion object {
        /**
         * File name inside the app's database directory. Changing it makes Room create and seed a
         * new file, leaving the old file where it is.
         */
        const val DB_NAME = "dratevan_cache_database.db"

        // For Singleton instantiation
        @Volatile
        private var INSTANCE: DratevanCacheDb? = null

        /**
         * The unlocked read of the volatile INSTANCE serves every call after the first. Only when
         * it is null does a caller take the companion's monitor and build. When the file on disk
         * has a different version and no migration is registered, the destructive fallback drops
         * the tables instead of throwing.
         */
        fun getDatabase(context: Application, scope: CoroutineScope): DratevanCacheDb {
            return INSTANCE ?: synchronized(this) {
                // Second check under the lock. A thread that waited while another thread built the
                // database returns that instance rather than building a second one over the same
                // file.
                INSTANCE?.let { return it }
                // On first creation, Room fills the database file by copying the prepackaged
                // "dratevan_cache.db" from assets instead of starting with empty tables.
                val db: DratevanCacheDb = Room.databaseBuilder(
                        context.applicationContext,
                        DratevanCacheDb::class.java,
                        DB_NAME
                )
                        .createFromAsset("dratevan_cache.db")
                        .fallbackToDestructiveMigration()
                        .build()

                // Assigned only after build() returns, so the volatile write publishes a fully
                // built instance to later unlocked reads.
                INSTANCE = db
                db
            }
        }
    }
}
