/*
 * A CursorLoader that behaves exactly like its parent, except that when it is garbage collected it
 * logs the canonical name of RetrieveFromLoader at error level. This leaves a trace in the log of
 * when loader instances are reclaimed.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.gartatix.android.jesusfilm.dratevan.RetrieveFromLoader;

public class CursorLoaderDebug extends CursorLoader {

    public CursorLoaderDebug( Context context ) {
        super(context);
    }

    public CursorLoaderDebug(
        Context context,
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        super( context , uri , projection , selection , selectionArgs ,  sortOrder );
    }

    @Override
    protected void finalize() throws Throwable {
        Log.e(
            "RetrieveFromLoader",
            RetrieveFromLoader.class.
                getCanonicalName()
        );
        // The parent's finalize runs after the log line, so its cleanup still happens.
        super.finalize();
    }

}
