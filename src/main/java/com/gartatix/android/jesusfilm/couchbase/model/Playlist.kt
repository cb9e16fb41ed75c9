/*
 * Wraps a Couchbase Lite document of type playlist and exposes its stored values as typed Kotlin
 * properties, using superclass get/set helpers keyed by the names in Fields. A playlist is loaded
 * from a Document or a QueryRow, or created new from documentIdPrefix. Item edits copy the stored
 * raw list, change the copy and write the whole list back with setProperty. Editing the note, or
 * turning sharing on, also stamps noteModifiedAt or sharedAt, and getNumVideosAndOwner builds a
 * display string from the item count and the owner.
 */
package com.gartatix.android.jesusfilm.couchbase.model

import android.content.res.Resources
import android.util.Log

import com.couchbase.lite.Document
import com.couchbase.lite.QueryRow
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.PlaylistItem
import com.gartatix.android.jesusfilm.model.PlaylistItemLegacy

import org.threeten.bp.Instant

open class Playlist : CouchbaseSyncedDocument {
    companion object {
        const val documentIdPrefix = "pl"

        const val type = "playlist"

        /**
         * Factory forms of the constructors below. Each one passes on NullCouchbaseDocument from
         * the constructor it calls.
         */
        @Throws(NullCouchbaseDocument::class)
        fun of(document: Document) = Playlist(
            document
        )

        @Throws(NullCouchbaseDocument::class)
        fun of(queryRow: QueryRow) = Playlist(queryRow)

        /**
         * Same as the no-argument constructor: a new document built with documentIdPrefix and
         * type.
         */
        fun createDocument(): Playlist {
            return Playlist()
        }
    }

    /**
     * Keys under which every accessor below reads and writes, so renaming one changes which stored
     * value that accessor uses.
     */
    object Fields {

        @JvmField
        var playlistName = "playlistName"

        var note = "note"

        var shareNote = "shareNote"

        var playlistItems = "playlistItems"

        var playlistByDisplayName = "playlistByDisplayName"

        var shared = "shared"

        var sharedAt = "sharedAt"

        var noteModifiedAt = "noteModifiedAt"
    }

    @Throws(NullCouchbaseDocument::class)
    constructor(document: Document) : super(document, type)

    @Throws(NullCouchbaseDocument::class)
    constructor(queryRow: QueryRow) : super(queryRow.document, type)

    constructor() : super(
        ConstructorType.createNewDocumentUsingPrefix,
        documentIdPrefix,
        type
    )

    /**
     * Copied from id once, when the object is built. Later reads do not follow id, and assigning
     * this property leaves the document unchanged.
     */
    var playlistId: String = id

    /**
     * Returns an empty string when no name is stored, so callers never receive null.
     */
    var playlistName: String
        get() = getStringProperty(Fields.playlistName) ?: ""
        set(value) {
            setStringProperty(Fields.playlistName, value)
        }

    var note: String?
        get() = getStringProperty(Fields.note)
        set(value) {
            // noteModifiedAt is stamped only when setStringProperty returns true; a false result
            // keeps the previous timestamp.
            if(setStringProperty(Fields.note, value)) {
                noteModifiedAt = Instant.now()
            }
        }

    var shareNote: Boolean?
        get() = getBooleanProperty(Fields.shareNote, false)
        set(value) {
            // Reads default to false when unset. Writes require a non-null value, because !!
            // throws NullPointerException on null.
            setBooleanProperty(Fields.shareNote, value!!)
        }

    var playlistItems: List<PlaylistItem>
        get() {
            return getPlaylistItemsByProperty(Fields.playlistItems)
        }
        set(items) {
            setPlaylistItemsProperty(Fields.playlistItems, items)
        }

    fun setPlaylistItemsByKeyValue(value: List<Any>?) {
        // Stores the list exactly as given, bypassing the conversion done by the typed
        // playlistItems setter. A null argument goes straight to setProperty.
        setProperty(Fields.playlistItems, value)
    }

    var playlistByDisplayName: String?
        get() = getStringProperty(Fields.playlistByDisplayName)
        set(value) {
            setStringProperty(Fields.playlistByDisplayName, value)
        }

