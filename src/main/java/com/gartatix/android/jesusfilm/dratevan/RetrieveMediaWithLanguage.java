/*
 * Reads one count, the numberOfCountries column, for a media language from the URI built by
 * DratevanContract.getCountryCount. It reads the cursor's current row without moving it.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.app.Activity;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.datasync.DratevanContract;

public abstract class RetrieveMediaWithLanguage extends RetrieveFromLoader<Integer> {

    public RetrieveMediaWithLanguage(Activity context, MediaLanguageId id){
        super(context, DratevanContract.getCountryCount(id));
    }

    @Override
    Integer createReturnValue(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCountries"));
    }
}
