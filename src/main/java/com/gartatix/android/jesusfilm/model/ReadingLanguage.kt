/*
 * A language descriptor (tag, name, optional native name) that Gson reads from JSON, with id
 * mapped to the key "tag", and that passes through Parcels.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReadingLanguage(
    @SerializedName("tag")
    var id: String = "en",
    var name: String,
    var nativeName: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nativeName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReadingLanguage> {
        override fun createFromParcel(parcel: Parcel): ReadingLanguage {
            // Fields are read in write order, and id and name must be non-null or !! throws, while
            // nativeName may be null.
            return ReadingLanguage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReadingLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
