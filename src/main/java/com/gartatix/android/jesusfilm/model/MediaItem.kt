/*
 * Base type that exposes its two transient ids as a newly built MediaIdPair on each access.
 */
package com.gartatix.android.jesusfilm.model

open class MediaItem(
    @Transient
    open val mediaComponentId: String,
    @Transient
    open val mediaLanguageId: String
) {
    val mediaIdPair: MediaIdPair
        get() = MediaIdPair(mediaComponentId, mediaLanguageId)

    /**
     * The JvmName keeps this function from clashing with the property's generated JVM getter.
     */
    @JvmName("idPair")
    fun getMediaIdPair(): MediaIdPair = mediaIdPair
}
