/*
 * Reads a JSON document whose top-level object contains an "environments" array and turns each
 * element into an Environment with an optional name and url. Unlike other handlers, results are
 * returned to the caller through parse rather than written by invoke, which always throws. Any
 * error after the field is found is logged, and the caller still gets whatever entries were
 * collected before the failure.
 */
package com.gartatix.android.jesusfilm.datasync;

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

    public DratevanEnvironmentsHandler(JsonFactory jsonFactory, Context context, String rawJson) {
        super(jsonFactory, context, rawJson);

    }

    @Override
    public boolean invoke(Context context, InputStreamReader in) throws InvalidDataException, IOException, RemoteException {
        // Every call throws; callers must use parse instead.
        throw new RuntimeException("Environments aren't put into the DratevanCacheDatabase use parse(...) instead");
    }


    /**
     * Rejects input that is not an object. It then moves to the first field and uses the inherited
     * helpers with "environments" before reading the tree. It logs the elapsed time in seconds,
     * e.g. 1250 ms gives 1.25.
     */
    public DratevanEnvironmentsHandler.Environments parse(Context context, InputStreamReader in) throws DratevanHandler.InvalidDataException, IOException, RemoteException {
        JsonParser jsonParser = jsonFactory.createParser(in);
        long initialTime = System.currentTimeMillis();
        if (jsonParser.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }
        // Move to the first field and find the environments field
        jsonParser.nextToken();
        findFieldName(jsonParser, "environments");

        verifyCurrentJsonToken(jsonParser, JsonToken.FIELD_NAME, "environments");
        Environments environments = new Environments();

        try {
            // Read from the current field position, the tree holds "environments" as a key, which
            // is why it is fetched by name next.
            JsonNode node = jsonParser.readValueAsTree();
            JsonNode envNode = node.get("environments");
            // If the field is absent, envNode is null; the resulting exception is caught and an
            // empty list is returned.
            Iterator<JsonNode> nodes = envNode.elements();
            while (nodes.hasNext()) {
                JsonNode currentEnv = nodes.next();
                DratevanEnvironmentsHandler.Environments.Environment environment = new DratevanEnvironmentsHandler.Environments.Environment();
                JsonNode nameNode = currentEnv.get("name");
                if (nameNode != null) {
                    // A non-text name gives null from textValue. A missing name leaves the field
                    // null.
                    environment.name = nameNode.textValue();
                }
                JsonNode urlNode = currentEnv.get("url");
                if (urlNode != null) {
                    // A non-text url gives null to Uri.parse, which throws. The catch then ends
                    // the loop, keeping only the earlier entries.
                    environment.url = Uri.parse(urlNode.textValue());
                }
                environments.environments.add(environment);

            }
        } catch (Exception e) {
            logger.error("DratevanEnvironmentsHandler: Error parsing Environments JSON for:",e );
        }

        long endTime = System.currentTimeMillis();
        logger.info("DratevanEnvironmentsHandler Time {}s", ((double)(endTime - initialTime))/1000.0);
        return environments;

    }

    public static class Environments {
        /**
         * Entries keep the order of the JSON array.
         */
        public List<Environment> environments = new ArrayList<>();

        public static class Environment {
            public String name;
            public Uri url;
        }

    }

}
