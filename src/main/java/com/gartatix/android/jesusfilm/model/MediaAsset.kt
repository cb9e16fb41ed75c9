/*
 * Pairs a component with a localized language, handing the superclass a MediaItem built from both
 * ids, and prints only those ids in toString.
 */
package com.gartatix.android.jesusfilm.model

/**
 * Holds a MediaComponent, MediaLanguage, and MediaItem related to these
 */
data class MediaAsset(
    override val mediaComponent: MediaComponent,
    override val mediaLanguage: LocalizedMediaLanguage,
) : MediaItemHolder<MediaItem>(mediaComponent, mediaLanguage, MediaItem(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId)) {

    /**
     * Built from the same two ids as the MediaItem given to the superclass.
     */
    val mediaIdPair = MediaIdPair(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId)

    override fun toString(): String {
        return "{component: ${mediaComponent.mediaComponentId}, " +
                "language: ${mediaLanguage.mediaLanguageId} }"
    }

}
