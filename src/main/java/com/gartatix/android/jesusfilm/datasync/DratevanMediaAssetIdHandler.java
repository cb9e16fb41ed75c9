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
 * Handler for parsing out the assets and the ids and inputting them into the db.
 */
class DratevanMediaAssetIdHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaAssetIdHandler.class);


    /**
     * Handler for dratevan data
     *
     * @param factory            Factory used to create the JSONParser
     */
    public DratevanMediaAssetIdHandler(final JsonFactory factory, Context context, String metadataTags) {
        super(factory, context, metadataTags);
    }

    /**
     * Main function to read in media asset id data.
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
                DratevanResourceUrls.MEDIA_COMPONENT_LANGUAGE_IDS);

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

        do {
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, null);

            try {
                // Consumes the whole object and leaves the parser on its END_OBJECT, ready for the
                // nextToken at the end of the loop.
                JsonNode root = jp.readValueAsTree();

                translator.startRow(cV, root);

                Iterator<Map.Entry<String,JsonNode>> fields = root.fields();

                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    translator.translateField(cV, field.getKey(), field.getValue());

                }

                translator.endRow(cV);

                Uri tableUri = DratevanContract.getMediaAssetIdUri();
                // A RemoteException from this insert is logged and the loop continues with the
                // next object. Only JSON parse errors are rethrown.
                Uri newRowUri = contentProviderClient.insert(tableUri, cV);

                // The ContentValues is reused for every row, so it must be empty before the next
                // startRow.
                cV.clear();

                // True once any row was inserted, even if others failed.
                if (newRowUri != null) {
                    retVal = true;
                }

            } catch (JsonParseException jpe) {
                logger.error("SyncAdapter.onPerformSync: Error parsing JSON for " +
                             "'DratevanMediaAssetIdHandler':", jpe);
                throw jpe;
            } catch (RemoteException re) {
                logger.error("Error inserting MediaAssetIds", re);
            }

            // Yields the next START_OBJECT or END_ARRAY inside an array, or null after a single
            // top-level object.
            token = jp.nextToken();

        } while (token == JsonToken.START_OBJECT);

        return retVal;

    }
}
