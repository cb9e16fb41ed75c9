package com.gartatix.android.jesusfilm.playlists

import com.couchbase.lite.QueryRow
import com.couchbase.lite.support.LazyJsonArray
import com.gartatix.android.jesusfilm.util.getLogger
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument
import com.gartatix.android.jesusfilm.couchbase.model.Playlist

/**
 * This class extends {@link Playlist} with a {@link PreviewUrl list}
 * of preview URLs that is read from the query row along with the Playlist.
 */
open class PlaylistWithPreview @Throws(NullCouchbaseDocument::class) constructor(queryRow: QueryRow) : Playlist(queryRow) {

    /**
     * The preview URLs read from the query row's value.
     * Entries of the wrong type are logged and skipped.
     */
    val previewUrls: ArrayList<PreviewUrl>

    /**
     * Either field may be null when its key is missing or has the wrong type.
     */
    class PreviewUrl (val mediaComponentId: MediaComponentId? = null, val cinematicUrl: String? = null) {
        /**
         * Creates a new PreviewUrl from a hashmap.
         */
        constructor(jsonHashMap: HashMap<*, *>) : this(
                parseMediaComponentId(jsonHashMap),
                parseCinematicUrl(jsonHashMap)
        ) {
            parseMediaComponentId(jsonHashMap)
        }

        companion object {

            /**
             * Expects "mediaComponentId" to be a map holding a JSON string under "resourceIdentifier".
             *
             * @return the MediaComponentId or null if parsing was unsuccessful
             */
            private fun parseMediaComponentId(jsonHashMap: HashMap<*, *>): MediaComponentId? {
                // The as? casts make a missing key or a wrong-typed value yield null rather than
                // throw.
                return (jsonHashMap["mediaComponentId"] as? HashMap<*, *>)?.let {
                    it["resourceIdentifier"] as? String
                }?.let {
                    // resourceIdentifier holds serialized JSON, so it is decoded rather than used
                    // as the id directly.
                    MediaComponentId.deserializeFromJson(it)
                }
            }

            private fun parseCinematicUrl(jsonHashMap: HashMap<*, *>): String? {
                return jsonHashMap["cinematicUrl"] as? String
            }
        }
    }

    init {
        previewUrls = ArrayList(4)
        // A row value that is not a LazyJsonArray throws ClassCastException and fails
        // construction. Non-map entries inside the array are only logged and skipped.
        val jsonArray = queryRow.value as LazyJsonArray<Any>
        for (value in jsonArray) {
            when (value) {
                is HashMap<*, *> -> previewUrls.add(PreviewUrl(value))
                else -> getLogger(this).error("row is of wrong type: {}", value)
            }
        }
    }
}
