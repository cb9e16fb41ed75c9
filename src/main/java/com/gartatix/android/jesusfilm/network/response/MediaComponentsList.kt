/*
 * Holds the media components found under the response's embedded section. It is parcelled as a
 * count followed by each MediaObject written inline, and createFromParcel reads that count to know
 * how many objects to rebuild.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// model class to serialize and deserialize object
data class MediaComponentsList(
    @SerializedName("mediaComponents")
    val mediaComponents: List<MediaObject>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix fixes how many records the reader consumes. Writing 3 followed by three
        // objects makes the reader loop exactly three times.
        dest.writeInt(mediaComponents.size)
        mediaComponents.forEach {
            it.writeToParcel(dest, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<MediaComponentsList> {
        override fun createFromParcel(source: Parcel): MediaComponentsList {
            val mediaList = mutableListOf<MediaObject>()
            val queryCount = source.readInt()

            // A count of zero or less gives an empty range, so the result is an empty list.
            for (i in 0 until queryCount) {
                mediaList.add(MediaObject.CREATOR.createFromParcel(source))
            }
            return MediaComponentsList(
                mediaList
            )
        }

        override fun newArray(size: Int): Array<MediaComponentsList?> {
            return arrayOfNulls(size)
        }
    }
}
