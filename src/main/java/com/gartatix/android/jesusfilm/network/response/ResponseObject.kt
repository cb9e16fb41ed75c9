/*
 * Wraps a single ResourceObject. Parcelling passes straight through: writeToParcel and the Parcel
 * constructor hand the work to ResourceObject and write no data of their own.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class ResponseObject(
    val resources: ResourceObject
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ResourceObject.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        resources.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseObject> {
        override fun createFromParcel(parcel: Parcel): ResponseObject {
            return ResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<ResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