    var shared: Boolean
        get() = getBooleanProperty(Fields.shared, false)
        set(value) {
            // sharedAt is stamped only when the write returns true and value is true, so unsharing
            // keeps the last sharedAt.
            if (setBooleanProperty(Fields.shared, value) && value) {
                sharedAt = Instant.now()
            }
        }

    fun setPlaylistByToMe() {
        // getNumVideosAndOwner reads a null display name as owned by me.
        playlistByDisplayName = null
    }

    private fun getPlaylistItemPropertiesForModifying(): MutableList<Any> {
        // Returns a copy, so callers can append to it without touching the stored list until they
        // write it back. A missing list yields an empty one.
        val propertyList = getPropertyList<Any>(Fields.playlistItems)
        @Suppress("UNCHECKED_CAST")
        return if (propertyList != null) {
            ArrayList(propertyList as List<Any>).toMutableList()
        } else
            mutableListOf()
    }

    fun updateItems(items: List<PlaylistItem>) {
        playlistItems = items
    }

    fun addItemToPlaylist(item: MediaIdPair?) {
        val playlistItemProperties = getPlaylistItemPropertiesForModifying()
        // Appends one map built by PlaylistItemLegacy, stamped with the current time, after the
        // existing items.
        playlistItemProperties.add(
            PlaylistItemLegacy(
                item,
                Instant.now()
            ).asHasMap()
        )
        setProperty(Fields.playlistItems, playlistItemProperties)
    }

    fun addItemsToPlaylist(items: List<MediaIdPair>) {
        val playlistItemProperties = getPlaylistItemPropertiesForModifying()
        // Each item calls Instant.now() separately, so items added together can carry slightly
        // different times. The list is written only once, after the loop.
        for (item in items){
            playlistItemProperties.add(
                PlaylistItemLegacy(
                    item,
                    Instant.now()
                ).asHasMap()
            )
        }
        setProperty(Fields.playlistItems, playlistItemProperties)
    }

    fun removePlaylistItem(playlistItemToRemove: PlaylistItem) {
        removePlaylistItems(listOf(playlistItemToRemove))
    }



    fun removePlaylistItems(playlistItemsToRemove: List<PlaylistItem>) {
        // Throws if the document has no items list, because of the !!.
        val playlistItems = getPropertyList<Any>(Fields.playlistItems)!!

        val updatedPlaylistItemProperties = ArrayList(playlistItems)

        // Items are removed in ascending order, so each earlier removal shifts the later indices down by one
        var removedCount = 0
        // For example, removing orderIndex 1 and 3 from five items calls removeAt(1) and then
        // removeAt(3 - 1 = 2), which removes the element originally at index 3. The check reads
        // this.playlistItems, which stays unchanged until setProperty runs, so orderIndex always
        // means the original position. An orderIndex outside the list throws.
        playlistItemsToRemove.sortedBy { it.orderIndex }.forEach { playlistItem ->
            if (this.playlistItems[playlistItem.orderIndex] != playlistItem) {
                // A mismatching item is logged and left in place.
                Log.v("playlist", "Playlist item $playlistItem is not part of playlist $playlistName")
                return@forEach
            }
            updatedPlaylistItemProperties.removeAt(playlistItem.orderIndex - removedCount)
            removedCount++
        }
        // Saved once after the loop, so a skipped mismatch does not stop the other removals from
        // being stored.
        setProperty(Fields.playlistItems, updatedPlaylistItemProperties)
    }



    var sharedAt: Instant?
        get() = getInstantProperty(Fields.sharedAt)
        set(value) {
            setInstantProperty(Fields.sharedAt, value)
        }

    var noteModifiedAt: Instant?
        get() = getInstantProperty(Fields.noteModifiedAt)
        set(value) {
            setInstantProperty(Fields.noteModifiedAt, value)
        }

    /**
     * With no display name, the owner falls back to the R.string.me text. The item count both
     * chooses the plural form and fills its placeholder, and x_dot_x joins the two strings. For
     * example, three items and a null name give the three-videos plural joined with the me text.
     */
    fun getNumVideosAndOwner(resources: Resources): String {
        val playlistByName = playlistByDisplayName
        val owner = if (playlistByName.isNullOrEmpty()) resources.getString(R.string.me) else playlistByName

        val videoSizeString = resources.getQuantityString(R.plurals.x_videos, playlistItems.size, playlistItems.size)
        return resources.getString(R.string.x_dot_x, videoSizeString, owner)
    }
}
