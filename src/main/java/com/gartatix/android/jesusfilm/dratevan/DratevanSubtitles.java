/*
 * Keeps a media asset's subtitles as a list and converts them three ways: to Smile-encoded bytes
 * for a database column, back from those bytes, and through an Android Parcel. Both public toBytes
 * overloads first copy entries into DratevanSubtitleForSerialization objects and then share one
 * private encoder. Stored bytes therefore have the shape fromBytes expects, a list of maps with
 * the keys url and mediaLanguageId. The JSON overload reads web JSON through the two pointers,
 * while the list overload reads existing DratevanSubtitle objects.
 */
package com.gartatix.android.jesusfilm.dratevan;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;
import com.gartatix.android.jesusfilm.datasync.DratevanSubtitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DratevanSubtitles
        extends ArrayList<DratevanSubtitle>
        implements Parcelable {

    private static final Logger logger = LoggerFactory.getLogger(DratevanSubtitles.class);
    /**
     * Looked up relative to each array element in toBytes(JsonNode); the web JSON key is
     * languageId while the stored key is mediaLanguageId.
     */
    static final JsonPointer languageIdPointer = JsonPointer.compile("/languageId");
    static final JsonPointer urlPointer = JsonPointer.compile("/url");

    public DratevanSubtitles() {
    }

    // For serialization to save to the database as a byte array
    private static class DratevanSubtitleForSerialization {
        /**
         * Jackson writes public fields under their own names, so renaming either field changes the
         * stored keys and fromBytes would stop recognising them.
         */
        public int mediaLanguageId;
        public String url;
    }

    /**
     * Parse subtitles from byte string
     * String should be formatted like a ArrayList<DratevanSubtitleForSerialization>
     * @param raw byte array of subtitles
     * @return DratevanSubtitles constructed from raw byte array
     */
    static public DratevanSubtitles fromBytes(byte[] raw) {
        // The bytes are decoded generically into maps rather than into
        // DratevanSubtitleForSerialization, then copied key by key into DratevanSubtitle.
        TypeReference<ArrayList<HashMap<String, Object>>> listTypeReference = new TypeReference<ArrayList<HashMap<String, Object>>>() {};
        SmileFactory factory = new SmileFactory();
        ObjectMapper mapper = new ObjectMapper(factory);
        DratevanSubtitles dratevanSubtitles = new DratevanSubtitles();
        // A null blob, such as a NULL database column, gives an empty list without attempting a
        // parse.
        if (raw == null) {
            return dratevanSubtitles;
        }
        try {
            ArrayList<HashMap<String, Object>> parsed= mapper.readValue(raw, listTypeReference);
            for (HashMap<String, Object> attributes : parsed) {
                DratevanSubtitle subtitle = new DratevanSubtitle();
                // Keys other than url and mediaLanguageId are ignored, and a missing key leaves
                // that field of the subtitle at its default.
                for (Map.Entry<String,Object> attr : attributes.entrySet()) {
                    if ("url".equals(attr.getKey())) {
                        subtitle.url = (String) attr.getValue();
                    }
                    else if ("mediaLanguageId".equals(attr.getKey())) {
                        subtitle.subtitleLanguageId = MediaLanguageId.createFromStringFromWeb((Integer) attr.getValue());
                    }
                }
                dratevanSubtitles.add(subtitle);
            }
        }
        catch (IOException | NullPointerException e) {
            logger.error("Error parsing subtitles bytes from database", e);
        }
        return dratevanSubtitles;
    }

    /**
     * Serializes a JSON array of subtitles to byte array so it can be stored in the database
     * @param node JSON array of subtitles to be serialized
     * @return byte array representation of subtitles to be stored in database
     */
    static public byte[] toBytes(JsonNode node) {
        final ArrayList<DratevanSubtitleForSerialization> serializedSubtitles = new ArrayList<>();
        // A null or missing node still produces an encoded empty list, not an empty byte array.
        if (node != null && !node.isMissingNode()) {
            // elements() walks the array items; for example [{"languageId":529,"url":"u"}] becomes
            // one entry with mediaLanguageId 529 and url u.
            Iterator<JsonNode> nodeIterator = node.elements();
            while (nodeIterator.hasNext()) {
                JsonNode current = nodeIterator.next();
                DratevanSubtitleForSerialization subtitle = new DratevanSubtitleForSerialization();
                JsonNode languageId = current.at(languageIdPointer);
                if (languageId != null && !languageId.isMissingNode()) {
                    // intValue gives 0 for a non-numeric node, and a missing key also leaves 0; in
                    // the same way a missing or non-text url stays null.
                    subtitle.mediaLanguageId = languageId.intValue();
                }
                JsonNode url = current.at(urlPointer);
                if (url != null && !url.isMissingNode()) {
                    subtitle.url = url.textValue();
                }
                serializedSubtitles.add(subtitle);
            }
        }
        return toBytes(serializedSubtitles);
    }

    /**
     * Serializes subtitles to byte array so they can be stored in the database
     * @param subtitles subtitles to be serialized
     * @return byte array representation of subtitles to be stored in database
     */
    static public byte[] toBytes(DratevanSubtitles subtitles) {
        final ArrayList<DratevanSubtitleForSerialization> serializedSubtitles = new ArrayList<>();
        for (DratevanSubtitle subtitle : subtitles) {
            DratevanSubtitleForSerialization serializedSubtitle = new DratevanSubtitleForSerialization();
            serializedSubtitle.url = subtitle.url;
            // Each subtitle needs a non-null subtitleLanguageId, because this call is not guarded.
            serializedSubtitle.mediaLanguageId = subtitle.subtitleLanguageId.getAsIntForSerialization();
            serializedSubtitles.add(serializedSubtitle);
        }
        return toBytes(serializedSubtitles);
    }

    static private byte[] toBytes(ArrayList<DratevanSubtitleForSerialization> list) {
        SmileFactory factory = new SmileFactory();
        ObjectMapper mapper = new ObjectMapper(factory);
        try {
            return mapper.writeValueAsBytes(list);
        }
        catch (JsonProcessingException e) {
            logger.error("Error Serializing DratevanSubtitles",e);
            // An empty array rather than null is returned on failure, so callers always get bytes
            // to store.
            return new byte[0];
        }
    }


    public DratevanSubtitles(Parcel in) {
        // Reads with DratevanSubtitle.CREATOR, matching the writeTypedList call in writeToParcel.
        in.readTypedList(this,DratevanSubtitle.CREATOR);
    }

    public static final Creator<DratevanSubtitles> CREATOR = new Creator<DratevanSubtitles>() {
        @Override
        public DratevanSubtitles createFromParcel(Parcel in) {
            return new DratevanSubtitles(in);
        }

        @Override
        public DratevanSubtitles[] newArray(int size) {
            return new DratevanSubtitles[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this);
    }
}
