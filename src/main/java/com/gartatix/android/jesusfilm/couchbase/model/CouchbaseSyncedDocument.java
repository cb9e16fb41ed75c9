package com.gartatix.android.jesusfilm.couchbase.model;

import android.util.Base64;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.UnsavedRevision;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.model.PlaylistItem;
import com.gartatix.android.jesusfilm.model.PlaylistItemLegacy;
import com.gartatix.android.jesusfilm.util.Util;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

/**
 * This is the base class for all Models in the package.
 */
@SuppressWarnings({"UnusedDeclaration"})
public abstract class CouchbaseSyncedDocument {

    static Logger logger = LoggerFactory.getLogger(CouchbaseSyncedDocument.class);
    private Document document;
    private String type;

    // Marker types that only pick a constructor overload. The argument value itself is never read.
    static class ConstructorType {

        static CreateNewDocumentUsingPrefix createNewDocumentUsingPrefix;
        static CreateNewDocumentUsingDocumentId createNewDocumentUsingDocumentId;
        static GetExistingDocument getExistingDocument;

        static class CreateNewDocumentUsingPrefix {
            private CreateNewDocumentUsingPrefix() {
            }
        }

        static class CreateNewDocumentUsingDocumentId {
            private CreateNewDocumentUsingDocumentId() {
            }
        }

        private static class GetExistingDocument {
        }
    }

    // Builds a fresh id, then runs the document-id constructor, which writes the owner, dates and
    // type.
    CouchbaseSyncedDocument(ConstructorType.CreateNewDocumentUsingPrefix constructorType, String prefix, String type) {

        this(ConstructorType.createNewDocumentUsingDocumentId, makeDocumentName(prefix), type);

    }

