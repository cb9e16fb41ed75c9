/*
 * Records watch history through the content provider at JfmContract's history URI. Each row is
 * keyed by the web string forms of a media component id and a media language id. Events are
 * inserted one at a time. Removal deletes either every row or only the rows matching both ids.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;

import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;

public class History {

    protected ContentResolver contentResolver;

    public History(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    public void addEvent(MediaComponentId componentId, MediaLanguageId languageId) throws RemoteException {
        ContentValues values = new ContentValues();
        values.put("mediaComponentId", componentId.getAsStringForWeb());
        values.put("mediaLanguageId", languageId.getAsStringForWeb());

        contentResolver.insert(JfmContract.getHistoryUri(), values);
    }

    public void removeAll() throws RemoteException {
        // A null selection applies no filter, so this deletes every history row.
        contentResolver.delete(JfmContract.getHistoryUri(), null, null);
    }

    public void remove(MediaComponentId componentId, MediaLanguageId languageId) throws RemoteException {
        // The placeholders are filled in order from selectionArgs: first the component id, then
        // the language id.
        String selection = "("
                + "mediaComponentId" + " = ? AND "
                + "mediaLanguageId" + " = ?"
                + ")";

        String[] selectionArgs = {
                componentId.getAsStringForWeb(),
                languageId.getAsStringForWeb()
        };

        contentResolver.delete(JfmContract.getHistoryUri(), selection, selectionArgs);
    }

}
