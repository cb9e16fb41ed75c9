/*
 * Holds one page of a language listing decoded by Gson, with the same counters and "_embedded"
 * layout as the country response. asMediaLanguages and asMediaLanguageTranslations map each entry
 * in order into model objects. writeToParcel emits page, limit, pages and total and then the
 * nested list, and the Parcel constructor reads them back in that order, so the two must change
 * together.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaLanguageTranslation

data class MediaLanguageResponse(
        val page: Int,
        val limit: Int,
        val pages: Int,
        val total: Int,
        @SerializedName("_embedded")
        val embedded: MediaLanguageList
): Parcelable {

    fun asMediaLanguages(): List<MediaLanguage> {
        return embedded.languageObjects.map {
            it.asMediaLanguage()
        }
    }

    /**
     * languageId is passed through toString, so each translation carries the id as text alongside
     * the name and the metadata language tag.
     */
    fun asMediaLanguageTranslations(): List<MediaLanguageTranslation> {
        return embedded.languageObjects.map {
            MediaLanguageTranslation(
                    it.languageId.toString(),
                    it.name,
                    it.metadataLanguageTag
            )
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        MediaLanguageList.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(page)
            writeInt(limit)
            writeInt(pages)
            writeInt(total)
            embedded.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaLanguageResponse> {
        override fun createFromParcel(parcel: Parcel): MediaLanguageResponse {
            return MediaLanguageResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaLanguageResponse?> {
            return arrayOfNulls(size)
        }
    }
}
