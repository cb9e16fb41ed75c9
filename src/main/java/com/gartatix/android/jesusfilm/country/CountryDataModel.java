/*
 * Holds one country row read from a cursor: the MediaCountry built from the row, the row's _ID
 * value and whether the country matches the selected id.
 */
package com.gartatix.android.jesusfilm.country;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;

public class CountryDataModel {
    private MediaCountry mediaCountry;
    private long cursorId;
    private boolean isSelected;

    /**
     * Reads the cursor's current row, so it must be called before the cursor moves. The selection
     * state is fixed here and is not updated later.
     */
    public CountryDataModel(Cursor c, MediaCountryId selectedCountryId) {
        this.mediaCountry = new MediaCountry(c);
        cursorId = c.getLong(c.getColumnIndex(BaseColumns._ID));
        this.isSelected = this.mediaCountry.countryId.equals(selectedCountryId);
    }

    public final MediaCountry getMediaCountry() {
        return this.mediaCountry;
    }

    public final long getCursorId() {
        return this.cursorId;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }
}
