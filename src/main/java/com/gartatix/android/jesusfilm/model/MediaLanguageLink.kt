/*
 * Parcelable pair of a media component id and a language id. Both are written as strings in that
 * order, and Creator reads them back in the same order. CREATOR is exposed through JvmField so
 * Android finds it as a static field.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class MediaLanguageLink(val mediaComponentId: String, val languageId: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaComponentId)
        parcel.writeString(languageId)
    }

    class Creator : Parcelable.Creator<MediaLanguageLink> {
        override fun createFromParcel(parcel: Parcel): MediaLanguageLink {
            // A null string for either id throws NullPointerException.
            return MediaLanguageLink(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MediaLanguageLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaLanguageLink> = Creator()
    }
}
