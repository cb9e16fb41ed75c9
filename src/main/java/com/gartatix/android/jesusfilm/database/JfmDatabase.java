/*
 * Defines the local SQLite schema (favorites, history, downloads, a playlist cache and recent
 * searches), creates it fresh and migrates older versions step by step. One shared instance hands
 * out a single writable connection under a reference count: openDatabase opens it on first use and
 * attaches the dratevan cache database, and closeDatabase closes it once every opener has closed.
 * Direct getWritableDatabase is blocked, so the counting and the attachment cannot be skipped.
 */
package com.gartatix.android.jesusfilm.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.lang3.NotImplementedException;

/**
 * This class provides the Schema of the local database
 */
public class JfmDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "jfm.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new schema
     * change needs both an onUpgrade step and a matching change to the SQL_CREATE strings.
     */
    public static final int DATABASE_VERSION = 10;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static JfmDatabase instance = null;

    /**
     * Keep in mind that a database should always be opened by calling openDatabase() before a
     * Database operation and closed by calling closeDatabase() after each Database operation.
     */
    public static final JfmDatabase getInstance(Context context) {
        // The context given on the first call is the one kept for the lifetime of the instance.
        if (instance == null) {
            instance = new JfmDatabase(context);
        }
        return instance;
    }

    private Context context;
    private SQLiteDatabase sqliteDatabase;
    // Keeps track of number of times the database was opened (not closed yet)
    private int numOpenDatabases;

    // constructor is not public. Use getInstance(Context)
    private JfmDatabase(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        sqliteDatabase = null;
        numOpenDatabases = 0;
    }

    /**
     * Always throws.
     *
     * @deprecated Use getInstance(Context).openDatabase() instead!
     */
    @Override
    public final SQLiteDatabase getWritableDatabase() {
        // Forces every caller through openDatabase, where the open count and the ATTACH are
        // handled.
        throw new NotImplementedException("Use openDatabase() instead!");
    }

    /**
     * Opens and returns the Database. Increases the counter of simultaneously open databases.
     */
    public final SQLiteDatabase openDatabase() {
        // Use this whenever the database is used!
        ++numOpenDatabases;
        // The connection is opened only when none is held, so open, open gives a count of 2 and
        // one real open, with both callers sharing the same object.
        if (sqliteDatabase == null) {
            // sqliteDatabase is null when everything was closed before
            // It is still null the first time it is called
            sqliteDatabase = super.getWritableDatabase();

            // Attach the dratevan database to the local db, so it is accessible with the cache.
            sqliteDatabase.execSQL(
                "ATTACH database '" +
                    DratevanCacheDatabase.getDatabasePathAndName(context).getPath() + "' as " +
                    "dratevan; ");
        }

        // Callers get the shared connection and must not close it themselves, or the other holders
        // lose it.
        return sqliteDatabase;
    }

    /**
     * Closes the Database. Reduces the counter of simultaneously open Databases.
     * The Database is only closed and set to null when no open Databases remained.
     */
    public final void closeDatabase() {
        // Use this whenever the database is closed!
        --numOpenDatabases;
        // Each openDatabase must be paired with one closeDatabase: after two opens, the first
        // close leaves the count at 1 and the connection open, and the second closes it and clears
        // the field so the next open reopens it and attaches dratevan again.
        if (numOpenDatabases == 0) {
            // only close the database when nothing else is interested
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the latest schema in one go, and the incremental steps in onUpgrade must end at
        // this same schema.
        db.execSQL(Favorites.SQL_CREATE);
        db.execSQL(Downloads.SQL_CREATE);
        db.execSQL(History.SQL_CREATE);
        db.execSQL(SearchRecent.SQL_CREATE);
        db.execSQL(PlaylistsCache.SQL_CREATE);
        db.execSQL(PlaylistsCache.SQL_CREATE_PLAYLIST_ID_INDEX);
        db.execSQL(PlaylistsCache.SQL_CREATE_PLAYLIST_VERSION_ID_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 4 are dropped and rebuilt, which discards their data.
        if (oldVersion < 4) {
            db.execSQL(Favorites.SQL_DELETE_ENTRIES);
            db.execSQL(Downloads.SQL_DELETE_ENTRIES);
            db.execSQL(History.SQL_DELETE_ENTRIES);
            db.execSQL(PlaylistsCache.SQL_DELETE_ENTRIES);
            db.execSQL(PlaylistsCache.SQL_DELETE_PLAYLIST_ID_INDEX);
            db.execSQL(PlaylistsCache.SQL_DELETE_PLAYLIST_VERSION_ID_INDEX);

            // Returns right after rebuilding because onCreate already adds every later column, and
            // running the ALTER TABLE steps again would fail on duplicate columns.
            onCreate(db);
            return;
        }
        // The steps below are cumulative and run in order, so a version 7 database runs only the
        // <8, <9 and <10 blocks.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE " + Downloads.TABLE_NAME + " ADD COLUMN " +
                    Downloads.COLUMN_NAME_DRATEVAN_SUBTITLES + TYPE_BLOB);
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + Downloads.TABLE_NAME + " ADD COLUMN " +
                    Downloads.COLUMN_NAME_DOWNLOAD_URL + TYPE_TEXT);
        }
        if (oldVersion < 7) {
            // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, so the
            // default of 0 is required here and fills the existing rows.
            db.execSQL("ALTER TABLE " + Downloads.TABLE_NAME + " ADD COLUMN " +
                    Downloads.COLUMN_NAME_HIDDEN + TYPE_BOOLEAN + CONSTRAINT_NOT_NULL +
                    DEFAULT + "0 ");
        }
        if (oldVersion < 8) {
            // Creates the table together with both of its indexes, as onCreate does.
            db.execSQL(PlaylistsCache.SQL_CREATE);
            db.execSQL(PlaylistsCache.SQL_CREATE_PLAYLIST_ID_INDEX);
            db.execSQL(PlaylistsCache.SQL_CREATE_PLAYLIST_VERSION_ID_INDEX);
        }
        if (oldVersion < 9) {
            db.execSQL(SearchRecent.SQL_CREATE);
        }
        if (oldVersion < 10) {
            // NOT NULL again needs a default, so existing downloads get index 0.
            db.execSQL("ALTER TABLE " + Downloads.TABLE_NAME + " ADD COLUMN " +
                Downloads.COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE + TYPE_INTEGER +
                CONSTRAINT_NOT_NULL + DEFAULT + "0 ");
        }
    }

    /**
     * Each type fragment starts with a space so it can follow a column name directly, for example
     * "filePath TEXT".
     */
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_INTEGER = " INTEGER";
    /**
     * SQLite has no boolean type, so flags are stored as INTEGER 0 or 1.
     */
    private static final String TYPE_BOOLEAN = " INTEGER";
    /**
     * Under SQLite's affinity rules LONG and DATETIME contain none of the recognised words and get
     * NUMERIC affinity.
     */
    private static final String TYPE_LONG = " LONG";
    private static final String TYPE_DATETIME = " DATETIME";
    public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    private static final String COMMA_SEP = ", ";
    /**
     * As a column default, CURRENT_TIMESTAMP stores the UTC time as text of the form YYYY-MM-DD
     * HH:MM:SS.
     */
    private static final String NOW = " CURRENT_TIMESTAMP ";
    private static final String DEFAULT = " DEFAULT ";
    private static final String CONSTRAINT_NOT_NULL = " NOT NULL";

    /**
     * The UNIQUE pair with ON CONFLICT REPLACE keeps at most one row per component and language:
     * inserting an existing pair deletes the old row and inserts the new one. timestamp is NOT
     * NULL with no default, so every insert has to supply it.
     */
    public static class Favorites implements BaseColumns {
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";

        static final String TABLE_NAME = "Favorites";

        private static final String SQL_CREATE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        "_id" + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ")" + " ON CONFLICT REPLACE" +
                        ") ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Has the same shape as Favorites, so viewing the same pair again replaces its row instead of
     * adding a second one.
     */
    public static class History implements BaseColumns {
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";

        static final String TABLE_NAME = "History";

        private static final String SQL_CREATE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        "_id" + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ")" + " ON CONFLICT REPLACE" +
                        ") ";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Only hidden is NOT NULL, with a default of 0, and the other columns accept nulls. A download
     * for an existing component and language pair replaces the earlier row.
     */
    public static class Downloads implements BaseColumns {
        public static final String TABLE_NAME = "Downloads";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";

        public static final String COLUMN_NAME_DOWNLOAD_URL = "downloadUrl";
        public static final String COLUMN_NAME_DOWNLOAD_STATUS = "downloadStatus";
        public static final String COLUMN_NAME_PROGRESS_IN_PERCENT = "progressInPercent";
        public static final String COLUMN_NAME_SIZE_IN_BYTES = "sizeInBytes";
        public static final String COLUMN_NAME_FILE_PATH = "filePath";
        /** {@link Context#getExternalFilesDirs(String)} */
        public static final String COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE =
            "externalFilesDirsIndexOfFile";
        public static final String COLUMN_NAME_SESSION_ID = "sessionId";
        public static final String COLUMN_NAME_DRATEVAN_SUBTITLES = "dratevanSubtitles";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        public static final String COLUMN_NAME_HIDDEN = "hidden";

        private static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
            "_id" + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
            COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + COMMA_SEP +
                COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + COMMA_SEP +
                COLUMN_NAME_DOWNLOAD_URL + TYPE_TEXT + COMMA_SEP +
                COLUMN_NAME_DOWNLOAD_STATUS + TYPE_INTEGER + COMMA_SEP +
                COLUMN_NAME_PROGRESS_IN_PERCENT + TYPE_LONG + COMMA_SEP +
                COLUMN_NAME_SIZE_IN_BYTES + TYPE_LONG + COMMA_SEP +
                COLUMN_NAME_FILE_PATH + TYPE_TEXT + COMMA_SEP +
                COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE + TYPE_INTEGER + COMMA_SEP +
                COLUMN_NAME_SESSION_ID + TYPE_TEXT + COMMA_SEP +
                COLUMN_NAME_DRATEVAN_SUBTITLES + TYPE_BLOB + COMMA_SEP +
                COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
                COLUMN_NAME_HIDDEN + TYPE_BOOLEAN + CONSTRAINT_NOT_NULL + DEFAULT + "0 " + COMMA_SEP +

                "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ")" + " ON CONFLICT REPLACE" +
                ") ";

        private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * A cache for storing playlist data when online, so that playlist data can be used when
     * offline.
     */
    public static class PlaylistsCache implements BaseColumns {
        /**
         * There is no UNIQUE constraint, so rows repeat freely. orderIndex keeps list order, and
         * the two indexes below serve lookups by playlist id and by version id.
         */
        static final String TABLE_NAME = "PlaylistsCache";

        public static final String COLUMN_NAME_PLAYLIST_ID = "playlistId";
        public static final String COLUMN_NAME_PLAYLIST_VERSION_ID = "playlistVersionId";
        public static final String COLUMN_NAME_ORDER_INDEX = "orderIndex";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_CREATED_AT_SECOND = "createdAtSecond";
        public static final String COLUMN_NAME_CREATED_AT_NANOS = "createdAtNanos";

        private static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                "_id" + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                COLUMN_NAME_ORDER_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_CREATED_AT_SECOND + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_CREATED_AT_NANOS + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_PLAYLIST_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_PLAYLIST_VERSION_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL +
                "); ";

        private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * IF NOT EXISTS means running this again, through onCreate or the version 8 step, does not
         * fail.
         */
        private static final String SQL_CREATE_PLAYLIST_ID_INDEX =
            "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Playlist_Id_Index" + " ON " +
                TABLE_NAME + " (" + COLUMN_NAME_PLAYLIST_ID + ");";

        private static final String SQL_CREATE_PLAYLIST_VERSION_ID_INDEX =
            "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Playlist_Version_Id_Index" + " ON " +
                TABLE_NAME + " (" + COLUMN_NAME_PLAYLIST_VERSION_ID + ");";

        /**
         * In the version 4 rebuild the table is dropped first, which drops its indexes with it, so
         * IF EXISTS is what keeps these later statements from failing.
         */
        private static final String SQL_DELETE_PLAYLIST_ID_INDEX =
            "DROP INDEX IF EXISTS " + TABLE_NAME + "_Playlist_Id_Index";

        private static final String SQL_DELETE_PLAYLIST_VERSION_ID_INDEX =
            "DROP INDEX IF EXISTS " + TABLE_NAME + "_Playlist_Version_Id_Index";
    }

    /**
     * The table is named SearchHistory while the class is SearchRecent. query is the primary key
     * with REPLACE, so searching the same text twice leaves one row, and when the insert omits
     * timestamp that row gets the later time from the default.
     */
    public static class SearchRecent implements BaseColumns {
        static final String TABLE_NAME = "SearchHistory";

        public static final String COLUMN_NAME_QUERY = "query";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

        private static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_NAME_QUERY + TYPE_TEXT + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                COLUMN_NAME_TIMESTAMP + TYPE_DATETIME + CONSTRAINT_NOT_NULL + DEFAULT + NOW +
                "); ";

        private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
