package com.gartatix.android.jesusfilm;

import android.database.Cursor;

import com.gartatix.android.jesusfilm.poweradapters.CursorData;

/**
 * Both flags are copied into every model built from the cursor, so set them before rows are
 * populated.
 */
public class CinematicItemData<SelectableType> extends CursorData<CinematicListItemModel, SelectableType> {

    //Booleans used to handle which parts of the view are made visible.
    public boolean shouldShowLanguage;
    public boolean shouldShowPlayButton;

    @Override
    public CinematicListItemModel populateData(Cursor cursor) {
        return new CinematicListItemModel(cursor, shouldShowLanguage, shouldShowPlayButton);
    }
}
