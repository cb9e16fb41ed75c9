package com.gartatix.android.jesusfilm;

import android.database.Cursor;

import java.util.AbstractList;

/**
 * A virtual list backed by a Cursor.
 * Each entry of the list will return the cursor represented by this class.
 * Callers user must not move the cursor, just bind what they need.
 */
public class CursorList extends AbstractList<Cursor> {

    private final Cursor cursor;

    ////////////////////////////////////////////////////////////////////////////

    public CursorList(Cursor cursor) {
        this.cursor = cursor;
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public Cursor get(int index) {
        // Every call returns the same Cursor moved to the index. Items fetched earlier change with
        // it, so read each row before fetching the next.
        cursor.moveToPosition(index);
        return cursor;
    }

    @Override
    public int size() {
        // The size always follows the cursor's current row count.
        return cursor.getCount();
    }
}
