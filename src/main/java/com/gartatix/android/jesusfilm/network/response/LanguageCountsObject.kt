/*
 * Groups three CountObject values and parcels them by calling each one's writeToParcel in turn,
 * then rebuilds them with CountObject.CREATOR in the same order. It is a plain class with var
 * fields, so Kotlin generates no equals or copy and the counts can be replaced after construction.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

class LanguageCountsObject (
    var speakerCount : CountObject,
    var countriesCount : CountObject,
    var featureFilm: CountObject
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        speakerCount.writeToParcel(out, flags)
        countriesCount.writeToParcel(out, flags)
        featureFilm.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LanguageCountsObject> {
        override fun createFromParcel(parcel: Parcel): LanguageCountsObject {
            // Position decides meaning: the first read becomes speakerCount, then countriesCount,
            // then featureFilm.
            return LanguageCountsObject(
                    CountObject.CREATOR.createFromParcel(parcel),
                    CountObject.CREATOR.createFromParcel(parcel),
                    CountObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LanguageCountsObject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanguageCountsObject> = Creator()
    }
}
