/*
 * Wraps SubTypeTerms. Parcelling passes straight through to it: the terms are written and read
 * with no extra data around them.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class SubTypesObject(
    val terms: SubTypeTerms
) : Parcelable {
    constructor(parcel: Parcel) : this(
        SubTypeTerms.CREATOR.createFromParcel(parcel)
    )

    /**
     * Nothing else is written here, so adding a field means changing both this method and the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        terms.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubTypesObject> {
        override fun createFromParcel(parcel: Parcel): SubTypesObject {
            return SubTypesObject(parcel)
        }

        override fun newArray(size: Int): Array<SubTypesObject?> {
            return arrayOfNulls(size)
        }
    }
}
