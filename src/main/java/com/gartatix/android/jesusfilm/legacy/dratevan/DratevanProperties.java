package com.gartatix.android.jesusfilm.legacy.dratevan;

import android.database.Cursor;

/**
 * Holder class for Dratevan database properties used to hold information about
 * a time related to a property of the database.
 */
public class DratevanProperties
{
    /**
     * The cursor must include the LastUpdateTime and LastCheckTime columns. getColumnIndexOrThrow
     * throws IllegalArgumentException if either is absent.
     */
    public DratevanProperties( Cursor cursor )
    {
        lastUpdateTime = cursor.getLong( cursor.getColumnIndexOrThrow( "LastUpdateTime" ) );
        lastCheckTime = cursor.getLong( cursor.getColumnIndexOrThrow( "LastCheckTime" ) );
    }

    public long         lastUpdateTime;
    public long         lastCheckTime;
}
