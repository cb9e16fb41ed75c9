/*
 * Reads a resources response into lists of country, media-language and media-component ids, and
 * returns them to the caller instead of writing them through the content provider, which is why
 * invoke refuses to run. parse walks the stream token by token down to _embedded.resources. For
 * each of the three id arrays it looks for the field, reads the whole array as a tree and copies
 * its elements into a fresh ResourceIds. Each array has its own try block, so a failure on one is
 * logged and the remaining arrays are still attempted.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.Context;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;

public class DratevanResourceHandler extends DratevanHandler {

    private static final Logger logger = LoggerFactory.getLogger(DratevanResourceHandler.class);

    public DratevanResourceHandler(JsonFactory jsonFactory, Context context,
                                   String metadataLanguageTags) {
        super(jsonFactory, context, metadataLanguageTags);
    }

    /**
     * Always throws, so running this handler through the generic invoke path fails at once;
     * callers that need the ids must call parse and use the returned ResourceIds.
     */
    @Override
    public boolean invoke(Context context, InputStreamReader inputStream) throws InvalidDataException, IOException, RemoteException {
        throw new RuntimeException("Resources aren't put into the DratevanCacheDatabase use parse(...) instead");
    }

    /**
     * Holds the ids collected by one parse call; every list starts empty, so a section missing
     * from the response leaves its list empty rather than null.
     */
    static class ResourceIds  {
        public List<String> countryIds = new ArrayList<String>();
        public List<Integer> mediaLanguageIds = new ArrayList<Integer>();
        public ArrayList<Integer> alternateLanguageIds = new ArrayList<Integer>();
        public List<String> mediaComponentIds = new ArrayList<String>();
    }

    public ResourceIds parse(Context context, InputStreamReader inputStream) throws InvalidDataException, IOException, RemoteException {
        final JsonParser parser = jsonFactory.createParser(inputStream);


        final ResourceIds resourceIds = new ResourceIds();

        long startTime = System.currentTimeMillis();

        // The parser starts before the first token, so this first nextToken must land on the
        // opening brace of the root object.
        if (parser.nextToken() != START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }

        parser.nextToken();

        findFieldName(parser, "_embedded");
        verifyCurrentJsonToken(parser, FIELD_NAME, "_embedded");

        parser.nextToken();
        verifyCurrentJsonToken(parser, START_OBJECT, "_embedded");

        parser.nextToken();
        findFieldName(parser, "resources");
        verifyCurrentJsonToken(parser, FIELD_NAME, "resources");

        parser.nextToken();
        verifyCurrentJsonToken(parser, START_OBJECT, "resources");

        parser.nextToken();

        // Stays null unless an id array is read, so a first pass that finds none of the three
        // arrays ends the loop; after an array it holds the token that follows it, and the loop
        // repeats only when that token is START_OBJECT.
        JsonToken nextToken = null;

        do {
            try {

                if (findFieldName(parser, "countryIds")) {
                    verifyCurrentJsonToken(parser, FIELD_NAME, "countryIds");

                    parser.nextToken();
                    verifyCurrentJsonToken(parser, START_ARRAY, "countryIds");

                    // readValueAsTree consumes the entire array and leaves the parser on its
                    // closing bracket, so the nextToken below moves past the array; textValue
                    // yields null for any element that is not a JSON string.
                    final JsonNode idTree = parser.readValueAsTree();
                    final Iterator<JsonNode> values = idTree.elements();
                    while (values.hasNext()) {
                        final JsonNode idNode = values.next();
                        resourceIds.countryIds.add(idNode.textValue());
                    }

                    nextToken = parser.nextToken();
                }
            } catch (Exception e) {
                logger.error("DratevanResourceHandler: Error parsing mediaComponentIds JSON for:", e);
            }

            try {

                if (findFieldName(parser, "languageIds")) {
                    verifyCurrentJsonToken(parser, FIELD_NAME, "languageIds");

                    parser.nextToken();
                    verifyCurrentJsonToken(parser, START_ARRAY, "languageIds");

                    final JsonNode idTree = parser.readValueAsTree();
                    final Iterator<JsonNode> values = idTree.elements();
                    while (values.hasNext()) {
                        final JsonNode idNode = values.next();
                        // intValue gives 0 for an element that is not numeric, so a bad entry
                        // becomes id 0 rather than an error.
                        resourceIds.mediaLanguageIds.add(idNode.intValue());
                    }

                    nextToken = parser.nextToken();
                }
            } catch (Exception e) {
                logger.error("DratevanResourceHandler: Error parsing languageIds JSON for:", e);
            }

            try {

                if (findFieldName(parser, "mediaComponentIds")) {
                    verifyCurrentJsonToken(parser, FIELD_NAME, "mediaComponentIds");

                    parser.nextToken();
                    verifyCurrentJsonToken(parser, START_ARRAY, "mediaComponentIds");

                    final JsonNode idTree = parser.readValueAsTree();
                    final Iterator<JsonNode> values = idTree.elements();
                    while (values.hasNext()) {
                        final JsonNode idNode = values.next();
                        resourceIds.mediaComponentIds.add(idNode.textValue());
                    }

                    nextToken = parser.nextToken();
                }
            } catch (Exception e) {
                logger.error("DratevanResourceHandler: Error parsing mediaComponentIds JSON for:", e);
            }

        } while (nextToken == START_OBJECT);

        final long endTime = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000.0 to log fractional seconds; for example, 1530
        // ms is logged as 1.53.
        logger.info("DratevanMediaLanguageHandler Time {}s", (endTime - startTime) / (double) 1000);

        return resourceIds;
    }

}
