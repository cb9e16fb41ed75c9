/*
 * Bundles what playback of one media component in one language needs (URI, start position,
 * streaming, controller, analytics and wifi-box flags, an optional subtitle and a playlist id) and
 * flattens it into a Parcel. The write order in writeToParcel must match the read order in
 * createFromParcel exactly, because a change to only one of them shifts every later field.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class PlayInfo(
    val mediaComponent: MediaComponent,
    val mediaLanguage: MediaLanguage,
    val uri: String,
    val startMillis: Long = 0,
    val isStreaming: Boolean = true,
    val showExpandedController: Boolean = true,
    val fireAnalytics: Boolean = true,
    val isWifiBox: Boolean = false,
    val subtitle: Subtitle? = null,
    val playlistId: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        mediaComponent.writeToParcel(parcel, flags)
        mediaLanguage.writeToParcel(parcel, flags)
        parcel.writeString(uri)
        parcel.writeLong(startMillis)
        // Booleans are written as 1 or 0 and read back as != 0.
        parcel.writeInt(if (isStreaming) 1 else 0)
        parcel.writeInt(if (showExpandedController) 1 else 0)
        parcel.writeInt(if (fireAnalytics) 1 else 0)
        parcel.writeInt(if (isWifiBox) 1 else 0)

        // The 0/1 marker tells the reader whether Subtitle data follows, so a null subtitle
        // doesn't shift the playlistId read.
        if (subtitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subtitle.writeToParcel(parcel, flags)
        }
        parcel.writeString(playlistId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayInfo> {
        /**
         * The uri is read with !!, so a null uri fails here, while playlistId may come back null.
         */
        override fun createFromParcel(parcel: Parcel): PlayInfo {
            return PlayInfo(
                MediaComponent.CREATOR.createFromParcel(parcel),
                MediaLanguage.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Subtitle.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlayInfo?> {
            return arrayOfNulls(size)
        }
    }

}
