/*
 * Wraps one FlagUrls as a Parcelable with no header or presence flag, so its parcel form is only
 * what FlagUrls writes.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

class CountryAssetsObject(var flagUrls: FlagUrls) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountryAssetsObject> = object : Parcelable.Creator<CountryAssetsObject> {
            override fun createFromParcel(parcel: Parcel): CountryAssetsObject {

                return CountryAssetsObject(FlagUrls.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CountryAssetsObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This must stay the only write here, because createFromParcel reads back nothing but a
        // single FlagUrls.
        flagUrls.writeToParcel(out, flags)
    }
}
