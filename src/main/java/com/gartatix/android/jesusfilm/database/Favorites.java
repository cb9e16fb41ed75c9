/*
 * Wraps the content resolver so callers can add, remove, test and clear favorites, each favorite
 * being a pair of media component id and media language id stored as their web string forms. Every
 * call goes to the root favorites URI from JfmContract, and the only state held is the context
 * used to reach the resolver.
 */
package com.gartatix.android.jesusfilm.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartatix.android.jesusfilm.JesusFilmApplication;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

/**
 * Helper class to manage the data for the favorites. Uses the content resolver.
 * use getInstance() to get an instance of the object.
 */
public class Favorites {

    /**
     * Kept so that each call can fetch the resolver from it.
     */
    private Context context;

    public Favorites(Context ctx) {
        this.context = ctx;
    }

    /**
     * Delegates to the application object's getFavorites(), so the application context must be a
     * JesusFilmApplication or the cast throws ClassCastException.
     */
    public static Favorites getInstance(Context ctx) {
        return ((JesusFilmApplication) ctx.getApplicationContext()).getFavorites();
    }

    public void removeFavorite(MediaComponentId mediaComponentId,
                               MediaLanguageId mediaLanguageId) {
        // Both ids go in as bound arguments in the order of the two placeholders, so only rows
        // matching the whole pair are deleted.
        final String selection =
            "(" + JfmDatabase.Favorites.COLUMN_NAME_MEDIA_COMPONENT_ID + " = ? AND " +
                JfmDatabase.Favorites.COLUMN_NAME_MEDIA_LANGUAGE_ID + " = ?)";
        final String[] selectionArgs = {
            mediaComponentId.getAsStringForWeb(), mediaLanguageId.getAsStringForWeb()
        };

        ContentResolver resolver = context.getContentResolver();
        resolver.delete(JfmContract.getRootFavoritesUri(), selection, selectionArgs);
    }

    public void addFavorite(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        // Only the two id columns are put here; any other column of the favorites row is left to
        // the provider.
        ContentValues values = new ContentValues();
        values.put(JfmDatabase.Favorites.COLUMN_NAME_MEDIA_COMPONENT_ID,
            mediaComponentId.getAsStringForWeb());
        values.put(JfmDatabase.Favorites.COLUMN_NAME_MEDIA_LANGUAGE_ID,
            mediaLanguageId.getAsStringForWeb());

        ContentResolver resolver = context.getContentResolver();
        resolver.insert(JfmContract.getRootFavoritesUri(), values);
    }

    public boolean isFavorite(MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId) {
        Cursor cursor = null;
        // One column is enough because only whether a row exists matters, not its contents.
        final String[] projection = {
            JfmDatabase.Favorites.COLUMN_NAME_MEDIA_COMPONENT_ID
        };
        final String selection =
            "(" + JfmDatabase.Favorites.COLUMN_NAME_MEDIA_COMPONENT_ID + " = ? AND " +
                JfmDatabase.Favorites.COLUMN_NAME_MEDIA_LANGUAGE_ID + " = ?)";
        final String[] selectionArgs = {
            mediaComponentId.getAsStringForWeb(), mediaLanguageId.getAsStringForWeb()
        };
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver
                .query(JfmContract.getRootFavoritesUri(), projection, selection, selectionArgs,
                    null);
            // A null cursor counts as "not a favorite", and moveToFirst is true only when at least
            // one row matched.
            return cursor != null && cursor.moveToFirst();
        } finally {
            // Runs on both the return and an exception, so the cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void removeAll() {
        ContentResolver resolver = context.getContentResolver();
        // A null selection with no arguments asks the provider to delete every row at this URI.
        resolver.delete(JfmContract.getRootFavoritesUri(), null, null);
    }
}
