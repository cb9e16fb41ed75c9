package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a "counts" object of the catalogue API: a number and what it counts.
 */
class CountObject(var value: Long?,
                  var description: String?) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountObject> = object : Parcelable.Creator<CountObject> {
            override fun createFromParcel(parcel: Parcel): CountObject {
                // A 0 marker stands for a missing value, as written by writeToParcel.
                val value = if (parcel.readInt() == 0) null else parcel.readLong()
                return CountObject(value, parcel.readString())
            }

            override fun newArray(size: Int): Array<CountObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val count = value
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(count)
        }
        out.writeString(description)
    }
}
