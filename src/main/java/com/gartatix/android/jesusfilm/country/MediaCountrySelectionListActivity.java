/*
 * Country picker activity that loads rows from the media country content URI, using the selection
 * and arguments supplied by its superclass, and leaves the rest of the list handling to
 * CountrySelectionListActivity. createIntent builds the launching intent, and onCreate reads the
 * title back from it.
 */
package com.gartatix.android.jesusfilm.country;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.gartatix.android.jesusfilm.CountrySelectionListActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaCountrySelectionListActivity extends CountrySelectionListActivity {
    private static final Logger logger = LoggerFactory.getLogger(MediaCountrySelectionListActivity.class);


    public static Intent createIntent(Context context, int sheetTitleTxt, MediaCountryId currentCountryId) {
        Intent i = new Intent(context, MediaCountrySelectionListActivity.class);
        if (currentCountryId != null) {
            // The current country is added only when one is known.
            i.putExtra("currentSelectedCountry", currentCountryId);
        }
        // -1 means no custom title, and onCreate then falls back to country_for_notifcation.
        if (sheetTitleTxt != -1) {
            i.putExtra("txtTitle", sheetTitleTxt);
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleId = getIntent().getIntExtra("txtTitle", R.string.country_for_notifcation);
        initContentView(titleId, true);
    }
    @Override
    protected Loader<Cursor> onCreateLoader(String selection, String[] selectionArgs) {
        Uri mediaCountryUri = DratevanContract.getMediaCountryUri();

        if (mediaCountryUri != null) {
            // A null projection returns every column and a null sort order leaves row order to the
            // provider; when no URI is available, null is returned instead of a loader.
            CursorLoader loader = new CursorLoader(this, mediaCountryUri, null, selection, selectionArgs, null);
            return loader;
        } return null;
    }

    @Override
    public void onLoaderShouldCancel() {
        cancelled = true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader,cursor);
    }

    @Override
    public String getFriendlyName() {
        return "Media Country Selection";
    }
}
