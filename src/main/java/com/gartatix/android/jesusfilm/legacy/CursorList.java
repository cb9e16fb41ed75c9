/*
 * Presents a Cursor as a List sized by its row count, where every element is the same cursor
 * object moved to the requested row.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.database.Cursor;

import java.util.AbstractList;

public class CursorList extends AbstractList<Cursor> {
    private final Cursor cursor;

    public CursorList(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public Cursor get(int index) {
        // The move result is ignored, and an element held from an earlier get follows the cursor
        // to whatever row was requested last.
        cursor.moveToPosition(index);
        return cursor;
    }

    @Override
    public int size() {
        return cursor.getCount();
    }
}
