/*
 * Turns each row of a country cursor into a CountryDataModel and hands every model the selected
 * country id so it can mark itself. With the one-argument constructor the id is null, so by the
 * equals contract no row is marked selected.
 */
package com.gartatix.android.jesusfilm.country;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.poweradapters.CursorData;

public class CountryData extends CursorData<CountryDataModel, MediaCountry> {

    protected MediaCountryId selectedCountryId;

    protected Context context;

    public CountryData(Context context) {
        this(context, null);
    }

    public CountryData(Context context, MediaCountryId selectedConutryId) {
        this.context = context;
        this.selectedCountryId = selectedConutryId;
    }

    @Override
    public CountryDataModel populateData(Cursor cursor) {
        return new CountryDataModel(cursor, this.selectedCountryId);
    }
}
