/*
 * Groups three CountObject values for a country and parcels them back to back, with no separators
 * or null markers. Reading therefore depends entirely on order: language count first, then
 * population, then the count of languages having media.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

class CountryCountsObject(var languageCount: CountObject,
                               var population : CountObject,
                               var languageHavingMediaCount : CountObject) : Parcelable{

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountryCountsObject> = object : Parcelable.Creator<CountryCountsObject> {
            override fun createFromParcel(parcel: Parcel): CountryCountsObject {
                // Kotlin evaluates arguments left to right, so these three reads fill the fields
                // in the same order that writeToParcel wrote them.
                return CountryCountsObject(CountObject.CREATOR.createFromParcel(parcel),
                        CountObject.CREATOR.createFromParcel(parcel),
                        CountObject.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CountryCountsObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        languageCount.writeToParcel(out, flags)
        population.writeToParcel(out, flags)
        languageHavingMediaCount.writeToParcel(out, flags)
    }
}
