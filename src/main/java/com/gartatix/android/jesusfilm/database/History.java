/*
 * Records and removes viewing history entries through the content resolver, keyed by the web
 * string forms of a media component id and a media language id. The resolver is taken once in the
 * constructor and reused by every call against the history URI from JfmContract.
 */
package com.gartatix.android.jesusfilm.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;

import com.gartatix.android.jesusfilm.JesusFilmApplication;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

/**
 * Helper class to manage the data for the History. Uses the content resolver.
 * use getInstance() to get an instance of the object.
 */
public class History {

    /**
     * Fetched once at construction, so later calls do not need a context.
     */
    protected ContentResolver contentResolver;

    public History(Context ctx) {
        contentResolver = ctx.getContentResolver();
    }

    /**
     * Returns the instance held by the application, and the application context must be a
     * JesusFilmApplication for the cast to succeed.
     */
    public static History getInstance(Context ctx) {
        return ((JesusFilmApplication) ctx.getApplicationContext()).getHistory();
    }

    public void addEvent(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) throws RemoteException {
        // The schema in JfmDatabase makes the id pair unique with ON CONFLICT REPLACE, so a
        // repeated pair in that table replaces the earlier row.
        ContentValues values = new ContentValues();
        values.put(JfmDatabase.History.COLUMN_NAME_MEDIA_COMPONENT_ID,
                mediaComponentId.getAsStringForWeb());
        values.put(JfmDatabase.History.COLUMN_NAME_MEDIA_LANGUAGE_ID,
                mediaLanguageId.getAsStringForWeb());

        contentResolver.insert(JfmContract.getHistoryUri(), values);
    }

    public void removeAll() throws RemoteException {
        // Null selection and arguments ask the provider to delete every history row.
        contentResolver.delete(JfmContract.getHistoryUri(), null, null);
    }

    public void remove(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) throws RemoteException {
        // Same two-column match as in Favorites, so removing one pair leaves other languages of
        // the same component in place.
        final String selection =
                "(" + JfmDatabase.History.COLUMN_NAME_MEDIA_COMPONENT_ID + " = ? AND " +
                        JfmDatabase.History.COLUMN_NAME_MEDIA_LANGUAGE_ID + " = ?)";
        final String[] selectionArgs = {
                mediaComponentId.getAsStringForWeb(), mediaLanguageId.getAsStringForWeb()
        };

        contentResolver.delete(JfmContract.getHistoryUri(), selection, selectionArgs);
    }
}
