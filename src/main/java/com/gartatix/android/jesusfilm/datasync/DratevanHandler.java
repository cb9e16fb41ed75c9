package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Subclasses of this class are instantiated with a factory object, a context and a metadata
 * language tags preference. These subclasses can invoke this handler on data passed
 * in as a reader.
 */
abstract class DratevanHandler {

    /**
     * This is an exception to be thrown when a parser encounters
     * unexpected data
     *
     */
    class InvalidDataException extends Exception {
        /**
         * As an inner class, this exception can only be created from within a handler instance.
         */
        public InvalidDataException(String message) {
            super(message);
        }
    }

    /**
     * The factory used to spawn parsers
     */
    protected JsonFactory jsonFactory;

    /**
     * The language to return appropriate metadata
     */
    protected final String metadataLanguageTags;

    /**
     * the provider client used to execute queries
     */
    protected ContentProviderClient contentProviderClient;

    /**
     * Handler for dratevan data
     *
     * @param factory   Factory used to create the JSONParser
     * @param metadataLanguageTags  the language to return appropriate metadata
     */
    public DratevanHandler(final JsonFactory factory, Context context, String metadataLanguageTags) {
        jsonFactory = factory;
        this.metadataLanguageTags = metadataLanguageTags;
        // The client is held for the handler's whole lifetime and must be given back through
        // close(). acquireContentProviderClient returns null when no provider serves the base URI.
        contentProviderClient = context.getContentResolver()
                .acquireContentProviderClient(DratevanContract.BASE_CONTENT_URI);
    }

    /**
     * Verify that the parser is currently pointing at a particular token and field
     *
     * @param parser the parser to test
     * @param token expected token
     * @param name expected name of field associated with token or null if no field is expected
     * @throws InvalidDataException if test fails
     * @throws IOException if the parser fails
     */
    protected void verifyCurrentJsonToken(final JsonParser parser, final JsonToken token,
            final String name) throws InvalidDataException, IOException {
        // For value tokens and START tokens, Jackson reports the name of the enclosing field. For
        // an array element's START_OBJECT it reports null, which is what a null name expects.
        String parserName = parser.getCurrentName();

        // Passes when both names are null or both are equal. The reference test only short-cuts
        // the case where both are null.
        if (name != parserName && !( name != null && parserName != null && parserName.equals(name) )) {
            throw new InvalidDataException("Error parsing JSON expected " + name + ", but received "
                    + parser.getCurrentName());
        }

        if (!token.equals(parser.getCurrentToken())) {
            throw new InvalidDataException("Error parsing JSON expected " + token + ", but received "
                    + parser.getCurrentToken());
        }
    }

    /**
     * Verify that the parser is currently pointing at a particular token
     *
     * @param parser the parser to test
     * @param token expected token
     * @throws InvalidDataException if test fails
     * @throws IOException if the parser fails
     */
    public void verifyCurrentJsonToken(final JsonParser parser, final JsonToken token)
            throws InvalidDataException, IOException {
        if (!token.equals(parser.getCurrentToken())) {
            throw new InvalidDataException("Error parsing JSON expected " + token + ", but received "
                    + parser.getCurrentToken());
        }
    }

    /**
     * Search the JSON parser for a particular field name
     *
     * @param parser JSON parser at the current read position
     * @param name the name of the field to search for
     * @return true if named field was found or false if not found
     * @throws IOException
     */
    boolean findFieldName(final JsonParser parser, final String name) throws IOException {
        // Scans forward from the current token, and the current token itself counts. On success
        // the parser is left on the matching FIELD_NAME.
        JsonToken token = parser.getCurrentToken();
        boolean found = false;
        while (token != null) {
            if (token == JsonToken.FIELD_NAME) {
                found = name.equals(parser.getCurrentName());
                if (found) {
                    break;
                }
            }
            // skipChildren jumps over nested objects and arrays, so names inside them are never
            // matched. The scan does not stop at the end of the enclosing object: an absent name
            // consumes input to the end of the stream and returns false.
            token = parser.skipChildren().nextToken();
        }
        return found;
    }

    /**
     * Search the JSON parser tree for a particular token
     *
     * @param parser JSON parser at the current read position
     * @param jsonToken the jsonToken to find
     * @return true if token was found
     * @throws IOException
     */
    boolean findToken(final JsonParser parser, final JsonToken jsonToken) throws IOException {
        // Same forward scan as findFieldName. Tokens nested inside skipped children are never
        // examined.
        JsonToken token = parser.getCurrentToken();
        boolean found = false;
        while (token != null) {
            found = (token == jsonToken);
            if (found) {
                break;
            }
            token = parser.skipChildren().nextToken();
        }
        return found;
    }

    /**
     * Main function to read input data from a stream and store it in the database.
     *
     * @param context context used while translating the input data
     * @param input data to store in the database accessible by this receiver
     * @return true if the input data was stored
     * @throws InvalidDataException
     * @throws IOException
     */
    public abstract boolean invoke(Context context, InputStreamReader input)
            throws InvalidDataException, IOException, RemoteException;

    /**
     * get the largest timestamp value from the table specified by tableUri
     *
     * @param tableUri table specification used to query
     * @return largest timestamp or 0 if no rows currently in database
     * @throws RemoteException
     */
    long getLargestTimestamp(final Uri tableUri) throws RemoteException {
        long timeStampMax = 0;
        // An aggregate query returns one row even for an empty table, with a NULL maximum. The 0
        // default only covers a cursor with no rows.
        Cursor tableCursor = contentProviderClient.query(tableUri,
                new String[] { "MAX(timestamp) AS largestTimestamp"},
                null, null, null
        );

        try {
            if (tableCursor.moveToFirst()) {
                timeStampMax = tableCursor.getLong(tableCursor.getColumnIndexOrThrow("largestTimestamp"));
            }
        } finally {
            if (tableCursor != null) {
                tableCursor.close();
            }
        }

        return timeStampMax;
    }

    /**
     * removes old rows from the table specified by tableUri. The rows are removed if
     * their timestamp value <= the timestamp argument
     *
     * @param tableUri specifies the table to purge the resources from
     * @param timestamp timestamp value used to determine which rows are to be removed
     * @throws RemoteException
     */
    void removeOldRows(final Uri tableUri, long timestamp) throws RemoteException {
        // The bound is inclusive, so a row stamped exactly at timestamp is removed too.
        contentProviderClient.delete(tableUri,
                "timestamp <= ?",
                new String[]{Long.toString(timestamp)});
    }

    /**
     * removes old rows from the table specified by tableUri. The rows are removed if
     * their timestamp value <= the timestamp argument and their metadata language tags matches
     * that of the given language tags
     *
     * @param tableUri specifies the table to purge the resources from
     * @param timestamp timestamp value used to determine which rows are to be removed
     * @param languageTags only rows with these language tags are removed
     * @throws RemoteException
     */
    void removeOldRows(final Uri tableUri, long timestamp, final String languageTags)
            throws RemoteException {
        // Both conditions must hold, so rows tagged with other language tags stay regardless of
        // age.
        contentProviderClient.delete(tableUri,
                "timestamp <= ? AND "
                + "metadatalanguageTags = ?",
                new String[]{Long.toString(timestamp), languageTags});
    }

    /**
     *  Provides a wrapper for ContentProviderClient close b/c it is only available from api
     *  level 24.  If that is not available, call release.
     */
    void close() {
        // close() exists from API 24 (N) on; older versions only offer release().
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            contentProviderClient.close();
        } else {
            contentProviderClient.release();
        }
    }
}
