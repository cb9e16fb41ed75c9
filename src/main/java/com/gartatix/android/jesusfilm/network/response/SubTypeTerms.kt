/*
 * Groups six LabelObject values, one for each content subtype, and parcels them as six
 * LabelObjects in a fixed order. No flags or counts are written, so every field must be present.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class SubTypeTerms(
    val collection: LabelObject,
    val episode: LabelObject,
    val featureFilm: LabelObject,
    val segment: LabelObject,
    val series: LabelObject,
    val shortFilm: LabelObject
) : Parcelable {
    /**
     * The arguments are positional and are read in the same order that writeToParcel writes them.
     * Swapping two of these lines would silently swap the labels, for example putting episode data
     * into collection.
     */
    constructor(parcel: Parcel) : this(
        LabelObject.CREATOR.createFromParcel(parcel),
        LabelObject.CREATOR.createFromParcel(parcel),
        LabelObject.CREATOR.createFromParcel(parcel),
        LabelObject.CREATOR.createFromParcel(parcel),
        LabelObject.CREATOR.createFromParcel(parcel),
        LabelObject.CREATOR.createFromParcel(parcel)
    )

    /**
     * This write order must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        collection.writeToParcel(parcel, flags)
        episode.writeToParcel(parcel, flags)
        featureFilm.writeToParcel(parcel, flags)
        segment.writeToParcel(parcel, flags)
        series.writeToParcel(parcel, flags)
        shortFilm.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubTypeTerms> {
        override fun createFromParcel(parcel: Parcel): SubTypeTerms {
            return SubTypeTerms(parcel)
        }

        override fun newArray(size: Int): Array<SubTypeTerms?> {
            return arrayOfNulls(size)
        }
    }
}
