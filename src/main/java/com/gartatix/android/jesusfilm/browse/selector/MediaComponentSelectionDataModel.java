/*
 * Snapshot of one cursor row, holding the MediaComponent read from it and the row's _ID, both
 * captured at construction.
 */
package com.gartatix.android.jesusfilm.browse.selector;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.gartatix.android.jesusfilm.dratevan.MediaComponent;

public class MediaComponentSelectionDataModel {

    private MediaComponent mediaComponent;
    private long cursorId;

    /**
     * The cursor must be positioned on a row that includes an _ID column; moving the cursor later
     * doesn't change this model.
     */
    public MediaComponentSelectionDataModel(Cursor cursor) {
        this.mediaComponent = new MediaComponent(cursor);
        this.cursorId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
    }

    public final MediaComponent getMediaComponent() {
        return mediaComponent;
    }

    public final long getCursorId() {
        return cursorId;
    }
}
