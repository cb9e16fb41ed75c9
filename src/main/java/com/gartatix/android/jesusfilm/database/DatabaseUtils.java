package com.gartatix.android.jesusfilm.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite helpers for the older cache database classes.
 */
public class DatabaseUtils {

    /**
     * The number of rows in the table.
     */
    public static long queryNumEntries(SQLiteDatabase database, String table) {
        return android.database.DatabaseUtils.queryNumEntries(database, table);
    }
}
