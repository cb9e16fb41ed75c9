/*
 * Pairs a country with a language and that language's rank among the country's suggestions. It
 * carries the record through a Parcel in a fixed field order.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class SuggestedLanguage(val countryId: String,
                             val languageId: String,
                             val languageRank: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(countryId)
            writeString(languageId)
            writeInt(languageRank)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedLanguage> {
        /**
         * Mirrors writeToParcel with two strings, then the rank as an int. Reading in another
         * order would mix up the ids.
         */
        override fun createFromParcel(parcel: Parcel): SuggestedLanguage {
            return SuggestedLanguage(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<SuggestedLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
