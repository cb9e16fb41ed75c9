/*
 * Holds ten genre labels and moves them through an Android Parcel by calling each LabelObject's
 * own write and read. writeToParcel appends the ten labels back to back with no count or marker.
 * Creator reads them back by position in constructor order, so a parcel only round-trips while
 * both sequences match. GenresObject nests this whole layout inside its own parcel.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class GenreTerms(
    val classic: LabelObject,
    val discipleship: LabelObject,
    val evangelism: LabelObject,
    val family: LabelObject,
    val featured: LabelObject,
    val relationships: LabelObject,
    val sports: LabelObject,
    val studentResources: LabelObject,
    val training: LabelObject,
    val womenResources: LabelObject
): Parcelable {

    /**
     * Each label writes two strings, so these ten calls leave twenty strings in the parcel.
     * Reordering these lines without also reordering createFromParcel would swap genres without
     * any error.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        classic.writeToParcel(out,flags)
        discipleship.writeToParcel(out,flags)
        evangelism.writeToParcel(out,flags)
        family.writeToParcel(out,flags)
        featured.writeToParcel(out,flags)
        relationships.writeToParcel(out,flags)
        sports.writeToParcel(out,flags)
        studentResources.writeToParcel(out,flags)
        training.writeToParcel(out,flags)
        womenResources.writeToParcel(out,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GenreTerms> {
        override fun createFromParcel(parcel: Parcel): GenreTerms {
            // Arguments run left to right, so the first read fills classic and the tenth fills
            // womenResources, as written above.
            return GenreTerms(
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel),
                    LabelObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GenreTerms?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenreTerms> = Creator()
    }
}
