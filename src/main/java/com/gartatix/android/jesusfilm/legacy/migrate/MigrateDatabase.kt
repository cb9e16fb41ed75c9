/*
 * Opens the older SQLite database by a fixed name and version, creating or upgrading its tables,
 * and reads every row of Favorites, History and Downloads into model objects. SQLiteOpenHelper
 * runs onCreate for a new file, or onUpgrade when the stored version is below 10, before
 * readableDatabase returns, so the getters read tables in the version-10 layout. Each getter runs
 * a full-table query, maps each row by column name and closes the cursor.
 */
package com.gartatix.android.jesusfilm.legacy.migrate

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.gartatix.android.jesusfilm.legacy.migrate.model.OldDownload
import com.gartatix.android.jesusfilm.legacy.migrate.model.OldFavorite
import com.gartatix.android.jesusfilm.legacy.migrate.model.OldHistory

const val MIGRATE_DATABASE_NAME = "jfm.db"
/**
 * Kept in the file's user_version; a lower stored version goes through onUpgrade, and a higher one
 * makes SQLiteOpenHelper call onDowngrade, which throws by default.
 */
const val MIGRATE_DATABASE_VERSION = 10

class MigrateDatabase(context: Context) : SQLiteOpenHelper(context, MIGRATE_DATABASE_NAME, null, MIGRATE_DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase?) {

        // The UNIQUE pair with ON CONFLICT REPLACE means inserting the same media and language
        // again deletes the older row instead of failing.
        database?.execSQL(
            "CREATE TABLE " +
                "Favorites " +
                "(_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, mediaComponentId TEXT NOT NULL, mediaLanguageId TEXT NOT NULL, " +
                "timestamp INTEGER NOT NULL, UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE) "
        )
        database?.execSQL(
            "CREATE TABLE " +
                "History " +
                "(_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, mediaComponentId TEXT NOT NULL, mediaLanguageId TEXT NOT NULL, " +
                "timestamp INTEGER NOT NULL, UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE) "
        )
        // Already holds all four columns the upgrade steps add, so a newly created table needs
        // none of those ALTER steps.
        database?.execSQL(
            "CREATE TABLE " +
                "Downloads " +
                "(_id INTEGER PRIMARY KEY ON CONFLICT REPLACE , " +
                "mediaComponentId TEXT, mediaLanguageId INTEGER, " +
                "downloadUrl TEXT, " +
                "downloadStatus INTEGER, progressInPercent LONG, sizeInBytes LONG, filePath TEXT, " +
                "externalFilesDirsIndexOfFile INTEGER, " +
                "sessionId TEXT, dratevanSubtitles BLOB, timestamp INTEGER, " +
                "hidden INTEGER NOT NULL DEFAULT 0 , " +
                "UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE) "
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Below version 4 nothing is kept: all tables and indexes are dropped and rebuilt through
        // onCreate.
        if (oldVersion < 4) {
            db?.execSQL("DROP TABLE IF EXISTS Favorites")
            db?.execSQL("DROP TABLE IF EXISTS Downloads")
            db?.execSQL("DROP TABLE IF EXISTS History")
            db?.execSQL("DROP TABLE IF EXISTS PlaylistsCache")
            db?.execSQL("DROP INDEX IF EXISTS PlaylistsCache_Playlist_Id_Index")
            db?.execSQL("DROP INDEX IF EXISTS PlaylistsCache_Playlist_Version_Id_Index")

            onCreate(db)
        }
        // Steps are cumulative: from version 5 the downloadUrl, hidden, PlaylistsCache,
        // SearchHistory and externalFilesDirsIndexOfFile steps all run. Ranges start at 4 so a
        // database just rebuilt above skips them, since ADD COLUMN on an existing column fails.
        if (oldVersion in 4..4) {
            db?.execSQL("ALTER TABLE Downloads ADD COLUMN dratevanSubtitles BLOB")
        }
        if (oldVersion in 4..5) {
            db?.execSQL("ALTER TABLE Downloads ADD COLUMN downloadUrl TEXT")
        }
        if (oldVersion in 4..6) {
            // SQLite allows a NOT NULL added column only because the non-null default fills
            // existing rows.
            db?.execSQL("ALTER TABLE Downloads ADD COLUMN hidden INTEGER NOT NULL DEFAULT 0 ")
        }
        // Not limited to 4 and up, because a database rebuilt from below 4 also needs
        // PlaylistsCache and SearchHistory, which onCreate does not make.
        if (oldVersion < 8) {
            db?.execSQL(
                "CREATE TABLE " +
                    "PlaylistsCache " +
                    "(_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, orderIndex INTEGER NOT NULL, " +
                    "mediaComponentId TEXT NOT NULL, mediaLanguageId TEXT NOT NULL, " +
                    "createdAtSecond INTEGER NOT NULL, createdAtNanos INTEGER NOT NULL, " +
                    "playlistId TEXT NOT NULL, playlistVersionId TEXT NOT NULL); "
            )
            // The pre-4 branch drops both indexes first; IF NOT EXISTS keeps this from failing if
            // one already exists.
            db?.execSQL("CREATE INDEX IF NOT EXISTS PlaylistsCache_Playlist_Id_Index ON PlaylistsCache (playlistId);")
            db?.execSQL("CREATE INDEX IF NOT EXISTS PlaylistsCache_Playlist_Version_Id_Index ON PlaylistsCache (playlistVersionId);")
        }
        if (oldVersion < 9) {
            db?.execSQL(
                "CREATE TABLE " +
                    "SearchHistory " +
                    "(query TEXT PRIMARY KEY ON CONFLICT REPLACE, timestamp DATETIME NOT NULL DEFAULT  CURRENT_TIMESTAMP ); "
            )
        }
        // At version 10 no step runs, since every bound is at most 9.
        if (oldVersion in 4..9) {
            db?.execSQL("ALTER TABLE Downloads ADD COLUMN externalFilesDirsIndexOfFile INTEGER NOT NULL DEFAULT 0 ")
        }
    }

