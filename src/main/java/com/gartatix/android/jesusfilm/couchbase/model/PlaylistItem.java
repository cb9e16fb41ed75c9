/*
 * Models one playlist entry (media component id, language id, creation time and order index) and
 * converts it to and from a key/value document. It can be filled from a query cursor, from a
 * PlaylistItemMedia plus a timestamp, or from a document map through jsonAnySetter, and asHasMap
 * writes the map back using the Fields keys. The typed fields are hidden from Jackson, which
 * reaches them only through the any-setter and any-getter. Equality compares type, both ids and
 * creation time, while equals(Download) compares only the two ids.
 */
package com.gartatix.android.jesusfilm.couchbase.model;

import android.database.Cursor;

import com.facebook.common.util.HashCodeUtil;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.download.Download;
import com.gartatix.android.jesusfilm.playlists.PlaylistItemMedia;
import com.gartatix.common.Util;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class PlaylistItem {

    // Fields

    public static class Fields {
        /**
         * These are the document keys. The language key is "languageId", while the cursor
         * constructor reads a column named "mediaLanguageId".
         */
        public static String type = "type";
        public static String createdAt = "createdAt";
        public static String mediaComponentId = "mediaComponentId";
        public static String mediaLanguageId = "languageId";
        public static String orderIndex = "orderIndex";
    }

    // Vars

    private final String type = "playlistItem";

    @JsonIgnore
    private MediaComponentId mediaComponentId;
    @JsonIgnore
    private MediaLanguageId languageId;
    @JsonIgnore
    private Instant createdAt;
    @JsonIgnore
    private int orderIndex;

    // Init.
    public PlaylistItem() {}

    /**
     * Each column is optional: getColumnIndex returns -1 for a missing one, and the field stays
     * null or 0. createdAt needs both time columns; for example, seconds 1000 and nanos 5 give the
     * instant 1000.000000005 seconds after the epoch.
     */
    public PlaylistItem(Cursor queryCursor) {
        int seconds = queryCursor.getColumnIndex("createdAtSecond");
        int nanos = queryCursor.getColumnIndex("createdAtNanos");
        if (seconds != -1 && nanos != -1) {
            this.createdAt = Instant.ofEpochSecond(queryCursor.getLong(seconds), queryCursor.getLong(nanos));
        }

        int column = queryCursor.getColumnIndex("mediaComponentId");
        if (column != -1) {
            this.mediaComponentId = MediaComponentId.createFromStringFromWeb(queryCursor.getString(column));
        }

        column = queryCursor.getColumnIndex("mediaLanguageId");
        if (column != -1) {
            this.languageId = MediaLanguageId.createFromStringFromWeb(queryCursor.getInt(column));
        }

        column = queryCursor.getColumnIndex("orderIndex");
        if (column != -1) {
            this.orderIndex = queryCursor.getInt(column);
        }
    }

    /**
     * Items built this way keep the default orderIndex of 0.
     */
    public PlaylistItem(PlaylistItemMedia playlistItemMedia, Instant dateEntered) {
        setMediaComponentId(playlistItemMedia.mediaComponentId);
        setLanguageId(playlistItemMedia.mediaLanguageId);
        setCreatedAt(dateEntered);
    }

    public PlaylistItem(Map<String, Object> doc) {
        jsonAnySetter(doc);
    }

    /**
     * Returns null for a null document instead of building an empty item.
     */
    public static PlaylistItem of(Map<String, Object> doc) {
        if (doc != null) {
            return new PlaylistItem(doc);
        } else {
            return null;
        }
    }

    // Parsing

    @JsonAnySetter
    void jsonAnySetter(Map<String, Object> doc) {
        // A field is set only when its value has the expected Java type; otherwise the value is
        // logged and the field left unset. The language id must be a boxed Integer, so a Long or
        // Double is skipped.
        Object id = doc.get(Fields.mediaComponentId);

        try {
            if (id instanceof String) {
                this.mediaComponentId = MediaComponentId.createFromStringFromWeb((String)id);
            } else {
                CouchbaseSyncedDocument.logger.info("Unable to parse mediaComponentId, {}", id);
            }

            id = doc.get(Fields.mediaLanguageId);
            if (id instanceof Integer) {
                this.languageId = MediaLanguageId.createFromStringFromWeb((int)id);
            } else {
                CouchbaseSyncedDocument.logger.info("Unable to parse mediaLanguageId, {}", id);
            }

            id = doc.get(Fields.createdAt);
            if (id instanceof String) {
                // An unparseable date is caught here, which leaves createdAt null while keeping
                // the ids already parsed.
                try {
                    this.createdAt = Instant.parse((String)id);
                } catch(DateTimeParseException e) {
                    // Can't parse the date, so we just keep it as null
                    CouchbaseSyncedDocument.logger.info("Unable to parse date", e);
                }
            } else {
                CouchbaseSyncedDocument.logger.info("Unable to parse createdAt, {}", id);
            }
        } catch(Exception e) {
            // Any other exception stops parsing at that point, and fields set before it keep their
            // values.
            CouchbaseSyncedDocument.logger.error("Error parsing Playlist", e);
        }
    }

    @JsonAnyGetter
    public Map<String,Object> asHasMap() {
        // Null fields are left out of the map, and orderIndex is never written. createdAt is
        // written with Instant.toString, the ISO-8601 form that Instant.parse in jsonAnySetter
        // reads back.
        Map<String, Object> doc = new HashMap<>();

        try {
            if (mediaComponentId != null) {
                doc.put(Fields.mediaComponentId, mediaComponentId.getAsStringForWeb());
            }

            if (languageId != null) {
                doc.put(Fields.mediaLanguageId, languageId.getAsIntForSerialization());
            }

            if (createdAt != null) {
                doc.put(Fields.createdAt, createdAt.toString());
            }

            // type is added after the optional fields, so an exception in the conversions above
            // leaves it out of the map.
            doc.put(PlaylistItem.Fields.type, type);


        } catch (Exception e) {
            CouchbaseSyncedDocument.logger.error("Error serializing Playlist", e);
        }

        return doc;
    }

    /**
     * Validity needs both ids and a creation time; orderIndex plays no part.
     */
    public boolean isValid() {
        return mediaComponentId != null && languageId != null && createdAt != null;
    }

    // Getters/Setters

    public MediaComponentId getMediaComponentId() {
        return mediaComponentId;
    }

    public void setMediaComponentId(MediaComponentId mediaComponentId) {
        this.mediaComponentId = mediaComponentId;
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

    // Overridden

    public boolean equals(Download download) {
        // Matches a download on component and language ids only, ignoring creation time.
        return Util.equalsOrBothNull(mediaComponentId, download.mediaComponentId)
                && Util.equalsOrBothNull(languageId, download.mediaLanguageId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PlaylistItem) {
            PlaylistItem objAsPlaylistItem = (PlaylistItem)obj;

            return Util.equalsOrBothNull(this.type, objAsPlaylistItem.type)
                    && Util.equalsOrBothNull(this.mediaComponentId, objAsPlaylistItem.mediaComponentId)
                    && Util.equalsOrBothNull(this.languageId, objAsPlaylistItem.languageId)
                    && Util.equalsOrBothNull(this.createdAt, objAsPlaylistItem.createdAt);
        } else if (obj instanceof Download) {
            return equals((Download)obj);
        } else {
            // Other types fall back to Object identity.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the two ids and the creation time. type is the same for every item, so leaving it
        // out changes nothing.
        return HashCodeUtil.hashCode(mediaComponentId, languageId, createdAt);
    }
}
