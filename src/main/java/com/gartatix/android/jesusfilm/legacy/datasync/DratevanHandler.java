/*
 * Shared base for handlers that read a JSON stream and write to the Dratevan provider through one
 * ContentProviderClient. The constructor acquires that client from
 * DratevanContract.BASE_CONTENT_URI, and close() gives it back, so every handler must be closed
 * once after use. Subclasses implement invoke and use the token helpers to walk the parser to the
 * fields they need. The timestamp helpers let them read the newest row time for a URI and delete
 * rows at or below a given time.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.gartatix.android.jesusfilm.util.Util;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base for handlers that stream JSON into the Dratevan provider. A provider client is acquired in
 * the constructor and held until close() is called.
 */
abstract class DratevanHandler {

    /**
     * Source of every parser a subclass creates; DratevanEnvironmentsHandler also relies on it for
     * readValueAsTree.
     */
    protected JsonFactory jsonFactory;

    protected final String metadataLanguageTags;

    /**
     * acquireContentProviderClient returns null when no provider matches the authority. Every
     * method below dereferences this field without a check, so each one needs a successful
     * acquire.
     */
    protected ContentProviderClient contentProviderClient;


    public DratevanHandler(JsonFactory inFactory, Context inContext,
                           String inMetadataLanguageTags) {
        jsonFactory = inFactory;

        metadataLanguageTags = inMetadataLanguageTags;

        ContentResolver contentResolver = inContext.getContentResolver();

        this.contentProviderClient = contentResolver.acquireContentProviderClient(DratevanContract.BASE_CONTENT_URI);
    }

    public abstract boolean invoke(Context inContext, InputStreamReader inInputStreamReader) throws InvalidDataException, IOException, RemoteException;

    /**
     * The name check throws when exactly one name is null or when both are non-null and differ.
     * When both are null, the outcome rests on Util.equalsOrBothNull. The token is checked only
     * after the name passes.
     */
    protected void verifyCurrentJsonToken(JsonParser parser, JsonToken checkJsonToken,
                                          String checkFieldName) throws InvalidDataException, IOException {
        String currentName = parser.getCurrentName();
        if ((checkFieldName == null) || (currentName == null) || !(currentName.equals(checkFieldName))) {
            if (checkFieldName != currentName || !Util.equalsOrBothNull(checkFieldName, currentName))
                throw new InvalidDataException("Error parsing JSON expected " + checkFieldName + ", but received " + parser.getCurrentName());
        }

        if (checkJsonToken.equals(parser.getCurrentToken()) == false)
            throw new InvalidDataException("Error parsing JSON expected " + checkJsonToken + ", but received " + parser.getCurrentToken());

    }

    public void verifyCurrentJsonToken(JsonParser parser, JsonToken checkJsonToken) throws InvalidDataException, IOException {
        if (checkJsonToken.equals(parser.getCurrentToken()) == false)
            throw new InvalidDataException("Error parsing JSON expected " + checkJsonToken + ", but received " + parser.getCurrentToken());

    }

    /**
     * Walks forward from the current token at the current depth. skipChildren jumps over any
     * object or array the walk starts on, so nested names never match. In
     * {"a":{"environments":1},"environments":[]}, starting at "a", it passes "a", skips the inner
     * object, and stops on the second environments. It returns true with the parser on that name,
     * or false once the stream ends.
     */
    boolean findFieldName(JsonParser jp, String fieldName) throws IOException {
        boolean isValid = false;

        JsonToken t = jp.getCurrentToken();

        while (t != null) {
            if (t == JsonToken.FIELD_NAME) {
                isValid = fieldName.equals(jp.getCurrentName());

                if (isValid) break;
            }
            jp.skipChildren();
            t = jp.nextToken();
        }
        return isValid;
    }

    /**
     * Checks each token before skipping, so a START_OBJECT or START_ARRAY target stops on the
     * first one at the current level instead of being jumped over.
     */
    boolean findToken(JsonParser jp, JsonToken tokenToFind) throws IOException {
        boolean isValid = false;

        JsonToken t = jp.getCurrentToken();

        while (t != null) {
            isValid = (t == tokenToFind);

            if (isValid)
                break;

            jp.skipChildren();
            t = jp.nextToken();
        }
        return isValid;
    }

    long getLargestTimestamp(Uri uri) throws RemoteException {
        // The projection is an SQL aggregate, so the cursor has at most one row, with the column
        // aliased to largestTimestamp.
        Cursor cursor = contentProviderClient.query(uri, new String[] {"MAX(timestamp) AS largestTimestamp"},
                null, null, null);
        try {
            // 0 is returned when the cursor has no row. With no matching rows, MAX gives NULL, and
            // the value then depends on how Cursor.getLong treats null.
            long largestTimestamp = 0;
            if (cursor.moveToFirst())
                largestTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("largestTimestamp"));
            return largestTimestamp;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    void removeOldRows(Uri uri, long removeOlderThanTimestamp) throws RemoteException {
        // The comparison is inclusive, so passing 1000 also deletes rows stamped exactly 1000.
        contentProviderClient.delete(uri, "timestamp <= ?", new String[] {Long.toString(removeOlderThanTimestamp)});
    }

    /**
     * Both conditions must hold, so rows with the same age but other language tags are kept.
     */
    void removeOldRows(Uri uri, long removeOlderThanTimestamp, String metadataLanguageTags) throws RemoteException {
        contentProviderClient.delete(uri, "timestamp <= ? AND metadatalanguageTags = ?",
                new String[] {Long.toString(removeOlderThanTimestamp), metadataLanguageTags});
    }

    void close() {
        // ContentProviderClient.close() exists from API 24 (N); older releases only have
        // release(). The client must not be used after this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentProviderClient.close();
        } else {
            contentProviderClient.release();
        }
    }

    /**
     * Inner, not static, so it can only be constructed with an enclosing handler instance, as the
     * verify methods do.
     */
    class InvalidDataException extends Exception {

        public InvalidDataException(String inErrorMessage) {
            super(inErrorMessage);
        }
    }
}
