/*
 * Reads the _embedded.mediaCountriesLinks array of a JSON response and, for each country, stores
 * two lists of linked media languages in two tables: suggested languages with their rank and
 * spoken languages with their speaker count. The stream is parsed strictly in order with
 * findFieldName, verifyCurrentJsonToken and findToken; no element is read as a tree. For each
 * country the suggested rows are bulk-inserted first and then the spoken rows, both tagged with
 * the country id. If any insert reports rows, removeOldRows runs on both tables, each with its own
 * cutoff read at the start.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DratevanMediaCountryLinkHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaCountryLinkHandler.class);
    public DratevanMediaCountryLinkHandler(JsonFactory jf, Context context, String languageTags) {
        super(jf, context, languageTags);
    }

    @Override
    public boolean invoke(Context context, InputStreamReader in) throws IOException, InvalidDataException, RemoteException {
        final long tStart = System.currentTimeMillis();

        JsonParser jp = jsonFactory.createParser(in);

        // Each table gets its own cutoff, read before any insert in this run so it reflects only
        // rows stored earlier.
        final long largestHeartbeatForSpoken = getLargestTimestamp(DratevanContract.getMediaCountryLinksSpokenUri());
        final long largestHeartbeatForSuggested = getLargestTimestamp(DratevanContract.getMediaCountryLinksSuggestedUri());

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }
        jp.nextToken();

        findFieldName(jp,"_embedded");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"_embedded");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,"_embedded");

        // Unlike countryId below, mediaCountriesLinks must be the very first field inside
        // _embedded, because no findFieldName search precedes this check.
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"mediaCountriesLinks");

        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_ARRAY,"mediaCountriesLinks");

        int rowsInserted = 0;
        jp.nextToken();
        // The loop repeats while the token after an element's closing END_OBJECT is another
        // START_OBJECT.
        do{
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,null);

            jp.nextToken();

            // Because a streaming parser only moves forward, countryId must come before
            // linkedMediaLanguages, and inside that object suggested must come before spoken;
            // within each entry, languageId must come before languageRank or speakerCount.
            findFieldName(jp,"countryId");
            verifyCurrentJsonToken(jp,JsonToken.FIELD_NAME,"countryId");

            jp.nextToken();
            verifyCurrentJsonToken(jp,JsonToken.VALUE_STRING,"countryId");

            // Kept for both lists: the web-form string becomes parentCountryId on every suggested
            // and spoken row of this element.
            final MediaCountryId countryId = MediaCountryId.createFromStringFromWeb(jp.getValueAsString());

            findFieldName(jp,"linkedMediaLanguages");
            verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"linkedMediaLanguages");
            
            jp.nextToken();
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT,"linkedMediaLanguages");
            
            try {
            	jp.nextToken();
            	  findFieldName(jp,"suggested");
            	 verifyCurrentJsonToken(jp,JsonToken.FIELD_NAME,"suggested");

                jp.nextToken();
                verifyCurrentJsonToken(jp,JsonToken.START_ARRAY,"suggested");

                try {
                    ContentValues commonValues = new ContentValues();
                    commonValues.put("parentCountryId",countryId.getAsStringForWeb());

                    ArrayList<ContentValues> contentValues = new ArrayList<>();

                    jp.nextToken();
                    // Reads entries until the token after one is not START_OBJECT, which then has
                    // to be the END_ARRAY of suggested.
                    while (jp.getCurrentToken() == JsonToken.START_OBJECT)  {
                    	ContentValues cv = new ContentValues(commonValues);

                    	jp.nextToken();
                    	findFieldName(jp,"languageId");
                    	verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"languageId");
                    	jp.nextToken();
                    	verifyCurrentJsonToken(jp, JsonToken.VALUE_NUMBER_INT,"languageId");
                    	// Example: {"languageId":7,"languageRank":1} becomes a suggested row with
                    	// this parentCountryId, childMediaLanguageIds 7 and languageRank 1.
                    	cv.put("childMediaLanguageIds", jp.getIntValue());

                    	findFieldName(jp,"languageRank");
                    	verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"languageRank");
                    	jp.nextToken();
                    	verifyCurrentJsonToken(jp, JsonToken.VALUE_NUMBER_INT,"languageRank");
                    	cv.put("languageRank", jp.getIntValue());

                    	contentValues.add(cv);

                    	// Skips any fields after the ones read, up to the entry's end, so the next
                    	// token is the following entry or END_ARRAY.
                    	findToken(jp, JsonToken.END_OBJECT);
                    	jp.nextToken();
                    }
                    verifyCurrentJsonToken(jp,JsonToken.END_ARRAY,"suggested");

                    // The suggested rows are inserted before spoken is parsed, so a later failure
                    // in spoken still leaves this country's suggested rows stored.
                    int rows = contentProviderClient.bulkInsert(DratevanContract.getMediaCountryLinksSuggestedUri(),
                    		 contentValues.toArray(new ContentValues[contentValues.size()]));
                    
                    jp.nextToken();
                    findFieldName(jp,"spoken");
                    verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"spoken");
                    jp.nextToken();

                    verifyCurrentJsonToken(jp,JsonToken.START_ARRAY,"spoken");

                    contentValues = new ArrayList<>();
                    commonValues.put("parentCountryId",countryId.getAsStringForWeb());
                    jp.nextToken();
                    // Same walk as for suggested, except that the second number read is
                    // speakerCount.
                    while (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                    	ContentValues cv = new ContentValues(commonValues);
                    	jp.nextToken();
                    	findFieldName(jp,"languageId");
                    	verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"languageId");
                    	jp.nextToken();
                    	verifyCurrentJsonToken(jp, JsonToken.VALUE_NUMBER_INT,"languageId");
                    	cv.put("childMediaLanguageIds", jp.getIntValue());

                    	findFieldName(jp,"speakerCount");
                    	verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME,"speakerCount");
                    	jp.nextToken();
                    	verifyCurrentJsonToken(jp, JsonToken.VALUE_NUMBER_INT,"speakerCount");
                    	cv.put("speakerCount",jp.getIntValue());

                    	contentValues.add(cv);
                    	findToken(jp, JsonToken.END_OBJECT);
                    	jp.nextToken();
                    }
                    verifyCurrentJsonToken(jp,JsonToken.END_ARRAY,"spoken");
                    // rows sums both inserts, so rows from either table alone are enough to set
                    // the flag.
                    rows += contentProviderClient.bulkInsert(DratevanContract.getMediaCountryLinksSpokenUri(),
                    		 contentValues.toArray(new ContentValues[contentValues.size()]));
                    
                    jp.nextToken();
                    // Fails if linkedMediaLanguages holds any field after spoken.
                    verifyCurrentJsonToken(jp, JsonToken.END_OBJECT, "linkedMediaLanguages");

                    if (rows > 0) rowsInserted = 1;
                } catch (Exception ex) {
                	  // Logged only; the loop goes on with the steps below rather than stopping
                	  // the whole response.
                	  logger.error("DratevanMediaCountryLinkHandler: Error translating JSON:", ex);
                }
                
            } catch (JsonParseException ex) {
            	  logger.error("DratevanMediaCountryLinkHandler: Error parsing JSON: ", ex);
            }

                // The parser is on an END_OBJECT here, where skipChildren does nothing; the
                // element's own END_OBJECT must come next, so no field may follow
                // linkedMediaLanguages.
                jp.skipChildren();
                jp.nextToken();
                verifyCurrentJsonToken(jp, JsonToken.END_OBJECT, null);


        } while (jp.nextToken() == JsonToken.START_OBJECT);

        long tEnd = System.currentTimeMillis();

        logger.trace("DratevanMediaCountryLinkHandler Time {}s",(tEnd-tStart)/1000.0);

        if (rowsInserted > 0) {
            // Both tables are cleaned with their own cutoffs whenever either table received rows.
            removeOldRows(DratevanContract.getMediaCountryLinksSpokenUri(),largestHeartbeatForSpoken);
            removeOldRows(DratevanContract.getMediaCountryLinksSuggestedUri(),largestHeartbeatForSuggested);
        }

        return (rowsInserted > 0);
    }
}
