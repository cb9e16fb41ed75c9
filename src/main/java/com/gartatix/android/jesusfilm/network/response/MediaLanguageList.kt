/*
 * Wraps the language entries found under the JSON key "mediaLanguages" and makes them Parcelable
 * by writing a count followed by each entry, then rebuilding the list from that count.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaLanguageList(
        @SerializedName("mediaLanguages")
        val languageObjects: List<LanguageObject>
): Parcelable {

    /**
     * Reads the count first and then exactly that many entries, matching writeToParcel; a count of
     * zero skips the loop and yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<LanguageObject>(size).apply {
                for (i in 0 until size) {
                    add(LanguageObject.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(languageObjects.size)
            languageObjects.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaLanguageList> {
        override fun createFromParcel(parcel: Parcel): MediaLanguageList {
            return MediaLanguageList(parcel)
        }

        override fun newArray(size: Int): Array<MediaLanguageList?> {
            return arrayOfNulls(size)
        }
    }
}
