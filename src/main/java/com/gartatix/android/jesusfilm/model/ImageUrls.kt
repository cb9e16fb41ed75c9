/*
 * Carries up to eight optional image URLs at different sizes; each is nullable and defaults to
 * null. The companion object is itself the CREATOR. It reads the eight strings back in the same
 * order that writeToParcel writes them. Because all eight share one type, reordering either side
 * would swap URLs without any error.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class ImageUrls(
    var hd: String? = null,
    var mobileCinematicLow: String? = null,
    var mobileCinematicHigh: String? = null,
    var mobileCinematicVeryLow: String? = null,
    var banner440x250: String? = null,
    var banner600x338: String? = null,
    var banner880x412: String? = null,
    var banner880x441: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Null values are written as they are and read back as null, so missing URLs survive the round
     * trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hd)
        dest.writeString(mobileCinematicLow)
        dest.writeString(mobileCinematicHigh)
        dest.writeString(mobileCinematicVeryLow)
        dest.writeString(banner440x250)
        dest.writeString(banner600x338)
        dest.writeString(banner880x412)
        dest.writeString(banner880x441)
    }

    companion object CREATOR : Parcelable.Creator<ImageUrls> {
        override fun createFromParcel(parcel: Parcel) = ImageUrls(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ImageUrls>(size)
    }
}
