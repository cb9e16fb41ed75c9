/*
 * A singleton SQLiteOpenHelper for the local store "jfm.db", which holds favorites, viewing
 * history, downloads, recent searches and cached playlists. Nested contract classes build each
 * table's name, column names and CREATE/DROP SQL from the shared type fragments declared first.
 * openDatabase and closeDatabase reference-count one shared writable connection. That connection
 * is opened on the first openDatabase call, and the Dratevan cache database is attached to it as
 * schema "dratevan". Every openDatabase call must be paired with exactly one closeDatabase call,
 * because the connection closes only when the count returns to zero.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.content.Context;
import android.provider.BaseColumns;

import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.lang3.NotImplementedException;

/**
 * {@link SQLiteOpenHelper} for storing local histories of favorite videos and
 * videos that have been viewed.
 */
@SuppressWarnings( {"javadoc"} )
public class JfmDatabase extends SQLiteOpenHelper
{
    // Favorites and History use this shared column name without qualifying it; Downloads and
    // SearchRecent declare their own constant with the same value.
    public static final String           COLUMN_NAME_TIMESTAMP      = "timestamp";
    // Each type and constraint fragment starts with a space, so plain concatenation yields valid
    // DDL such as "mediaComponentId TEXT NOT NULL, ".
    public static final String           COMMA_SEP                  = ", ";

    public static final String           TYPE_INTEGER               = " INTEGER";
    public static final String           TYPE_TEXT                  = " TEXT";
    public static final String           CONSTRAINT_NOT_NULL        = " NOT NULL";
    public static final String           TYPE_BLOB                  = " BLOB";
    // SQLite has no DATETIME storage class; under its affinity rules this declared type gets
    // NUMERIC affinity.
    public static final String           TYPE_DATETIME              = " DATETIME";
    // Combined as DEFAULT + NOW, this gives " DEFAULT  CURRENT_TIMESTAMP ", so SQLite fills the
    // column with the current UTC time as "YYYY-MM-DD HH:MM:SS" text when an insert omits it.
    public static final String           NOW                        = " CURRENT_TIMESTAMP ";
    public static final String           DEFAULT                    = " DEFAULT ";
    // "LONG" is not a SQLite type name and matches none of the INTEGER, TEXT, BLOB or REAL
    // affinity patterns, so columns declared with it get NUMERIC affinity; whole numbers are still
    // stored as integers.
    public static final String           TYPE_LONG                  = " LONG";
    public static final String           TYPE_BOOLEAN               = " INTEGER";                // Booleans stored in SQLite are stored as integers 0 (false) and 1 (true).

    // SQLiteOpenHelper compares this with the version stored in an existing file and calls
    // onUpgrade when this value is higher.
    public static final int              DATABASE_VERSION           = 10;
    public static final String           DATABASE_NAME              = "jfm.db";


    /**
     * Get {@link JfmDatabase} singleton instance.
     *
     * @return {@link JfmDatabase}
     */
    public static final JfmDatabase getInstance( final Context context )
    {
        // The instance is created lazily, and the Context from the first call is kept for the
        // lifetime of the process; contexts passed on later calls are ignored.
        if ( instance == null )
            instance = new JfmDatabase( context );

        return instance;
    }

    // sqliteDatabase is null whenever numOpenDatabases is zero; numOpenDatabases counts
    // openDatabase calls that have not yet been matched by closeDatabase.
    private static JfmDatabase instance;
    private Context            context;
    private SQLiteDatabase     sqliteDatabase;
    private int                numOpenDatabases;

    private JfmDatabase( Context context )
    {
        // Passing a null cursor factory makes SQLiteOpenHelper use the default cursor.
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
        this.context = context;
        this.sqliteDatabase = null;
        this.numOpenDatabases = 0;
    }

    @Override
    public void onCreate( final SQLiteDatabase db )
    {
    }

    @Override
    public void onUpgrade( final SQLiteDatabase db, final int oldVersion, final int newVersion )
    {
    }

    @Override
    public final SQLiteDatabase getWritableDatabase()
    {
        // Blocked so that every caller goes through openDatabase, which counts users and attaches
        // the Dratevan cache.
        throw new NotImplementedException( "Use openDatabase() instead!" );
    }

    // Every call increments the count, but only the first call while the connection is closed
    // opens it and runs ATTACH. For example, open, open gives a count of 2 with one ATTACH; close
    // leaves the connection open at 1; a second close closes it; the next open reopens it and
    // attaches again.
    public final SQLiteDatabase openDatabase()
    {


        numOpenDatabases++;
        if ( sqliteDatabase == null )
        {
            // Calls the superclass method directly because this class's own override throws.
            sqliteDatabase = super.getWritableDatabase();

            // Attach the Dratevan cache database so its tables are reachable as "dratevan".
            final String sqlCommand = "ATTACH database '"
                                      + DratevanCacheDatabase.getDatabasePathAndName( context ).getPath()
                                      + "' as dratevan; ";
            // The attach applies only to this connection object, which is why it runs once right
            // after opening, before the connection is handed to any caller.
            sqliteDatabase.execSQL( sqlCommand );

        }

        return sqliteDatabase;
    }

    // Each call must follow a matching openDatabase. When the count reaches zero the shared
    // connection is closed, and the attachment is released with it.
    public final void closeDatabase()
    {
        numOpenDatabases--;
        if ( numOpenDatabases == 0 )
        {
            sqliteDatabase.close();
            // Resetting to null makes the next openDatabase open a fresh connection instead of
            // returning the closed one.
            sqliteDatabase = null;
        }
    }

