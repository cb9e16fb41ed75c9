/*
 * A playlist entry for one media component and language at a position, which converts to and from
 * the legacy form that wraps the ids in a MediaIdPair.
 */
package com.gartatix.android.jesusfilm.model

import org.threeten.bp.Instant

data class PlaylistItem(
    override val mediaComponentId: String,
    override val mediaLanguageId: String,
    var orderIndex: Int,
    val createdAt: Instant
) : MediaItem(mediaComponentId, mediaLanguageId) {

    constructor(legacyPlaylistItem: PlaylistItemLegacy) :
            this(
                legacyPlaylistItem.mediaComponentId.asStringForWeb,
                legacyPlaylistItem.mediaLanguageId.asStringForWeb,
                legacyPlaylistItem.orderIndex,
                legacyPlaylistItem.createdAt
            )

    /**
     * This is recomputed from the joined ids and orderIndex, so reordering changes it and
     * createdAt doesn't affect it.
     */
    val id: Int
        get() = (mediaComponentId + mediaLanguageId + orderIndex).hashCode()

    fun asPlaylistItemLegacy(): PlaylistItemLegacy {
        return PlaylistItemLegacy(
            MediaIdPair(mediaComponentId, mediaLanguageId),
            createdAt,
            orderIndex
        )
    }
}
