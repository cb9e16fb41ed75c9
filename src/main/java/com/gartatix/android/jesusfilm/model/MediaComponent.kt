/*
 * Wraps a MediaData and MediaMetadata pair as a Parcelable whose equality rests only on the
 * component id. Parceling is handed to each part's own parcel code, data first and then metadata.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

data class MediaComponent(var data : MediaData, var metadata: MediaMetadata): Parcelable {
    val mediaComponentId = data.mediaComponentId
    val isContainer = data.isContainer

    /**
     * Metadata is ignored, so two components with the same id but different metadata compare equal
     * and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        //Equal components will have the same component id
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MediaComponent
        return this.data.mediaComponentId == other.mediaComponentId
    }

    override fun hashCode(): Int {
        return data.mediaComponentId.hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        metadata.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaComponent> {
        override fun createFromParcel(parcel: Parcel): MediaComponent {
            // Reads must follow the write order in writeToParcel, data then metadata, or the
            // parcel would be misread.
            return MediaComponent(MediaData.CREATOR.createFromParcel(parcel), MediaMetadata.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MediaComponent?> {
            return arrayOfNulls(size)
        }
    }


}
