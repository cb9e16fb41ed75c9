/*
 * Represents one page of a media component listing, holding page, limit, total and a session id,
 * with the components under the "_embedded" JSON key. Each conversion method walks
 * embedded.mediaComponents and delegates per item to the component's own converter, keeping
 * response order. When parcelled, the four scalar fields are written first, followed by the
 * embedded list inline, and createFromParcel reads them back in that order.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaLanguageLink
import com.gartatix.android.jesusfilm.model.MediaMetadata

// model class to serialize and deserialize object
data class MediaComponentResponse(
    val page: Int,
    val limit: Int,
    val total: Int,
    val apiSessionId: String,
    @SerializedName("_embedded")
    val embedded: MediaComponentsList
) : Parcelable {

    /**
     * Yields one MediaData per component, in the same order as the response.
     */
    fun asMediaItems(): List<MediaData> {
        return embedded.mediaComponents.map { it.asMediaItem() }
    }

    /**
     * The same languageTag is passed to every component.
     */
    fun asMetadataList(languageTag: String): List<MediaMetadata> {
        return embedded.mediaComponents.map {
            it.asMediaMetadata(languageTag)
        }
    }

    fun asMediaComponents(): List<MediaComponent> {
        return embedded.mediaComponents.map {
            it.asMediaComponent()
        }
    }

    /**
     * Unlike the other converters, this flattens the per-component lists into one. For example,
     * components yielding [a, b], null and [c] give [a, b, c].
     */
    fun asMediaLanguageLinks(): List<MediaLanguageLink> {
        val mediaLanguageLinks: MutableList<MediaLanguageLink> = ArrayList()
        for(mediaComponentObject in embedded.mediaComponents) {
            val mediaLanguageLinksForObject = mediaComponentObject.asMediaLanguageLinks()
            // Comparing with true treats a null result as false, so both null and empty lists are
            // skipped.
            if(mediaLanguageLinksForObject?.isNotEmpty() == true) {
                mediaLanguageLinks.addAll(mediaLanguageLinksForObject)
            }
        }
        return mediaLanguageLinks
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(page)
        dest.writeInt(limit)
        dest.writeInt(total)
        dest.writeString(apiSessionId)
        // The list is written inline rather than as a tagged Parcelable, so the reader must call
        // MediaComponentsList.CREATOR at exactly this position.
        embedded.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaComponentResponse> {
        override fun createFromParcel(source: Parcel): MediaComponentResponse {
            return MediaComponentResponse(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                MediaComponentsList.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<MediaComponentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
