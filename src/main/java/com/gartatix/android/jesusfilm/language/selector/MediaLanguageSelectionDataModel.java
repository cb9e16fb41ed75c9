package com.gartatix.android.jesusfilm.language.selector;

import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

/**
 * Provides a generalized model of which the language selection will expect for binding
 *
 */
public class MediaLanguageSelectionDataModel {
    // if the language is selected
    private boolean isSelected;

    // if there is internet
    private boolean hasInternet;

    // the language
    private MediaLanguage mediaLanguage;

    // the cursor id
    private long cursorId;

    /**
     * This Constructor uses a cursor to instantiate the language.
     * @param cursor the current cursor row that is being inflated
     * @param selectedLanguageId the language that is currently selected for comparison to determine if this should be
     *                           selected upon Binding to the View
     */
    public MediaLanguageSelectionDataModel(Cursor cursor, MediaLanguageId selectedLanguageId, boolean hasInternet) {
        // Reads the language from the row the cursor is on now, so the cursor must already be
        // positioned on that row.
        mediaLanguage = new MediaLanguage(cursor);
        // The cursor must include an "_id" column.
        cursorId = cursor.getLong(cursor.getColumnIndex("_id"));
        // With no selection the id is null. Under the Object.equals contract equals(null) is
        // false, so no row is marked.
        isSelected = mediaLanguage.mediaLanguageId.equals(selectedLanguageId);
        this.hasInternet = hasInternet;
    }

    public final MediaLanguage getMediaLanguage() {
        return mediaLanguage;
    }

    public final long getCursorId() {
        return cursorId;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public final boolean hasInternet() {
        return hasInternet;
    }
}
