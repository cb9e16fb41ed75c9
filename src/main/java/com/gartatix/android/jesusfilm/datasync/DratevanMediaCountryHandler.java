/*
 * Stores the _embedded.mediaCountries array of a JSON response as media-country rows, converting
 * each element with a GeneralTranslator and inserting them in batches of up to 350 through the
 * content provider. Each element is read as a tree, passed field by field through startRow,
 * translateField and endRow, and tagged with metadataLanguageTags. A batch is flushed when it
 * fills or when the token after an element shows that the array has ended. Old rows are then
 * removed using the timestamp read at the start and the same language tags, only when the final
 * guard allows it.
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

class DratevanMediaCountryHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaCountryHandler.class);


    public DratevanMediaCountryHandler(JsonFactory jf, Context context, String languageTags) {
        super(jf, context, languageTags);
    }

    @Override
    public boolean invoke(Context context, InputStreamReader in) throws IOException, InvalidDataException, RemoteException {
        JsonParser jp = jsonFactory.createParser(in);

        final long tStart = System.currentTimeMillis();

        final Uri dratevanUri = DratevanContract.getMediaCountryUri();
        // Read before any insert in this run, so the cutoff comes only from rows stored earlier.
        final long largestHeartbeat = getLargestTimestamp(dratevanUri);

        // Built for the MEDIA_COUNTRIES resource with the handler's language tags, and reused for
        // every row.
        GeneralTranslator translator = new GeneralTranslator(context,metadataLanguageTags, DratevanResourceUrls.MEDIA_COUNTRIES);

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }
        
        jp.nextToken();
        // mediaCountries is searched for inside _embedded, so other fields may come before it.
        findFieldName(jp,"_embedded");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "_embedded");
        
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, "_embedded");
        
        jp.nextToken();
        findFieldName(jp, "mediaCountries");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "mediaCountries");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_ARRAY, "mediaCountries");

        jp.nextToken();
        
        JsonToken token = null;
       // Reused for every batch; valuesSize counts the filled slots from index 0.
       ContentValues[] bulkValues = new ContentValues[350];
       int valuesSize = 0;
       int rowsInserted = 0;
       boolean rowFailed = false;

       do {
           verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,null);
           JsonNode node;
           try {
               node = jp.readValueAsTree();
           } catch (Exception ex) {
               logger.error("DratevanMediaCountryHandler: Error parsing JSON for:",ex);
               continue;
           }
           // After readValueAsTree the parser is on the element's END_OBJECT, so this token is
           // START_OBJECT for another country or END_ARRAY after the last one, which both ends the
           // loop and forces the final flush.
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
               // Every row carries the same metadataLanguageTags value that removeOldRows later
               // receives.
               cv.put("metadataLanguageTags", metadataLanguageTags);
               bulkValues[valuesSize] = cv;
               valuesSize++;
           } catch (Exception ex) {
             	logger.error("DratevanMediaCountryHandler: Error translating JSON:",ex);
             	rowFailed = true;
           }
           try {
	       // flush when the batch is full or the array has ended
	       if (valuesSize == 350 || token != JsonToken.START_OBJECT) {
	   	   // For a partial batch, the slot after the last entry is set to null. Example: with 351
	   	   // countries, 350 are flushed when the 350th is added, then the 351st goes alone with
	   	   // bulkValues[1] set to null, because END_ARRAY follows it.
	   	   if (valuesSize < 350) bulkValues[valuesSize] = null;
		   int rows;
		   try {
		       rows = contentProviderClient.bulkInsert(dratevanUri, bulkValues);
		   }catch(RemoteException ex) {
	               logger.error("Error Inserting Elements into database for DratevanMediaCountryHandler",ex);
	               rows = 0;
	               rowFailed = true;
	           }
		   if (rows > 0) {
	               // Flag rather than count; any batch that reports rows sets it to 1.
	               rowsInserted = 1;
		   }
	   	   // Resetting the count lets the next batch overwrite the array from index 0.
	   	   valuesSize = 0;
	       }
           } catch (Exception ex) {
             	logger.error("DratevanMediaCountryHandler: Error translating JSON:",ex);
           }

       } while (token == JsonToken.START_OBJECT);

       // Runs only if some batch inserted rows and no row failed to translate or insert, so a
       // response with no rows never reaches removeOldRows and a failed country keeps its old row.
       if (rowsInserted > 0 && !rowFailed) {
           removeOldRows(dratevanUri,largestHeartbeat,metadataLanguageTags);
       }

       long tEnd = System.currentTimeMillis();

       // Elapsed milliseconds over 1000.0, logged at info level, unlike the link handlers, which
       // log at trace.
       logger.info("DratevanMediaCountryHandler Time {}s",(tEnd-tStart)/1000.0);

       return (rowsInserted > 0);
    }
}
