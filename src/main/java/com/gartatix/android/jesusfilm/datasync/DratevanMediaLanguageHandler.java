/*
 * Stores the _embedded.mediaLanguages array of a JSON response as media-language rows, converting
 * each element with a GeneralTranslator and inserting them in batches of up to 350 through the
 * content provider. Each element is read as a tree, passed field by field through startRow,
 * translateField and endRow, and tagged with metadataLanguageTags. A batch is flushed when it
 * fills or when the token after an element shows that the array has ended. Rows older than the
 * timestamp read at the start are removed only when the final guard allows it.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DratevanMediaLanguageHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaLanguageHandler.class);

    public DratevanMediaLanguageHandler( JsonFactory jf, Context context, String languageTags) {
        super(jf, context, languageTags);
    }

    @Override
    public boolean invoke(Context context, InputStreamReader in) throws IOException, InvalidDataException, RemoteException {
        JsonParser jp = jsonFactory.createParser(in);

        final long tStart = System.currentTimeMillis();
        final Uri dratevanUri = DratevanContract.getMediaLanguageUri();
        // Read before any insert, so the cutoff reflects only rows stored earlier.
        final long largestHeartbeat = getLargestTimestamp(dratevanUri);
        // Built for the MEDIA_LANGUAGES resource and reused for every row.
        GeneralTranslator translator = new GeneralTranslator(context,metadataLanguageTags, DratevanResourceUrls.MEDIA_LANGUAGES);

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }
        
        jp.nextToken();
        findFieldName(jp,"_embedded");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "_embedded");
        
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, "_embedded");
        
        jp.nextToken();
        // mediaLanguages is searched for inside _embedded, so other fields may precede it.
        findFieldName(jp, "mediaLanguages");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "mediaLanguages");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_ARRAY, "mediaLanguages");

        jp.nextToken();
        
       JsonToken token = null;
       ContentValues[] bulkValues = new ContentValues[350];
       int valuesSize = 0;
       int rowsInserted = 0;
       boolean batchFailed = false;

       do {
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,null);
           JsonNode node;
           try {
               node = jp.readValueAsTree();
           } catch (Exception ex) {
               logger.error("DratevanMediaLanguageHandler: Error parsing JSON for:",ex);
               continue;
           }
           // The parser is on the element's END_OBJECT, so this is START_OBJECT for another
           // language or END_ARRAY after the last, which ends the loop and forces the final flush.
           token = jp.nextToken();
           try {
               ContentValues cv = new ContentValues();
               translator.startRow(cv, node);
               Iterator<Map.Entry<String, JsonNode>> elementsIterator = node.fields();

               while (elementsIterator.hasNext()) {
                   Map.Entry<String, JsonNode> element = elementsIterator.next();

                   translator.translateField(cv, element.getKey(), element.getValue());
               }

               translator.endRow(cv);
               // The same tag value is passed to removeOldRows, so each row is matched to this
               // language set.
               cv.put("metadataLanguageTags", metadataLanguageTags);
               
               bulkValues[valuesSize] = cv;
               valuesSize++;
           } catch (Exception ex) {
          	logger.error("DratevanMediaLanguageHandler: Error translating JSON:",ex);
          	batchFailed = true;
           }
               // flush when the batch is full or the array has ended
               if (valuesSize > 0 && (valuesSize == 350 || token != JsonToken.START_OBJECT)) {
          	   // For a partial batch, the slot after the last entry is set to null; for example, 3
          	   // rows leave bulkValues[3] null.
          	   if (valuesSize < 350) bulkValues[valuesSize] = null;

                   int rows;
                   try {
                       rows = contentProviderClient.bulkInsert(dratevanUri, bulkValues);
                   }catch(RemoteException ex) {
                       logger.error("Error Inserting Elements into database for DratevanMediaLanguageHandler",ex);
                       rows = 0;
                       batchFailed = true;
                   }
                   // Flag rather than count; any batch that reports rows sets it to 1.
                   if (rows > 0) rowsInserted = 1;
          	   valuesSize = 0;
               }

          } while (token == JsonToken.START_OBJECT);

        // Runs only after some batch inserted rows and no row or batch failed, so an empty response
        // never reaches removeOldRows and a failed language keeps its old row.
        if (rowsInserted > 0 && !batchFailed) {
            removeOldRows(dratevanUri,largestHeartbeat,metadataLanguageTags);
        }

        long tEnd = System.currentTimeMillis();
        // Elapsed milliseconds over 1000.0, so 2250 ms logs as 2.25s.
        logger.info("DratevanMediaLanguageHandler Time {}s",(tEnd-tStart)/1000.0);

        return (rowsInserted > 0);
    }

}
