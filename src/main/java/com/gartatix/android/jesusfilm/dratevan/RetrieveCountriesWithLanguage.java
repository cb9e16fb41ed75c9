/*
 * Gets, for one language, the number of countries from a count query and returns it as an Integer.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

abstract public class RetrieveCountriesWithLanguage extends RetrieveFromLoader<Integer> {

    public RetrieveCountriesWithLanguage(Context context, MediaLanguageId mediaLanguageId) {
        super(context, DratevanContract.getCountryCount(mediaLanguageId));
    }

    @Override
    Integer createReturnValue(Cursor cursor) {
        // Reads the "numberOfCountries" column of the row the cursor is on without moving it, and
        // throws IllegalArgumentException if the column is absent.
        return cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCountries"));
    }
}
