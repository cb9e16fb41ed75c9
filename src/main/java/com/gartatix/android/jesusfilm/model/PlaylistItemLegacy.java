/*
 * Holds one playlist entry (media component id, language id, creation instant and order index) and
 * converts it between a MediaIdPair, a database Cursor row and a property map. Jackson feeds
 * incoming JSON properties through jsonAnySetter and writes outgoing JSON from the map asHasMap
 * builds, since every field is marked @JsonIgnore. The map form carries component, language,
 * createdAt and a fixed type, but never orderIndex, which only the cursor constructor and the
 * three-argument constructor set. Map parsing is lenient: an unreadable value is logged and its
 * field stays null, so callers use isValid to see whether the three key fields were filled.
 * Equality is defined against another item or against a Download.
 */
package com.gartatix.android.jesusfilm.model;

import android.database.Cursor;
import android.util.Log;

import com.facebook.common.util.HashCodeUtil;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gartatix.android.jesusfilm.database.download.Download;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class PlaylistItemLegacy {

    private static String TAG = "PlaylistItem.java";
    /**
     * Compared in equals; asHasMap writes the same literal rather than reading this field.
     */
    private final String type = "playlistItem";

    /**
     * Fields are hidden from Jackson's field mapping because the any-getter and any-setter map
     * stands in for them.
     */
    @JsonIgnore
    private MediaComponentId mediaComponentId;

    @JsonIgnore
    private MediaLanguageId languageId;

    @JsonIgnore
    private Instant createdAt;

    /**
     * Stays 0 for items built from a map or the two-argument constructor.
     */
    @JsonIgnore
    private int orderIndex;

    public PlaylistItemLegacy(MediaIdPair itemMedia, Instant dateCreated) {
        // Both ids go through the same createFromStringFromWeb factories used for map input, so
        // items from either source compare equal in equals.
        setMediaComponentId(MediaComponentId.createFromStringFromWeb(itemMedia.getMediaComponentId()));
        setLanguageId(MediaLanguageId.createFromStringFromWeb(Integer.valueOf(itemMedia.getMediaLanguageId())));
        setCreatedAt(dateCreated);
    }

    public PlaylistItemLegacy(MediaIdPair itemMedia, Instant dateCreated, Integer order) {
        setMediaComponentId(MediaComponentId.createFromStringFromWeb(itemMedia.getMediaComponentId()));
        setLanguageId(MediaLanguageId.createFromStringFromWeb(Integer.valueOf(itemMedia.getMediaLanguageId())));
        setCreatedAt(dateCreated);
        // order is unboxed into an int, so a null order throws NullPointerException.
        this.orderIndex = order;
    }


    public PlaylistItemLegacy(Cursor playlistCursor) {
        // getColumnIndex returns -1 for an absent column, so each field is read only when its
        // column is in the projection and otherwise keeps its default.
        int createdAtSecondColumnIndex = playlistCursor.getColumnIndex("createdAtSecond");
        int createdAtNanosColumnIndex = playlistCursor.getColumnIndex("createdAtNanos");

        if (createdAtSecondColumnIndex != -1 && createdAtNanosColumnIndex != -1) {
            long createdAtSecond = playlistCursor.getLong(createdAtSecondColumnIndex);
            long createdAtNanos = playlistCursor.getLong(createdAtNanosColumnIndex);
            // ofEpochSecond normalizes the nanos part, e.g. 100 seconds and 1,500,000,000 nanos
            // give 101 seconds plus 500,000,000 nanos.
            this.createdAt = Instant.ofEpochSecond(createdAtSecond,createdAtNanos);
        }

        int mediaComponentIdColumnIndex = playlistCursor.getColumnIndex(Fields.mediaComponentId);
        if (mediaComponentIdColumnIndex != -1) {
            this.mediaComponentId = MediaComponentId.createFromStringFromWeb(playlistCursor.getString(mediaComponentIdColumnIndex));
        }

        // The column name here is the literal "mediaLanguageId", while the map key in
        // Fields.mediaLanguageId is "languageId".
        int mediaLanguageIdColumnIndex = playlistCursor.getColumnIndex("mediaLanguageId");
        if (mediaLanguageIdColumnIndex != -1) {
            this.languageId = MediaLanguageId.createFromStringFromWeb(playlistCursor.getInt(mediaLanguageIdColumnIndex));
        }

        int orderIndexColumnIndex = playlistCursor.getColumnIndex(Fields.orderIndex);
        if (orderIndexColumnIndex != -1) {
            this.orderIndex = playlistCursor.getInt(orderIndexColumnIndex);
        }
    }

    public PlaylistItemLegacy(Map<String, Object> properties) {
        jsonAnySetter(properties);
    }

    /**
     * Returns null for a null map because the constructor would otherwise dereference it in
     * jsonAnySetter.
     */
    public static PlaylistItemLegacy of(final Map<String, Object> properties) {
        if (properties != null) {
            return new PlaylistItemLegacy(properties);
        }
        return null;
    }

    @JsonAnySetter
    void jsonAnySetter(Map<String, Object> properties) {

        // Each of the three keys is read independently; a missing or wrongly typed value only logs
        // and leaves that field as it was.
        Object mediaComponentId = properties.get(Fields.mediaComponentId);

        try {
            if (mediaComponentId instanceof String) {
                this.mediaComponentId = MediaComponentId.createFromStringFromWeb((String) mediaComponentId);
            }
            else {
                Log.e(TAG, "Unable to parse mediaComponentId " + mediaComponentId);
            }
            Object mediaLanguageId = properties.get(Fields.mediaLanguageId);
            // Only an Integer is accepted, so a value that arrives as a Long or String is logged
            // and skipped.
            if (mediaLanguageId instanceof Integer) {
                this.languageId = MediaLanguageId.createFromStringFromWeb((Integer) mediaLanguageId);
            }
            else {
                Log.e(TAG, "Unable to parse mediaLanguageId " + mediaLanguageId);
            }
            Object createdAtO = properties.get(Fields.createdAt);
            if (createdAtO instanceof String) {
                String createdAt = (String)createdAtO;
                try {
                    // Instant.parse expects the ISO-8601 instant form that Instant.toString writes
                    // in asHasMap, so a map from asHasMap parses back to the same instant.
                    this.createdAt = Instant.parse(createdAt);
                } catch (DateTimeParseException tpe) {
                    Log.e(TAG, "Unable to parse date " + tpe);
                }
            }
            else {
                Log.e(TAG, "Unable to parse createdAt " + createdAtO);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing Playlist " + e);
        }

    }

    @JsonAnyGetter
    public Map<String, Object> asHasMap() {
        // A new map is built on every call, and a null field simply leaves its key out.
        Map<String, Object> propertyMap = new HashMap<>();

        try {
            if (this.mediaComponentId != null) {
                propertyMap.put(Fields.mediaComponentId, mediaComponentId.getAsStringForWeb());
            }
            if (this.languageId != null) {
                propertyMap.put(Fields.mediaLanguageId, this.languageId.getAsIntForSerialization());
            }
            if (this.createdAt != null) {
                propertyMap.put(Fields.createdAt, createdAt.toString());
            }
            // The type entry is written even when every other field is null.
            propertyMap.put(Fields.type, "playlistItem");
        } catch (Exception e) {
            Log.e(TAG, "Error serializing Playlist " + e);

        }
        return propertyMap;
    }

    /**
     * Whether all mandatory fields (media component, language and creation time) are present.
     */
    public boolean isValid() {
        return mediaComponentId != null && languageId != null && createdAt != null;
    }

    public MediaComponentId getMediaComponentId() {
        return mediaComponentId;
    }

    public void setMediaComponentId(MediaComponentId id) {
        this.mediaComponentId = id;
    }

    public MediaLanguageId getMediaLanguageId() {
        return languageId;
    }

    public void setLanguageId(MediaLanguageId languageId) {
        this.languageId = languageId;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Instant createdAt) {
        this.createdAt = createdAt;
    }

    public int getOrderIndex() { return orderIndex; }

    public static class Fields {
        public static String type = "type";
        public static String mediaComponentId = "mediaComponentId";
        public static String mediaLanguageId = "languageId";
        public static String createdAt = "createdAt";
        public static String orderIndex = "orderIndex";
    }

    /**
     * Matches on component and language only, ignoring createdAt and orderIndex; download must be
     * non-null.
     */
    public boolean equals(Download download) {
        return Util.equalsOrBothNull(this.getMediaComponentId(), download.getMediaComponentId()) &&
                Util.equalsOrBothNull(this.getMediaLanguageId(), download.getMediaLanguageId());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PlaylistItemLegacy) {
            PlaylistItemLegacy item = (PlaylistItemLegacy) o;

            // Two items are equal when their ids and createdAt match; orderIndex is not compared.
            return Util.equalsOrBothNull(this.type, item.type) &&
                    Util.equalsOrBothNull(this.mediaComponentId, item.mediaComponentId) &&
                    Util.equalsOrBothNull(this.languageId, item.languageId) &&
                    Util.equalsOrBothNull(this.createdAt, item.createdAt);
        } else if (o instanceof Download) {
            return this.equals((Download) o);
        } else {
            // Object's identity check, so null or any other type yields false.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same id and instant fields that equals compares between items, leaving out
        // orderIndex.
        return HashCodeUtil.hashCode(mediaComponentId, languageId, createdAt);
    }
}
