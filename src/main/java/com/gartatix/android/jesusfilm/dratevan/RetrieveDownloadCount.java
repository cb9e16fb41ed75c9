/*
 * Reads the number of downloads from a count query and returns it as an Integer.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.database.JfmContract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class RetrieveDownloadCount extends RetrieveFromLoader<Integer> {

    final static Logger logger = LoggerFactory.getLogger(RetrieveDownloadCount.class);

    public RetrieveDownloadCount(Context context) {
        super(context, JfmContract.getDownloadsCountUri());
    }

    @Override
    Integer createReturnValue(Cursor cursor) {
        // Reads the row the cursor is on. Unlike getColumnIndexOrThrow, getColumnIndex returns -1
        // for a missing "count" column instead of throwing.
        return cursor.getInt(cursor.getColumnIndex("count"));
    }
}
