/*
 * Loads every row of the downloads table through the shared loader base and turns each row into a
 * Download. Subclasses supply the remaining abstract behaviour.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.download.Download;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class RetrieveAllDownloads extends RetrieveFromLoader<List<Download>> {

    static final Logger logger = LoggerFactory.getLogger(RetrieveAllDownloads.class);

    public RetrieveAllDownloads(Context context) {
        super(context, JfmContract.getDownloadsUri());
    }

    @Override
    List<Download> createReturnValue(Cursor cursor) {
        // Sized to the row count so the list does not grow while filling.
        ArrayList<Download> downloads = new ArrayList<>(cursor.getCount());

        // moveToFirst returns false on an empty cursor, so no rows yields an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            do {
                downloads.add(new Download(cursor));
            } while (cursor.moveToNext());
        }

        return downloads;
    }
}
