/*
 * Streams a taxonomies response down to _embedded.taxonomies, where each field name is a taxonomy
 * and its object holds a terms map from each term key to an object with a label. Each taxonomy
 * object is read whole as a tree, turned into one row per term and inserted with a single
 * bulkInsert through the inherited content provider client. After the loop, the outcome flags
 * decide whether removeOldRows runs, and invoke returns whether any insert added rows.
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;

/**
 * Bulk-inserts every taxonomy term with its label. Rows from earlier syncs are removed only if
 * this run inserted something and no taxonomy failed to translate or insert.
 */
class DratevanTaxonomiesHandler extends DratevanHandler {

    private static final Logger logger = LoggerFactory.getLogger(DratevanTaxonomiesHandler.class);

    public DratevanTaxonomiesHandler(JsonFactory jsonFactory, Context context, String metadataLanguageTags) {
        super(jsonFactory, context, metadataLanguageTags);
    }

    @Override
    public boolean invoke(Context context, InputStreamReader inputStream) throws IOException, InvalidDataException, RemoteException
	{
        long startTime = System.currentTimeMillis();
		boolean resultSetChanged = false;
		boolean translationFailed = false;
		long previousTimeStamp = 0;
		final JsonParser parser = jsonFactory.createParser(inputStream);

        // Read before anything is inserted, so the value reflects only rows that existed before
        // this run; it is the cutoff later passed to removeOldRows.
        previousTimeStamp = getLargestTimestamp(DratevanContract.getTaxonomiesUri());

		if (parser.nextToken() != START_OBJECT) {
			throw new IOException("Expected data to start with an Object");
		}

        parser.nextToken();

		// Advance to "_embedded" beginning..
		findFieldName(parser, "_embedded");
		verifyCurrentJsonToken(parser, FIELD_NAME, "_embedded");
		parser.nextToken();
        verifyCurrentJsonToken(parser, START_OBJECT, "_embedded");
		parser.nextToken();

		// taxonomies is checked directly without findFieldName, so it is expected to be the first
		// field inside _embedded.
		verifyCurrentJsonToken(parser, FIELD_NAME, "taxonomies");
		parser.nextToken();
		verifyCurrentJsonToken(parser, START_OBJECT, "taxonomies");

		parser.nextToken();
		JsonToken nextToken =  null;
		do {
			verifyCurrentJsonToken(parser, FIELD_NAME);
			final String currentTaxonomy = parser.getText();
			parser.nextToken();
			verifyCurrentJsonToken(parser, START_OBJECT, currentTaxonomy);

			try {
                JsonNode root = parser.readValueAsTree();
                try {
                    JsonNode termsNode = root.get("terms");
                    // A missing or non-object terms value skips the taxonomy without setting
                    // translationFailed.
                    if(termsNode != null && termsNode.isObject()) {
                        // One slot per term; i starts at -1 and is incremented before use, so two
                        // terms fill values[0] and values[1], and the array is full when
                        // bulkInsert runs.
                        ContentValues[] values = new ContentValues[termsNode.size()];
                        final ContentValues taxonomy = new ContentValues();
                        taxonomy.put("taxonomy", currentTaxonomy);

                        int i = -1;
                        Iterator<Map.Entry<String,JsonNode>> iter = termsNode.fields();
                        while (iter.hasNext())
                        {
                            Map.Entry<String, JsonNode> entry = iter.next();
                            i++;

                            ContentValues values1 = new ContentValues(taxonomy);
                            values1.put("term", entry.getKey());
                            final JsonNode labelNode = entry.getValue();
                            // If a term's object has no label field, get returns null and this
                            // line throws; the catch below records that as a translation failure
                            // for the whole run.
                            values1.put("label", labelNode.get("label").textValue());
                            values1.put("metadataLanguageTags", metadataLanguageTags);

                            values[i] = values1;
                        }

                        int numInserted = contentProviderClient.bulkInsert(DratevanContract.getTaxonomiesUri(), values);
                        if (numInserted > 0) {
                            resultSetChanged = true;
                        }
                    }
                } catch (Exception e) {
                    logger.error("DratevanTaxonomiesHandler: Error translating JSON:", e);
                    translationFailed = true;
                }
			} catch (JsonParseException e) {
				logger.error("DratevanTaxonomiesHandler: Error parsing JSON: ", e);
			}

			// After a successful readValueAsTree the parser sits on the taxonomy's closing brace,
			// where skipChildren does nothing; the following nextToken then yields the next
			// taxonomy's FIELD_NAME or the END_OBJECT that ends the loop.
			parser.skipChildren();

			nextToken = parser.nextToken();
		} while (nextToken == FIELD_NAME);

        long endTime = System.currentTimeMillis();
        logger.trace("DratevanTaxonomiesHandler Time {}s", (endTime-startTime)/(double)1000);

		// An empty or partly failed response leaves the existing rows untouched.
		if (resultSetChanged && !translationFailed) {
			removeOldRows(DratevanContract.getTaxonomiesUri(), previousTimeStamp, metadataLanguageTags);
		}

		return resultSetChanged;
	}
}
