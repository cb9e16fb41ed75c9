/*
 * Holds the last update and last check times from the cursor's current row; the constructor throws
 * if either column is missing.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.database.Cursor;

/**
 * Update and check times read from the database
 */
public class DratevanProperties {
    public long lastUpdateTime;
    public long lastCheckTime;

    public DratevanProperties(Cursor cursor) {
        lastUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("LastUpdateTime"));
        lastCheckTime = cursor.getLong(cursor.getColumnIndexOrThrow("LastCheckTime"));
    }
}