    /**
     * Contract class defining {@link Favorites} table.
     */
    public static class Favorites implements BaseColumns
    {
        /**
         * Package-private, so only classes in this package can address the table by this constant.
         */
        static final String TABLE_NAME                     = "Favorites";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID  = "mediaLanguageId";

        /**
         * _ID INTEGER PRIMARY KEY aliases SQLite's rowid. The UNIQUE pair with ON CONFLICT REPLACE
         * means inserting an existing component/language pair deletes the old row and inserts the
         * new one. For example, re-favoriting the same video in the same language leaves one row
         * with the newer timestamp.
         */
        public static final String SQL_CREATE              = "CREATE TABLE " + TABLE_NAME + " (" +
                                                             _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                                                             COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE) ";

        public static final String SQL_DELETE_ENTRIES      = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Contract class defining {@link History} table.
     */
    public static class History implements BaseColumns
    {
        static final String TABLE_NAME                     = "History";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID  = "mediaLanguageId";

        /**
         * Same layout and replace-on-duplicate rule as Favorites, so viewing an already recorded
         * video again replaces its row rather than adding a second one.
         */
        public static final String SQL_CREATE              = "CREATE TABLE " + TABLE_NAME + " (" +
                                                             _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                                                             COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                                                             "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE) ";

        public static final String SQL_DELETE_ENTRIES      = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Contract class defining Downloads table.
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
        public static final String COLUMN_NAME_EXTERNAL_FILES_DIRS_INDEX_OF_FILE = "externalFilesDirsIndexOfFile";
        public static final String COLUMN_NAME_SESSION_ID = "sessionId";
        public static final String COLUMN_NAME_DRATEVAN_SUBTITLES = "dratevanSubtitles";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        public static final String COLUMN_NAME_HIDDEN = "hidden";

        /**
         * Unlike the other tables, this one stores mediaLanguageId as INTEGER and leaves most
         * columns nullable. SQLite treats NULLs as distinct in UNIQUE, so rows with a null
         * component or language id never replace one another. The hidden column reads as 0 (false)
         * when an insert omits it.
         */
        private static final String SQL_CREATE =  "CREATE TABLE " +
                                                     TABLE_NAME + " (" +
                                                     _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE " + COMMA_SEP +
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
                                                     "UNIQUE (" + COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP + COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE) ";

        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Contract class defining SearchRecent table.
     */
    public static class SearchRecent implements BaseColumns {
        static final String TABLE_NAME = "SearchHistory";
        public static final String COLUMN_NAME_QUERY = "query";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

        /**
         * query is the primary key, so repeating a search replaces its row, and the timestamp
         * default refreshes the time. Because a TEXT primary key does not alias rowid, the table
         * has no _id column even though the class implements BaseColumns.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                                             COLUMN_NAME_QUERY + TYPE_TEXT + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                                             COLUMN_NAME_TIMESTAMP + TYPE_DATETIME + CONSTRAINT_NOT_NULL + DEFAULT + NOW + "); ";

        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Contract class defining Playlist table.
     */
    public static class PlaylistsCache implements BaseColumns {
        static final String TABLE_NAME = "PlaylistsCache";
        public static final String COLUMN_NAME_ORDER_INDEX = "orderIndex";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_CREATED_AT_SECOND = "createdAtSecond";
        public static final String COLUMN_NAME_CREATED_AT_NANOS = "createdAtNanos";
        public static final String COLUMN_NAME_PLAYLIST_ID = "playlistId";
        public static final String COLUMN_NAME_PLAYLIST_VERSION_ID = "playlistVersionId";

        /**
         * There is no UNIQUE constraint, so the same video can appear several times in one
         * playlist. orderIndex carries its position, and the creation time is split into seconds
         * and nanoseconds.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                COLUMN_NAME_ORDER_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_CREATED_AT_SECOND + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_CREATED_AT_NANOS + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_PLAYLIST_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                COLUMN_NAME_PLAYLIST_VERSION_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + "); ";

        /**
         * IF NOT EXISTS makes re-running harmless. Index names are derived from TABLE_NAME, for
         * example "PlaylistsCache_Playlist_Id_Index", and the DROP INDEX strings must build the
         * same names.
         */
        public static final String SQL_CREATE_PLAYLIST_ID_INDEX = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Playlist_Id_Index ON " + TABLE_NAME + " (" + COLUMN_NAME_PLAYLIST_ID + ");";
        public static final String SQL_CREATE_PLAYLIST_VERSION_ID_INDEX = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Playlist_Version_Id_Index ON " + TABLE_NAME + " (" + COLUMN_NAME_PLAYLIST_VERSION_ID + ");";

        public static final String SQL_DELETE_PLAYLIST_ID_INDEX = "DROP INDEX IF EXISTS " + TABLE_NAME + "_Playlist_Id_Index";
        public static final String SQL_DELETE_PLAYLIST_VERSION_ID_INDEX = "DROP INDEX IF EXISTS " + TABLE_NAME + "_Playlist_Version_Id_Index";

        /**
         * In SQLite, dropping a table also drops its indexes, so the separate DROP INDEX
         * statements are needed only when the table is kept.
         */
        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
