/*
 * Holds a label with its metadataLanguageTag and stores them in a Parcel as two consecutive
 * strings; GenreTerms relies on this layout for each of its ten genres.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class LabelObject(
    val label: String,
    val metadataLanguageTag: String
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(metadataLanguageTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LabelObject> {
        override fun createFromParcel(parcel: Parcel): LabelObject {
            return LabelObject(
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LabelObject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelObject> = Creator()
    }
}
