package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for parsing out media assets and inserting them into the db.
 */
class DratevanMediaAssetHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaAssetHandler.class);


    /**
     * Handler for dratevan data
     *
     * @param factory            Factory used to create the JSONParser
     */
    public DratevanMediaAssetHandler(JsonFactory factory, Context context, String metadataTags) {
        super(factory, context, metadataTags);
    }

    /**
     * Main function to read in media asset data.
     *
     * @param context        context used by the translator.
     * @param input          data to store in the database accessible by this receiver
     * @return true if data successfully parsed and inserted.
     * @throws InvalidDataException
     * @throws IOException
     */
    @Override
    public boolean invoke(final Context context, final InputStreamReader input) throws IOException,
            InvalidDataException {
        JsonParser jp = jsonFactory.createParser(input);

        GeneralTranslator translator = new GeneralTranslator(context, metadataLanguageTags,
                DratevanResourceUrls.MEDIA_ASSETS);

        // Accepts either a top-level array of objects or a single object. Anything else is
        // rejected before any row is written.
        JsonToken token = jp.nextToken();
        if (token == JsonToken.START_ARRAY) {
            token = jp.nextToken();
        }
        if (token != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }

        ContentValues cV = new ContentValues();
        boolean retVal = false;

        Uri tableUri = DratevanContract.getMediaAssetUri();

        do {
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, null);

            try {
                //read the whole current token and work on it as a tree structure.
                JsonNode root = jp.readValueAsTree();

                // readValueAsTree consumed the whole object and left the parser on its END_OBJECT.
                // The nextToken at the end of the loop therefore lands on the next element.
                translator.startRow(cV, root);

                Iterator<Map.Entry<String,JsonNode>> fields = root.fields();

                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    translator.translateField(cV, field.getKey(), field.getValue());
                }

                translator.endRow(cV);

                // A RemoteException here is logged and the loop moves on to the next object. Only
                // JSON parse errors abort the whole run.
                Uri newRowUri = contentProviderClient.insert(tableUri, cV);

                // The same ContentValues is reused for every row, so it is emptied before the next
                // startRow.
                cV.clear();

                if (newRowUri != null) {
                    // Becomes true once any single row is inserted, even if other rows failed.
                    retVal = true;
                }

            } catch (JsonParseException jpe) {
                logger.error("SyncAdapter.onPerformSync: Error parsing JSON for " +
                             "'DratevanMediaLanguageHandler':", jpe);
                throw jpe;
            } catch (RemoteException re) {
                logger.error("Error inserting MediaAsset", re);
            }

            // Inside an array this yields the next START_OBJECT or END_ARRAY. After a single
            // top-level object it yields null, so the loop runs once.
            token = jp.nextToken();

        } while (token == JsonToken.START_OBJECT);
        return retVal;
    }
}
