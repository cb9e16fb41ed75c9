/*
 * Reads a JSON response whose _embedded.mediaComponentsLinks array pairs each media component id
 * with an ordered list of linked component ids, and stores one parent-child row per linked id
 * through the content provider. The invoke method walks the stream token by token with the
 * inherited findFieldName and verifyCurrentJsonToken checks, and reads only each
 * linkedMediaComponentIds object as a tree. The rows for one parent go into a single bulkInsert.
 * Once any insert reports rows, removeOldRows runs with the timestamp captured at the start.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.ResourceIdentifier;

import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DratevanMediaComponentLinkHandler extends DratevanHandler{
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaComponentLinkHandler.class);

    public DratevanMediaComponentLinkHandler(JsonFactory jf, Context context, String languageTags) {
        super(jf, context, languageTags);
    }

    @Override
    public boolean invoke(Context context, InputStreamReader in) throws IOException, InvalidDataException, RemoteException {
        long tStart = System.currentTimeMillis();
        
        JsonParser jp = jsonFactory.createParser(in);

        // Read before any insert in this run, so the value comes only from rows stored earlier; it
        // is the cutoff later handed to removeOldRows.
        final long largestHeartbeat = getLargestTimestamp(DratevanContract.getMediaComponentLinksUri());

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }
        jp.nextToken();

        // From here the shape is fixed: _embedded must open an object whose first field is
        // mediaComponentsLinks holding an array, and any other shape fails verifyCurrentJsonToken.
        findFieldName(jp,"_embedded");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"_embedded");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,"_embedded");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"mediaComponentsLinks");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_ARRAY,"mediaComponentsLinks");

        int rowsInserted = 0;

        jp.nextToken();
        // Each array element must begin with mediaComponentId as a string, followed directly by
        // linkedMediaComponentIds as an object; the loop repeats while the token after an element
        // is another START_OBJECT.
        do{
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,null);

            jp.nextToken();
            verifyCurrentJsonToken(jp,JsonToken.FIELD_NAME,"mediaComponentId");

            jp.nextToken();
            verifyCurrentJsonToken(jp,JsonToken.VALUE_STRING,"mediaComponentId");

            final ResourceIdentifier mediaComponentId = MediaComponentId.createFromStringFromWeb(jp.getValueAsString());


            jp.nextToken();
            verifyCurrentJsonToken(jp,JsonToken.FIELD_NAME,"linkedMediaComponentIds");
            
            jp.nextToken();
            verifyCurrentJsonToken(jp,JsonToken.START_OBJECT,"linkedMediaComponentIds");
            try {
            	  // Materializes only the linkedMediaComponentIds object and leaves the parser on
            	  // its closing END_OBJECT.
            	  JsonNode linkedMediaComponentIds = jp.readValueAsTree();
                  try {
                      final JsonNode children = linkedMediaComponentIds.get("contains");

                      // If contains is missing or is not an array, nothing is written for this
                      // parent and no error is logged.
                      if (children != null && children.isArray()) {
                          ContentValues[] values = new ContentValues[children.size()];
                          ContentValues commonValues = new ContentValues();
                          commonValues.put("parentMediaComponentId",
                                  mediaComponentId.getAsStringForWeb());

                          for (int i=0; i<children.size(); i++) {
                              ContentValues cv = new ContentValues(commonValues);

                              cv.put("childMediaComponentId",
                                      children.get(i).textValue());

                              // sortIndex keeps the server's order: contains ["a","b"] gives child
                              // a with sortIndex 0 and child b with sortIndex 1, both under the
                              // same parentMediaComponentId.
                              cv.put("sortIndex", i);

                              values[i] = cv;
                          }

                          int rows = contentProviderClient.bulkInsert(DratevanContract.getMediaComponentLinksUri(), values);
                          // Acts as a flag, not a count; one parent with inserted rows is enough
                          // to trigger old-row removal.
                          if (rows > 0) rowsInserted = 1;
                      }
                  } catch (Exception ex) {
                      logger.error("DratevanMediaComponentLinkHandler: Error translating JSON:", ex);
                  }
            	
            } catch (JsonParseException ex) {
            	  logger.error("DratevanMediaComponentLinkHandler: Error parsing JSON: ", ex);
            }

                  // The parser sits on an END_OBJECT here, where Jackson's skipChildren does
                  // nothing; the next token must be the END_OBJECT of the whole element, so the
                  // element can hold no fields after linkedMediaComponentIds.
                  jp.skipChildren();
                  
                  jp.nextToken();
                  
                  

        }while (jp.nextToken() == JsonToken.START_OBJECT);

        long tTime = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000.0, so 1500 ms logs as 1.5s.
        logger.trace("DratevanMediaComponentLinkHandler Time {}s",(tTime-tStart)/1000.0);
        if (rowsInserted > 0) {
            removeOldRows(DratevanContract.getMediaComponentLinksUri(),largestHeartbeat);
        }

        return (rowsInserted > 0);
    }
}