    /**
     * Generates a document id from the prefix and a random UUID.
     */
    private static String makeDocumentName(String prefix) {
        // The 16 UUID bytes, least significant half first, encode to 22 URL-safe Base64 characters
        // without padding or line breaks. The id is prefix + "_" + those 22 characters.
        UUID uuid = UUID.randomUUID();

        return prefix + "_" + Base64.encodeToString(
                ByteBuffer.allocate(16)
                        .putLong(uuid.getLeastSignificantBits())
                        .putLong(uuid.getMostSignificantBits())
                        .array(),
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    // getDocument creates the document if the id is unknown. initCouchbaseSyncedDocument is
    // overridable and runs here, before any subclass field initializers.
    CouchbaseSyncedDocument(ConstructorType.CreateNewDocumentUsingDocumentId constructorType, String newDocumentId, String type) {

        this.document = CouchbaseManager.getDatabase().getDocument(newDocumentId);
        this.type = type;
        initCouchbaseSyncedDocument();
    }

    // A missing id yields a null document, which the next constructor rejects with
    // NullCouchbaseDocument.
    CouchbaseSyncedDocument(ConstructorType.GetExistingDocument constructorType, String existingDocumentId, String type) throws NullCouchbaseDocument {
        this(CouchbaseManager.getDatabase().getExistingDocument(existingDocumentId), type);
    }

    // Wraps an existing document without writing anything. The owner, dates and type are left as
    // stored.
    CouchbaseSyncedDocument(Document document, String type) throws NullCouchbaseDocument {
        if (document == null)
            throw new NullCouchbaseDocument();
        this.document = document;
        this.type = type;
    }

    /**
     * @return The {@link Document} that backs this {@link CouchbaseSyncedDocument}
     */
    public final Document getDocument() {
        return document;
    }

    /**
     * @return The Document ID for this Couchbase Synced Document.
     */
    public final String getId() {
        return document.getId();
    }

    /**
     * Initialized the document type field. This can be used to differentiate
     * between different types of documents in a query.
     */
    public final void initDocumentType() {
        setProperty(Fields.type, type);
    }

    // Writes one property and updatedAt in a single new revision. Returns false without writing
    // when the database is closed, when the update throws, or when it returns null.
    boolean save(final String key, final Object object) {
        // Taken once, outside the updater, so every run of the updater stores the same time.
        final Instant timestamp = Instant.now();
        boolean success = false;
        try {
            if (document.getDatabase().isOpen()) {
                SavedRevision updated = document.update(new Document.DocumentUpdater() {
                    @Override
                    public boolean update(UnsavedRevision newRevision) {
                        Map<String, Object> properties = newRevision.getProperties();
                        properties.put(key, object);
                        // Put after the caller's value, so a save under updatedAt stores this
                        // time, not the value passed in.
                        properties.put(Fields.modifiedInstant, timestamp.toString());
                        newRevision.setProperties(properties);
                        return true;
                    }
                });
                if (updated != null) {
                    success = true;
                }
            }
        } catch (CouchbaseLiteException exception) {
            logger.error("Unable to save document", exception);
        }
        return success;
    }

    /**
     * Delete the Document backing this {@link CouchbaseSyncedDocument}
     */
    public final void delete() {
        try {
            getDocument().delete();
        } catch (CouchbaseLiteException exception) {
            logger.error("Unable to delete document", exception);
        }
    }

    /**
     * This should be called by all {@link CouchbaseSyncedDocument} subclasses after the {@link #document} is available
     * for saving;
     */
    public void initCouchbaseSyncedDocument() {
        // Each setter below saves its own revision, and each save also rewrites updatedAt with the
        // time of that save.
        final Instant now = Instant.now();
        setOwner(Login.INSTANCE.getUserId());
        setModifiedDate(now);
        setCreatedDate(now);
        initDocumentType();
    }

    public final Instant getModifiedDate() {
        return getInstantProperty(Fields.modifiedInstant);
    }

    public final void setModifiedDate(Instant modifiedDate) {
        setInstantProperty(Fields.modifiedInstant, modifiedDate);
    }

    public final Instant getCreatedDate() {
        return getInstantProperty(Fields.createdInstant);
    }

    public final void setCreatedDate(Instant createdDate) {
        setInstantProperty(Fields.createdInstant, createdDate);
    }

    /**
     * Overrides the session User Id as the document owner
     * @param userId of the Document's owner
     */
    public void setOwner(String userId) {
        setStringProperty(Fields.owner, userId);
    }

    /**
     * @return the user id of the document owner
     */
    public String getOwner() {
        return getStringProperty(Fields.owner);
    }

    //------------------------------------------------
    // Map getters and setters
    //------------------------------------------------

    /**
     * Used for getting from the currently saved values of {@link #document}.
     *
     * This is a "safe" cast, and returns a null OBJECT on ClassCastException
     *
     * @param key to get from {@link #document}
     * @return the document value for key, or null if there is none.
     * @see #save(String, Object)
     */
    private <T> T getProperty(String key, Class<T> clazz) {
        return Util.safeCast(document.getProperty(key), clazz);
    }


    /**
     * Used for getting from the currently saved values of {@link #document}
     *
     * @param key key to get from {@link #document}
     * @return List T. Can be null. Caution NPE
     * @see #save(String, Object)
     */

    <T> List<T> getPropertyList(String key) {
        // An absent value gives a new mutable empty list, a List gives a read-only view, and
        // anything else gives null. Element types are not checked, so a mismatch surfaces only
        // when an element is read.
        Object list = document.getProperty(key);

        if (list == null) {
            return new ArrayList<>();
        }
        try {
            return Collections.unmodifiableList((List<T>) list);
        } catch (ClassCastException exception) {
            logger.error("Unable to return PropertyList", exception);
            return null;
        }
    }

    /**
     * Used for setting to all local values of {@link #document}
     *
     * @param key    to set into the document
     * @param object to set into the document
     * @return true if object is different than the old value
     * @see #save(String, Object)
     */
    final boolean setProperty(String key, Object object) {
        // No need to update if it's the same value
        return object != null && object.equals(document.getProperty(key)) ? false : save(key, object);


    }

    /**
     * Used for getting a String value from the currently saved values of {@link #document}
     *
     * @param key String value key for field of {@link #document}
     * @return String value saved in {@link #document} at key.
     * @see #save(String, Object)
     */
    final String getStringProperty(String key) {
        return getProperty(key, String.class);
    }

    /**
     * Used for setting a String value to a String field in of  {@link #document}
     *
     * @param key    key for field to set
     * @param object value to set
     * @return true if this is a new value for the String field. False
     * if this in NOT a new value for the String.
     * @see #save(String, Object)
     */
    final boolean setStringProperty(String key, String object) {
        return setProperty(key, object);
    }

    /**
     * Used for getting an boolean value from the currently saved values of {@link #document}
     *
     * @param key   value for key (field in {@link #document}
     * @param value value to return if getProperty(key) returns null
     * @return boolean value for field key. If null, returns val
     * @see #save(String, Object)
     */
    final boolean getBooleanProperty(String key, boolean value) {
        return Util.getValueOrDefault(getProperty(key, Boolean.class), value);
    }


    /**
     * Used for setting an boolean value to a field of {@link #document}
     *
     * @param key    key to set to
     * @param object object to set into {@link #document}
     * @return true if new value of key. False if not.
     * @see #save(String, Object)
     */
    final boolean setBooleanProperty(String key, boolean object) {
        return setProperty(key, object);
    }


    /**
     * Used for getting an Integer value from the currently saved values
     * of {@link #document}
     *
     * @param key to retrieve value for field {@link #document}
     * @return Integer object returned or null if there is no data of given key.
     * @see #save(String, Object)
     */
    final Integer getIntegerProperty(String key) {
        return getProperty(key, Integer.class);
    }


    /**
     * Used for setting an "int" value to a field of {@link #document}
     *
     * @param key    key to set to
     * @param object object to set into {@link #document}
     * @return true if new value of key. False if not.
     * @see #save(String, Object)
     */
    final boolean setIntegerProperty(String key, int object) {
        return setProperty(key, object);
    }


    // Expects ISO-8601 text as written by Instant.toString(). Malformed text throws
    // DateTimeParseException.
    final Instant getInstantProperty(String key) {
        CharSequence string = getProperty(key, CharSequence.class);
        return string != null ? Instant.parse(string) : null;
    }

    // object must be non-null. It is stored as its toString() text.
    final boolean setInstantProperty(String key, Instant object) {
        return setProperty(key, object.toString());
    }

    // ZonedDateTime.toString() keeps the zone id, which parse reads back.
    final ZonedDateTime getZonedDateTimeProperty(String key) {
        CharSequence string = getProperty(key, CharSequence.class);
        return string != null ? ZonedDateTime.parse(string) : null;
    }

    final boolean setZonedDateTimeProperty(String key, ZonedDateTime zonedDateTime) {
        return setProperty(key, zonedDateTime.toString());
    }

    // Never null. A present list comes back read-only.
    final List<String> getDocumentIdListItems(String property) {
        if (document.getProperty(property) == null)  {
            return new ArrayList<String>();
        }
        List<String> result = getPropertyList(property);
        if (result != null) {
            return result;
        }
        return new ArrayList<String>();
    }

    final boolean setDocumentIdListItems(String key, List<String> list) {
        return setProperty(key, list);
    }

    final List<String> getMediaComponentIdList(String key) {

        if (document.getProperty(key) == null) {
            return new ArrayList<String>();
        }

        List<String> list = getPropertyList(key);
        if (list != null) {
            // The identity transform gives a lazy read-only view over the stored list, not a copy.
            return Lists.transform(list, new Function<String, String>() {
                @Nullable
                @Override
                public String apply(@Nullable String input) {
                    return input;
                }
            });
        } else {
            return new ArrayList<String>();
        }
    }

    final boolean setMediaComponentIdList(String key, List<String> listOfMediaComponentIds) {

        // Lists.transform returns a view backed by the passed list.
        return setProperty(key, Lists.transform(listOfMediaComponentIds, new Function<String, String>() {
            @Nullable
            @Override
            public String apply(@Nullable String input) {
                return input;
            }
        }));
    }


    final List<String> getMediaCountryIdList(final String key) {

        if (document.getProperty(key) == null) {
            return new ArrayList<String>();
        }
        List<String> list = getPropertyList(key);
        if (list != null) {
            return Lists.transform(list, new Function<String, String>() {
                @Nullable
                @Override
                public String apply(@Nullable String input) {
                    return input;
                }
            });
        } else {
            return new ArrayList<String>();
        }
    }


    final boolean setMediaCountryIdList(String key, List<String> listOfMediaComponentIds) {

        return setProperty(key, Lists.transform(listOfMediaComponentIds, new Function<String, String>() {
            @Nullable
            @Override
            public String apply(@Nullable String input) {
                return input == null ? null : input;
            }
        }));
    }

    // Stored as integers and returned as strings: stored [12, 7] gives ["12", "7"]. The conversion
    // runs on each read of the view.
    final List<String> getMediaLanguageIdList(String key) {

        if (document.getProperty(key) == null) {
            return new ArrayList<String>();
        }
        List<Integer> list = getPropertyList(key);
        if (list != null) {
            return Lists.transform(list, new Function<Integer, String>() {
                @Nullable
                @Override
                public String apply(@Nullable Integer input) {
                    return input != null ? input.toString() : null;
                }
            });
        } else {
            return new ArrayList<String>();
        }
    }

    final boolean removeMediaLanguageId(String key, MediaLanguageId mediaLanguageId) {

        // Kept as a boxed Integer so remove below matches by value. An int would call remove(int)
        // and drop by index.
        Integer intId = mediaLanguageId.getAsIntForSerialization();

        // Returns false without writing when the property is absent.
        if (document.getProperty(key) == null) {
            return false;
        }
        final List<Integer> list = getPropertyList(key);
        // Copied because getPropertyList returns a read-only view.
        List<Integer> modList = Lists.newArrayList(list);
        boolean removed = modList.remove(intId);

        // When nothing was removed, the list equals the stored one, so setProperty skips the save.
        setProperty(key, modList);
        return removed;
    }

    // Each string must parse as an int. Otherwise NumberFormatException is thrown when the view is
    // first read, which can already happen in setProperty's equality check.
    final boolean setMediaLanguageIdList(String key, List<String> listOfMediaLanguageIds) {

        return setProperty(key, Lists.transform(listOfMediaLanguageIds, new Function<String, Integer>() {
            @Nullable
            @Override
            public Integer apply(@Nullable String input) {
                return input != null ? Integer.valueOf(input) : null;
            }
        }));
    }

    // Null if the stored value is not a List; otherwise read-only.
    final List<String> getStringItemsProperty(String key) {

        if (document.getProperty(key) == null) {
            return new ArrayList<String>();
        }
        return getPropertyList(key);
    }

    final boolean addStringToStringItemsProperty(String key, String value) {

        // A mutable copy, since the stored list comes back read-only. Duplicates are refused. true
        // is returned after appending, whatever the save reports.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(getStringItemsProperty(key));
        if (list.contains(value)) {
            //if list already contains value, return false
            return false;
        }
        list.add(value);
        setStringItemsProperty(key, list);
        return true;
    }

    // Order indices follow stored position from 0, e.g. three stored entries get 0, 1 and 2.
    final List<PlaylistItem> getPlaylistItemsByProperty(String key) {

        if (document.getProperty(key) == null) {
            return new ArrayList<PlaylistItem>();
        }
        List<Map<String, Object>> result = getPropertyList(key);
        if (result != null) {
            ArrayList<PlaylistItem> playlistItems = new ArrayList<>();
            int i = 0;
            for (Map<String, Object> map : result) {
                final PlaylistItem playlistItem = new PlaylistItem(PlaylistItemLegacy.of(map));
                playlistItem.setOrderIndex(i);
                playlistItems.add(playlistItem);
                i++;
            }
            return playlistItems;
        }
        return new ArrayList<PlaylistItem>();
    }

    final boolean setPlaylistItemsProperty(String key, List<PlaylistItem> playlistItems) {
        // Items must be non-null. Each is stored as its legacy map form.
        return setProperty(key, Lists.transform(playlistItems, new Function<PlaylistItem, Map<String, Object>>() {
            @Nullable
            @Override
            public Map<String, Object> apply(@Nullable PlaylistItem input) {
                return input.asPlaylistItemLegacy().asHasMap();
            }
        }));
    }

    final boolean setStringItemsProperty(String key, List<String> strings) {

        return setProperty(key, strings);
    }

    /**
     * Photos are not saved as document properties but as attachments
     * on the document's current revision.
     */
    final Attachment getPhotoAttachment(String key) {
        return getDocument().getCurrentRevision().getAttachment(key);
    }

    // Non-null streams are stored as image/jpeg whatever their content. A null stream removes the
    // attachment and clears the property of the same key.
    final boolean setPhotoAttachment(final String key, final InputStream object) {
        UnsavedRevision rev = getDocument().getCurrentRevision().createRevision();
        try {
            if (object != null) {
                rev.setAttachment(key, "image/jpeg", object);
                rev.save();
            } else {
                rev.removeAttachment(key);
                rev.save();
                setStringProperty(key, null);
            }
            return true;
        } catch (CouchbaseLiteException e) {
            logger.error("Exception saving photo attachment", e);

        }
        return false;
    }

    // Null when the current revision has no attachment under key.
    protected URL getPhotoAttachmentUri(String key) {
        Attachment attachment = getDocument().getCurrentRevision().getAttachment(key);
        if (attachment != null) {
            return attachment.getContentURL();
        } else {
            return null;
        }
    }

    // Identity is the document id alone, so wrappers of different subclasses over the same
    // document are equal. Any other object compares by reference.
    @Override
    public boolean equals(Object object) {
        if (object instanceof CouchbaseSyncedDocument) {
            return ((CouchbaseSyncedDocument) object).getId().equals(getId());
        } else {
            return super.equals(object);
        }
    }

    // Matches equals: only the id is hashed.
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    // Stored key names differ from the field names (createdInstant is "createdAt"). Changing a
    // value leaves that property unread in existing documents.
    public static class Fields {
        public static String type = "type";
        public static String createdInstant = "createdAt";
        public static String modifiedInstant = "updatedAt";
        public static String owner = "owner";
    }
}
