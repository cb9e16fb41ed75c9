package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.gartatix.android.jesusfilm.SystemPreferences;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invoke this class to parse out the data from the dratevan media component return.
 */
class DratevanMediaComponentHandler extends DratevanHandler {

    private static final Logger logger = LoggerFactory.getLogger(DratevanMediaComponentHandler.class);

    /**
     * Handler for dratevan data
     *
     * @param factory Factory used to create the JSONParser
     */
    public DratevanMediaComponentHandler(final JsonFactory factory, Context context, String metadataTags) {
        super(factory, context, metadataTags);
    }

    /**
     * Main function to read data from the stream into rows in the table specified by language,
     * studyQuestions and bibleCitations
     *
     * @param inputReader data to store in the database accessible by this receiver
     * @return true if language and study question rows were inserted
     * @throws DratevanHandler.InvalidDataException
     * @throws IOException
     */
    @Override
    public boolean invoke(final Context context, final InputStreamReader inputReader)
            throws DratevanHandler.InvalidDataException, IOException, RemoteException {
        JsonParser jp = jsonFactory.createParser(inputReader);
        long currentTime = System.currentTimeMillis();
        JsonToken token = null;
        final Uri componentsUri = DratevanContract.getMediaComponentUri();
        final Uri languageUri = DratevanContract.getMediaComponentLanguageUri();
        final Uri studyQuestionUri = DratevanContract.getMediaComponentStudyQuestionsUri();
        final Uri bibleCitationsUri = DratevanContract.getMediaComponentBibleCitationsUri();
        int numComponents = 0;
        // These maxima are captured before any insert, so the purge at the end only reaches rows
        // present before this sync, as long as new rows carry larger timestamps.
        long languageTimeStampMax = getLargestTimestamp(languageUri);
        long studyQuestionTimeStampMax = getLargestTimestamp(studyQuestionUri);
        long bibleCitationsTimeStampMax = getLargestTimestamp(bibleCitationsUri);
        boolean languageInsertSuccessful = false;
        boolean studyQuestionInsertSuccessful = false;
        boolean citationInsertSuccessful = false;
        RemoteException componentInsertError = null;
        boolean componentSkipped = false;

        GeneralTranslator translator = new GeneralTranslator(context, metadataLanguageTags,
                DratevanResourceUrls.MEDIA_COMPONENTS);

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }

        // Moves onto the first field name, so the search below starts inside the top-level object.
        jp.nextToken();

