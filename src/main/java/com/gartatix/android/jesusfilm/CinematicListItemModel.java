/*
 * Builds one list row model from the cursor's current row: a MediaComponent and a MediaLanguage
 * both read from that same row, plus the row's "_id" and flags that decide whether the language
 * and the play button are shown.
 */
package com.gartatix.android.jesusfilm;

import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;

public class CinematicListItemModel {

    public MediaComponent mediaComponent;
    public MediaLanguage mediaLanguage;

    //Booleans used to handle which parts of the view are made visible.
    public boolean shouldShowLanguage;
    public boolean shouldShowPlayButton;

    public long cursorId;

    public CinematicListItemModel(Cursor cursor, boolean shouldShowLanguage, boolean shouldShowPlayButton) {
        mediaComponent = new MediaComponent(cursor);
        mediaLanguage = new MediaLanguage(cursor);

        this.shouldShowLanguage = shouldShowLanguage;
        this.shouldShowPlayButton = shouldShowPlayButton;

        // Reads the current row, so the cursor must already be positioned on it before the
        // constructor runs.
        cursorId = cursor.getLong(cursor.getColumnIndex("_id"));
    }
}
