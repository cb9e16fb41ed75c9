/*
 * Turns cursor rows into RecentsDataModel items for the recents list. populateData reads only the
 * row the cursor currently points at, so the cursor must already be positioned.
 */
package com.gartatix.android.jesusfilm.search;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.poweradapters.CursorData;

public class RecentsData extends CursorData<RecentsDataModel, String> {
    protected Context context;

    public RecentsData(final Context context) {
        this.context = context;
    }

    @Override
    public RecentsDataModel populateData(final Cursor cursor) {
        return new RecentsDataModel(cursor);
    }
}
