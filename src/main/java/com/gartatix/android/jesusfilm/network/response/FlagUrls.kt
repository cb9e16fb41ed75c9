/*
 * Holds two flag image URLs for a country; Gson fills them from the JSON keys "webpLossy50" and
 * "png8", and the class parcels them as two strings in field order.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FlagUrls(
        @SerializedName("webpLossy50") var flagLossyWeb : String,
        @SerializedName("png8") var flagPng8 : String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(flagLossyWeb)
        out.writeString(flagPng8)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FlagUrls> = object : Parcelable.Creator<FlagUrls> {
            override fun createFromParcel(parcel: Parcel): FlagUrls {
                // The first string read becomes the lossy web URL and the second becomes the PNG
                // URL, matching the order in writeToParcel.
                return FlagUrls(parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FlagUrls?> {
                return arrayOfNulls(size)
            }
        }
    }
}
