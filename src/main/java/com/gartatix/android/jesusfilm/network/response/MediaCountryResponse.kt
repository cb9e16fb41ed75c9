/*
 * Holds one page of a country listing decoded by Gson: the page, limit, pages and total counters
 * plus the entries under the JSON key "_embedded". asCountries and asCountryNames each map those
 * entries one-to-one, in order, into model objects. As a Parcelable, it writes the four counters
 * and then hands off to the embedded list, and the Parcel constructor reads them back in that same
 * order.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.CountryTranslation

data class MediaCountryResponse(
        val page: Int,
        val limit: Int,
        val pages: Int,
        val total: Int,
        @SerializedName("_embedded")
        val embedded: MediaCountryList
): Parcelable {

    /**
     * The result matches the embedded entries in size and order, so an empty page yields an empty
     * list.
     */
    fun asCountries(): List<Country> {
        return embedded.countryObjects.map { countryObject ->
            countryObject.asMediaCountry()
        }
    }

    fun asCountryNames(): List<CountryTranslation> {
        return embedded.countryObjects.map { countryObject ->
            CountryTranslation(
                    countryObject.countryId,
                    countryObject.name,
                    countryObject.metadataLanguageTag
            )
        }
    }

    /**
     * Reads must mirror writeToParcel exactly: four ints in field order, then the nested list;
     * reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        MediaCountryList.CREATOR.createFromParcel(parcel)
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

    companion object CREATOR : Parcelable.Creator<MediaCountryResponse> {
        override fun createFromParcel(parcel: Parcel): MediaCountryResponse {
            return MediaCountryResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaCountryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
