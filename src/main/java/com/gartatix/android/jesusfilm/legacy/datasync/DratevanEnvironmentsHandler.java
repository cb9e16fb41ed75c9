/*
 * Reads a JSON object containing an environments array into a list of named URLs and returns it to
 * the caller; nothing is written to the provider. parse checks for a leading object, then walks to
 * the environments field and reads from there as a tree. Each array element becomes one
 * Environment, in document order. invoke always throws, so parse is the only entry point. The
 * superclass constructor still acquires a provider client, which close() releases.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.content.Context;
import android.net.Uri;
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

public class DratevanEnvironmentsHandler extends DratevanHandler {
    private static final Logger logger = LoggerFactory.getLogger(DratevanEnvironmentsHandler.class);


    public DratevanEnvironmentsHandler(JsonFactory inFactory, Context inContext,
                                       String inMetadataLanguageTags) {
        super(inFactory, inContext, inMetadataLanguageTags);
    }

    /**
     * Always throws an unchecked RuntimeException, so callers that drive handlers generically
     * through invoke cannot use this one.
     */
    @Override
    public boolean invoke(Context inContext, InputStreamReader inInputStreamReader)
            throws InvalidDataException, IOException, RemoteException {
        throw new RuntimeException("Environments aren't put into the DratevanCacheDatabase " +
                "use parse(...) instead");
    }

    public DratevanEnvironmentsHandler.Environments parse(Context inContext, InputStreamReader inInputStreamReader) throws InvalidDataException, IOException, RemoteException {
        JsonParser parser = jsonFactory.createParser(inInputStreamReader);

        long lStartTime = System.currentTimeMillis();

        // Consumes the first token; an empty stream or a top-level array or scalar fails here with
        // IOException.
        if (parser.nextToken() != JsonToken.START_OBJECT)
            throw new IOException("Expected data to start with an Object");

        // Moves onto the first field name so that findFieldName starts inside the root object.
        parser.nextToken();

        // The boolean result is ignored. If the field is never found, the parser ends with no
        // current name and the check below throws InvalidDataException.
        findFieldName(parser, DratevanEnvironmentsHandler.Environments.FIELD_NAME);

        verifyCurrentJsonToken(parser, JsonToken.FIELD_NAME, Environments.FIELD_NAME);

        DratevanEnvironmentsHandler.Environments lEnvironmentsHolder = new DratevanEnvironmentsHandler.Environments();

        try {
            // Started on the field name, Jackson reads the rest of the enclosing object as an
            // object node, which is why environments is then looked up by name. This needs
            // jsonFactory to carry an ObjectCodec; without one the call fails and is rethrown as
            // IOException below.
            JsonNode resultsNode = parser.readValueAsTree();

            JsonNode environmentsNode = resultsNode.get(Environments.FIELD_NAME);

            // A missing environments field makes environmentsNode null and throws here. That
            // exception, like any other in this block, is wrapped in IOException.
            Iterator<JsonNode> it = environmentsNode.elements();

            while (it.hasNext()) {
                JsonNode environmentNode = it.next();

                DratevanEnvironmentsHandler.Environments.Environment lEnvironment = new DratevanEnvironmentsHandler.Environments.Environment();

                JsonNode nameNode = environmentNode.get(DratevanEnvironmentsHandler.Environments.Environment.FIELD_NAME);
                // An absent name or url leaves that field null instead of failing. textValue() is
                // also null when the value is not a JSON string.
                if (nameNode != null) {
                    lEnvironment.name = nameNode.textValue();
                }

                JsonNode urlNode = environmentNode.get(DratevanEnvironmentsHandler.Environments.Environment.FIELD_URL);
                if (urlNode != null) {
                    lEnvironment.url = Uri.parse(urlNode.textValue());
                }

                lEnvironmentsHolder.environments.add(lEnvironment);
            }

        } catch (Exception e) {
            logger.error("DratevanEnvironmentsHandler: Error parsing Environments JSON for:", e);
            throw new IOException("Error parsing Environments JSON", e);
        }

        // The logged time is in seconds; 1500 ms gives 1.5.
        long lEndTime = System.currentTimeMillis();

        logger.info("DratevanEnvironmentsHandler Time {}s", (lEndTime - lStartTime) / 1000D);

        return  lEnvironmentsHolder;
    }

    /**
     * The list starts empty and parse appends to it, so an empty array yields an empty list, not
     * null.
     */
    public static class Environments {
        public List<Environment> environments = new ArrayList<>();

        public static final String FIELD_NAME = "environments";

        public static class Environment {
            public static final String FIELD_NAME = "name";
            public static final String FIELD_URL = "url";

            public String name;
            public Uri url;
        }
    }
}
