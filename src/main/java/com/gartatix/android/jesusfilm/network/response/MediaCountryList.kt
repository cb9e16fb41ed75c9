/*
 * Holds the country objects parsed from the "mediaCountries" field and makes the list Parcelable.
 * It writes the list size and then each CountryObject's own data, and its Parcel constructor reads
 * them back in that same order.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MediaCountryList(
        @SerializedName("mediaCountries") val countryObjects: List<CountryObject>)
    : Parcelable {
    // Parcel layout: item count followed by each item's own parcel data
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { CountryObject.CREATOR.createFromParcel(parcel) })


    /**
     * The size is written before the items because the constructor uses it to decide how many
     * CountryObjects to read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(countryObjects.size)
        for (countryObject in countryObjects) {
            countryObject.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaCountryList> {
        override fun createFromParcel(parcel: Parcel): MediaCountryList {
            return MediaCountryList(parcel)
        }

        override fun newArray(size: Int): Array<MediaCountryList?> {
            return arrayOfNulls(size)
        }
    }

}
