/*
 * Carries a media component id and a media language id as strings through Android Parcels. The
 * secondary constructor takes both ids from a PlaylistItemLegacy via toString, and Creator reads
 * the two strings back in the order writeToParcel wrote them.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class MediaIdPair(
    var mediaComponentId: String,
    var mediaLanguageId: String
) : Parcelable {

    constructor(playlistItem: PlaylistItemLegacy) : this(
        playlistItem.mediaComponentId.toString(),
        playlistItem.mediaLanguageId.toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaComponentId)
        parcel.writeString(mediaLanguageId)
    }

    class Creator : Parcelable.Creator<MediaIdPair> {

        override fun createFromParcel(parcel: Parcel): MediaIdPair {
            // Reads in write order, component id then language id; a null string from the parcel
            // throws NullPointerException.
            return MediaIdPair(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MediaIdPair?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaIdPair> = Creator()
    }
}
