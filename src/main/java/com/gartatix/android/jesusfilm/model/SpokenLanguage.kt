/*
 * Holds how many people speak a language in a country. It passes the record between Android
 * components as a Parcel, writing its three fields in one fixed order.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class SpokenLanguage(val countryId: String,
                          val languageId: String,
                          val speakerCount: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(countryId)
            writeString(languageId)
            writeInt(speakerCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpokenLanguage> {
        /**
         * Reads the fields in the order writeToParcel wrote them. The non-null assertions hold
         * because both strings come from non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): SpokenLanguage {
            return SpokenLanguage(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<SpokenLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
