/*
 * Lets TypesObject cross a Parcel by delegating to its TypeTerms: writeToParcel writes only the
 * terms, and CREATOR reads them back through the parcelize-generated TypeTerms creator.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TypesObject(val terms: TypeTerms):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypesObject> =
            object : Parcelable.Creator<TypesObject> {
                override fun createFromParcel(parcel: Parcel ) =
                    TypesObject(parcelableCreator<TypeTerms>().createFromParcel(parcel))
                override fun newArray(size: Int): Array<TypesObject?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nothing else is written, so this layout must stay exactly what createFromParcel reads.
        terms.writeToParcel(out,flags)
    }
}