        // parse the api session id if it is not missing
        try {
            // The search only moves forward, so apiSessionId must come before _embedded in the
            // object. Its result is not checked; the verify below reports the mismatch.
            findFieldName(jp, "apiSessionId");
            verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "apiSessionId");
            jp.nextToken();
            verifyCurrentJsonToken(jp, JsonToken.VALUE_STRING, "apiSessionId");
            String apiSessionId = jp.getValueAsString();
            SystemPreferences.getInstance().setApiSessionId(apiSessionId);
        } catch (DratevanHandler.InvalidDataException ide) {
            logger.error("Unable to parse the apiSessionId", ide);
        }

        // Expected shape: _embedded is an object whose first field is the mediaComponents array.
        findFieldName(jp, "_embedded");
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "_embedded");
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, "_embedded");
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.FIELD_NAME, "mediaComponents");
        jp.nextToken();
        verifyCurrentJsonToken(jp, JsonToken.START_ARRAY, "mediaComponents");
        // Now on the first component's START_OBJECT. An empty mediaComponents array leaves
        // END_ARRAY here, which fails the verify at the top of the loop.
        jp.nextToken();


        // This creates 3 separate arrays that contain preallocated ContentValues to allow the
        // translator to write data directly into the arrays, thus avoiding the overhead of
        // allocating hundreds of objects, and to bulkInsert to the database in blocks.
        ContentValues[] languageContentValues = createReusableContentValuesArray(300,
                new String[] {
                        "mediaComponentId",
                        "mediaLanguageId"
                });

        ContentValues[] studyQuestionsContentValues = createReusableContentValuesArray(100,
                new String[] {
                        "mediaComponentId",
                        "metadataLanguageTags",
                        "studyQuestion"
                });

        ContentValues[] bibleCitationsContentValues = createReusableContentValuesArray(100,
                new String[] {
                        "osisBibleBook",
                        "chapterStart",
                        "verseStart",
                        "chapterEnd",
                        "verseEnd"
                });

        // Batch buffer for component rows, flushed every 300. Unlike the child tables, it holds a
        // fresh ContentValues per row.
        ContentValues[] mediaComponentContentValues = new ContentValues[300];

        // These 3 object decode and insert the respective record type into the database.
        ParseAndInsertMediaComponentExternalTables
            languageInserter = new ParseAndInsertMediaComponentExternalTables(languageUri,
                languageContentValues, new HandleJsonNodeLanguages());

        ParseAndInsertMediaComponentExternalTables
            studyQuestionInserter = new ParseAndInsertMediaComponentExternalTables(studyQuestionUri,
                studyQuestionsContentValues, new HandleJsonNodeStudyQuestions());


        ParseAndInsertMediaComponentExternalTables
            bibleCitationsInserter = new ParseAndInsertMediaComponentExternalTables(bibleCitationsUri,
                bibleCitationsContentValues, new HandleJsonNodeBibleCitations());

        JsonNode root;

        do {
            verifyCurrentJsonToken(jp, JsonToken.START_OBJECT, null);

            try {
                // read the current tree (mediaComponent object is complete)
                root = jp.readValueAsTree();
                //move to outer array or the end of json stream
                token = jp.nextToken();
            } catch (Exception e) {
                logger.error("DratevanMediaComponentHandler: Error parsing JSON:", e);
                componentSkipped = true;
                break;
            }

            try {
                ContentValues cV = new ContentValues();

                translator.startRow(cV, root);  //initializes cV

                Iterator<Map.Entry<String, JsonNode>> fields = root.fields();

                // iterate over each field and translate using the translator
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    translator.translateField(cV, field.getKey(), field.getValue());
                }

                // complete the row
                cV.put("metadataLanguageTags", metadataLanguageTags);
                translator.endRow(cV);

                // numComponents counts the entries of the current batch and returns to 0 after
                // each flush.
                mediaComponentContentValues[numComponents++] = cV;

                //once reached max number on component then bulk insert
                if (numComponents == 300 || token != JsonToken.START_OBJECT) {
                    // the next if statement is to cleanup the arrays on the final call, so that
                    // there will be no duplicate records. It must be before the insert.

                    if(numComponents < mediaComponentContentValues.length) {
                        // Entries past numComponents still hold components from the previous
                        // batch. The null marks where this batch ends; a full batch of 300 has no
                        // stale tail to mark.
                        mediaComponentContentValues[numComponents] = null;
                    }

                    try {
                        // A failed batch is logged and kept, and is rethrown once parsing is done.
                        contentProviderClient.bulkInsert(componentsUri, mediaComponentContentValues);
                    } catch (RemoteException re) {
                        logger.error("DratevanMediaComponentHandler: " +
                                "Error inserting MediaComponents", re);
                        componentInsertError = re;
                    }

                    numComponents = 0;
                }

                // cV is still referenced here after the flush, so the id is read from the row just
                // queued.
                String mediaComponentId = cV.getAsString(
                        "mediaComponentId");

                // pass each media component record to the respective inserter for decode and
                // database insertion to happen.
                JsonNode languageIds = root.get("languageIds");
                JsonNode studyQuestions = root.get("studyQuestions");
                JsonNode bibleCitations = root.get("bibleCitations");

                // Child rows are inserted right away for each component, while the component row
                // waits for its batch. Each flag turns true once any batch of its kind inserts
                // rows, and stays true.
                languageInsertSuccessful |= languageInserter.invoke(languageIds, mediaComponentId);
                citationInsertSuccessful |= bibleCitationsInserter.invoke(bibleCitations, mediaComponentId);
                studyQuestionInsertSuccessful |= studyQuestionInserter.invoke(studyQuestions, mediaComponentId);

            } catch (Exception e) {
                logger.error("DratevanMediaComponentHandler: Error translating JSON:", e);
                componentSkipped = true;
            }


        } while (token == JsonToken.START_OBJECT);

        // Insert component rows still queued when the loop ended early.
        if (numComponents > 0) {
            if (numComponents < mediaComponentContentValues.length) {
                mediaComponentContentValues[numComponents] = null;
            }
            contentProviderClient.bulkInsert(componentsUri, mediaComponentContentValues);
            numComponents = 0;
        }

        if (componentInsertError != null) {
            throw componentInsertError;
        }

        // Old rows are purged only from tables that received new rows, so a sync that inserted
        // nothing keeps the previous data, and only when no component was skipped, whose old rows
        // are all it has.
        if (languageInsertSuccessful && !componentSkipped) {
            removeOldRows(languageUri, languageTimeStampMax);
        }
        if (studyQuestionInsertSuccessful && !componentSkipped) {
            // Study questions are stored per metadata language, so only this language's older rows
            // are removed.
            removeOldRows(studyQuestionUri, studyQuestionTimeStampMax, metadataLanguageTags);
        }
        if (citationInsertSuccessful && !componentSkipped) {
            removeOldRows(bibleCitationsUri, bibleCitationsTimeStampMax);
        }

        long parsingDoneTime = System.currentTimeMillis();

        logger.trace("DratevanMediaComponentHandler Time {}s",
                ((parsingDoneTime - currentTime) / 1000.0));

        // Citation success does not affect the result, so components without citations still count
        // as a success.
        return languageInsertSuccessful && studyQuestionInsertSuccessful;
    }

    /**
     * Fills one reused ContentValues from one array element. The slot keeps values from earlier
     * batches, so every key the handler writes is overwritten on each use.
     */
    interface HandleJsonNode {
        void run(ContentValues cV, String mediaComponentId, JsonNode node);
    }

    private class HandleJsonNodeStudyQuestions implements HandleJsonNode {
        @Override
        public void run(ContentValues cV, String mediaComponentId, JsonNode studyQuestion) {
            cV.put("mediaComponentId", mediaComponentId);
            cV.put("metadataLanguageTags",
                   metadataLanguageTags);
            // asText turns non-text values into their text form instead of failing.
            cV.put("studyQuestion", studyQuestion.asText());
        }
    }

    private class HandleJsonNodeLanguages implements HandleJsonNode {
        @Override
        public void run(ContentValues cV, String mediaComponentId, JsonNode language) {
            cV.put("mediaComponentId", mediaComponentId);
            // asInt yields 0 for values that cannot be read as a number.
            cV.put("mediaLanguageId", language.asInt());
        }
    }

    private class HandleJsonNodeBibleCitations implements HandleJsonNode {
        @Override
        public void run(ContentValues cV, String mediaComponentId, JsonNode statCitations) {

            JsonNode osisBibleBookNode = statCitations.get("osisBibleBook");
            JsonNode chapterStartNode = statCitations.get("chapterStart");
            JsonNode verseStartNode = statCitations.get("verseStart");
            JsonNode chapterEndNode = statCitations.get("chapterEnd");
            JsonNode verseEndNode = statCitations.get("verseEnd");

            // Missing or wrongly typed fields are written as null, which replaces the -1 seed.
            String osisBibleBook = null;

            if (osisBibleBookNode != null && osisBibleBookNode.isTextual()) {
                osisBibleBook = osisBibleBookNode.textValue();
            }

            Integer chapterStart = null;

            if (chapterStartNode != null && chapterStartNode.isNumber()) {
                // intValue truncates fractional numbers, so 3.7 is stored as 3.
                chapterStart = chapterStartNode.intValue();
            }

            Integer verseStart = null;

            if (verseStartNode != null && verseStartNode.isNumber()) {
                verseStart = verseStartNode.intValue();
            }

            Integer chapterEnd = null;
            if (chapterEndNode != null && chapterEndNode.isNumber()) {
                chapterEnd = chapterEndNode.intValue();
            }

            Integer verseEnd = null;
            if (verseEndNode != null && verseEndNode.isNumber()) {
                verseEnd = verseEndNode.intValue();
            }

            // insert into the content values
            cV.put("mediaComponentId", mediaComponentId);
            cV.put("osisBibleBook", osisBibleBook);
            cV.put("chapterStart", chapterStart);
            cV.put("verseStart", verseStart);
            cV.put("chapterEnd", chapterEnd);
            cV.put("verseEnd", verseEnd);

        }
    }

    /*
     * This class inserts a json node item.
     */
    private class ParseAndInsertMediaComponentExternalTables {

        private Uri insertUri;
        /**
         * Next free slot in preAllocatedContentValues. It is back to 0 after every flush, so each
         * invoke call starts a fresh batch.
         */
        private int sqlIndex;
        private HandleJsonNode jsonHandler;
        private ContentValues[] preAllocatedContentValues;

        public ParseAndInsertMediaComponentExternalTables(Uri uri,
              ContentValues[] cVs, HandleJsonNode handleJson) {

            insertUri = uri;
            sqlIndex = 0;
            jsonHandler = handleJson;
            preAllocatedContentValues = cVs;
        }

        public boolean invoke(JsonNode node, String mediaComponentId)
                throws RemoteException {

            boolean retVal = false;

            // A missing, null or non-array node inserts nothing and returns false.
            if (node != null && node.isArray()) {
                for (int i = 0; i < node.size();) {

                    ContentValues cV;  // variable to hold the current contentvalues record.
                                       // used to temporarily switch back the old record to
                                       // the pre-allocated array.

                    cV = preAllocatedContentValues[sqlIndex]; // store the existing record into
                                                              // cV
                    JsonNode child = node.get(i);  // get the next json node to process
                    // The handler writes straight into the reused slot, so no ContentValues is
                    // allocated per element.
                    jsonHandler.run(cV, mediaComponentId, child);  //process it

                    // A flush happens when the buffer is full or the element list is done. With a
                    // 300-slot buffer, 250 language ids give one batch of 250, and 700 give
                    // batches of 300, 300 and 100.
                    i++;

                    // check to see if cV needs to be inserted.
                    if (++sqlIndex == preAllocatedContentValues.length || i == node.size()) {
                        // set the content value to be inserted
                        cV = null;

                        // mark the end of the filled records for the insert; the record taken out
                        // here is put back afterwards
                        if(sqlIndex < preAllocatedContentValues.length) {
                            // For a partial batch, the slot after the last filled one is set to
                            // null to mark the end. Its ContentValues is kept aside so it can be
                            // put back.
                            cV = preAllocatedContentValues[sqlIndex];

                            preAllocatedContentValues[sqlIndex] = null;
                        }

                        if (contentProviderClient.bulkInsert(insertUri,
                                                             preAllocatedContentValues) > 0) {
                            // True if any batch reported inserted rows.
                            retVal = true;
                        }

                        //cleanup arrays for last call of insert
                        if(cV != null) {
                            // Putting the entry back keeps every slot non-null for the next batch.
                            preAllocatedContentValues[sqlIndex] = cV;
                        }

                        sqlIndex = 0;
                    }
                }

            }

            return retVal;
        }
    }

    /**
     * This method creates the preallocated contentValues that the translator can just fill when
     * writing to the database.
     *
     * @param numArrays size of this should be the number of times content values is to be inserted.
     *                  For instance, if bulkInserting in blocks of 300, then this should be 300
     * @param fields    an array that contains the fields of content values
     *
     * @return an array of ContentValues with the fields pre-populated
     */
    private ContentValues[] createReusableContentValuesArray(int numArrays, String[] fields) {

        ContentValues[] cValues = new ContentValues[numArrays];
        ContentValues fieldValue = new ContentValues();

        for (String s : fields) {
            // seed the contents values array with a value of -1.
            fieldValue.put(s, -1);
        }

        // populate each of the array members
        for (int i = 0; i < numArrays; i++) {
            // Each entry gets its own copy of the seed, so filling one slot never changes another.
            // All entries start with the same keys, each set to -1.
            cValues[i] = new ContentValues(fieldValue);
        }

        return cValues;
    }
}
