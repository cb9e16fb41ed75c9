/*
 * Wraps a single ContentTerms value as a Parcelable without adding any data of its own. Writing
 * and reading both hand off directly to ContentTerms, so the parcel layout is exactly the layout
 * ContentTerms uses.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class ContentTypesObject (

        val terms : ContentTerms) : Parcelable{

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ContentTypesObject> = object : Parcelable.Creator<ContentTypesObject> {
            override fun createFromParcel(parcel: Parcel): ContentTypesObject {

                // Reads through ContentTerms' own creator, mirroring writeToParcel so that the
                // positions in the parcel line up.
                return ContentTypesObject(ContentTerms.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ContentTypesObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        terms.writeToParcel(out, flags)
    }

}
