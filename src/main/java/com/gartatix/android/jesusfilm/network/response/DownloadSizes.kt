/*
 * Carries the approximate small and large download sizes in bytes, both defaulting to 0, and
 * parcels them as two longs.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

class DownloadSizes(var approximateSmallDownloadSizeInBytes : Long = 0,
                         var approximateLargeDownloadSizeInBytes: Long = 0
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order, small then large, must match the read order in createFromParcel, where
        // the first readLong becomes the small size and the second the large one.
        out.writeLong(approximateSmallDownloadSizeInBytes)
        out.writeLong(approximateLargeDownloadSizeInBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadSizes> = object : Parcelable.Creator<DownloadSizes> {
            override fun createFromParcel(parcel: Parcel): DownloadSizes {
                return DownloadSizes(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<DownloadSizes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
