/*
 * Looks up the download record for one media component in one language. It passes the base class a
 * CursorLoader whose selection matches both ids.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.download.Download;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class RetrieveDownload extends RetrieveFromLoader<Download> {

    final static Logger logger = LoggerFactory.getLogger(RetrieveDownload.class);

    public RetrieveDownload(Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        // A null projection fetches all columns. The two ids are bound as text to the placeholders
        // in order: component first, then language.
        super(context, new CursorLoader(
                context,
                JfmContract.getDownloadsUri(),
                null,
                "Downloads.mediaComponentId = ? AND Downloads.mediaLanguageId = ?",
                new String[] {mediaComponentId.getAsStringForWeb(), mediaLanguageId.getAsStringForWeb()},
                null)
        );
    }

    @Override
    Download createReturnValue(Cursor cursor) {
        // Stays null when no row matches. When several rows match, only the first is turned into a
        // Download.
        Download download = null;

        if (cursor.moveToFirst()) {
            download = new Download(cursor);
        }

        return download;
    }
}
