package com.gartatix.android.jesusfilm.search;

import android.database.Cursor;

public class RecentsDataModel {
    // region Member Variables

    private String query;

    // endregion

    // region Lifecycle

    public RecentsDataModel(final Cursor cursor) {
        // The query is read once here, so later moves of the cursor do not change this model.
        query = cursor.getString(cursor.getColumnIndex("query"));
    }

    // endregion

    // region Getters

    public final String getQuery() {
        return query;
    }

    // endregion
}
