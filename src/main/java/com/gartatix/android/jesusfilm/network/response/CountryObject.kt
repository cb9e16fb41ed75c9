/*
 * Holds one country from a network response and converts it into the app's Country model through
 * asMediaCountry. It is also Parcelable: it writes four strings and two doubles in a fixed order,
 * then for each of counts and assets an int flag, followed by the nested object only when that
 * flag is 1.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.gartatix.android.jesusfilm.model.Country

data class CountryObject(

        var countryId: String = "-1",
        var name: String,
        var continentName: String,
        var metadataLanguageTag: String = "en",
        var longitude : Double,
        var latitude : Double,
        var counts : CountryCountsObject?,
        var assets : CountryAssetsObject?) : Parcelable {

    /**
     * Missing data falls back to defaults: when counts is null, both the media language count and
     * the population become -1, and when assets is null, both flag URLs are null.
     */
    fun asMediaCountry() : Country{
        return Country(countryId,
                name,
                continentName,
                counts?.languageHavingMediaCount?.value?.toInt() ?: -1,
                counts?.population?.value ?: -1,
                longitude,
                latitude,
                assets?.flagUrls?.flagLossyWeb,
                assets?.flagUrls?.flagPng8)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(countryId)
        out.writeString(name)
        out.writeString(continentName)
        out.writeString(metadataLanguageTag)
        out.writeDouble(longitude)
        out.writeDouble(latitude)
        // A marker of 0 means absent and 1 means present; createFromParcel checks this marker
        // before it tries to read the nested object.
        if(counts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            counts!!.writeToParcel(out, flags)
        }

        if(assets == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            assets!!.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountryObject> = object : Parcelable.Creator<CountryObject> {
            override fun createFromParcel(parcel: Parcel): CountryObject {
                return CountryObject(parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readDouble(),
                        parcel.readDouble(),
                        if(parcel.readInt() == 0) null else CountryCountsObject.CREATOR.createFromParcel(parcel),
                        if(parcel.readInt() == 0) null else CountryAssetsObject.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CountryObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
