/*
 * Cursor-backed data source for the selection list; it overrides populateData to turn the cursor's
 * current row into a MediaComponentSelectionDataModel, which the binder then renders.
 */
package com.gartatix.android.jesusfilm.browse.selector;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.poweradapters.CursorData;

public class MediaComponentSelectionData extends CursorData<MediaComponentSelectionDataModel, MediaComponent> {
    protected Context context;

    public MediaComponentSelectionData(Context context) {
        this.context = context;
    }

    @Override
    public MediaComponentSelectionDataModel populateData(Cursor cursor) {
        return new MediaComponentSelectionDataModel(cursor);
    }
}
