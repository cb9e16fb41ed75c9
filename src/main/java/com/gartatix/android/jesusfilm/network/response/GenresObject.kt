/*
 * Wraps a single GenreTerms and parcels it by passing straight to that object's write and Creator,
 * adding no data of its own.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class GenresObject(
    val terms: GenreTerms
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        terms.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GenresObject> {
        /**
         * Reading must begin at the parcel position where writeToParcel started, since the strings
         * carry no header.
         */
        override fun createFromParcel(parcel: Parcel): GenresObject {
            return GenresObject(
                    GenreTerms.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GenresObject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenresObject> = Creator()
    }
}