    /**
     * Returns an empty list when readableDatabase is null; otherwise one OldHistory per row.
     */
    fun getOldHistory(): List<OldHistory> {
        val oldHistoryList = arrayListOf<OldHistory>()
        val db = readableDatabase ?: return oldHistoryList

        val cursor = db.query("History", null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            oldHistoryList.add(
                OldHistory(
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaLanguageId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                )
            )
        }
        cursor.close()

        return oldHistoryList
    }

    fun getOldFavorites(): List<OldFavorite> {
        val oldFavoritesList = arrayListOf<OldFavorite>()
        val db = readableDatabase ?: return oldFavoritesList

        val cursor = db.query("Favorites", null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            oldFavoritesList.add(
                OldFavorite(
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaLanguageId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                )
            )
        }
        cursor.close()

        return oldFavoritesList
    }

    /**
     * Each column lookup throws IllegalArgumentException if the name is missing; progressInPercent
     * is read with getInt, and null cells in the nullable columns come back as null from getString
     * and getBlob and as 0 from getInt and getLong.
     */
    fun getOldDownloads(): List<OldDownload> {
        val oldDownloadsList = arrayListOf<OldDownload>()
        val db = readableDatabase ?: return oldDownloadsList
        val cursor = db.query("Downloads", null, null, null, null, null, null)

        while (cursor.moveToNext()) {
            oldDownloadsList.add(
                OldDownload(
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mediaLanguageId")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("progressInPercent")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("sizeInBytes")),
                    cursor.getString(cursor.getColumnIndexOrThrow("filePath")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("externalFilesDirsIndexOfFile")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                    cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sessionId")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("dratevanSubtitles"))
                )
            )
        }
        cursor.close()

        return oldDownloadsList
    }
}
