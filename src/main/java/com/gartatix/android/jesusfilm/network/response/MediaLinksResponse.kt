/*
 * Gson decodes the "_embedded" object into MediaLinksObject, and getMediaLinks returns its
 * mediaComponentsLinks list.
 */
package com.gartatix.android.jesusfilm.network.response

import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.MediaLinks

/**
 * The response model for the MediaLinks request call
 */
data class MediaLinksResponse(
    @SerializedName("_embedded")
    val embedded: MediaLinksObject
) {
    data class MediaLinksObject(
        val mediaComponentsLinks: List<MediaLinks>
    )

    /**
     * Returns the decoded list reference itself, with no mapping or copying.
     */
    fun getMediaLinks(): List<MediaLinks> {
        return embedded.mediaComponentsLinks
    }
}
