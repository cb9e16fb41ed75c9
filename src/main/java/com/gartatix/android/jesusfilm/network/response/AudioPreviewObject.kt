/*
 * Holds one audio preview's download URL, bitrate, container and size in bytes, and flattens them
 * into an Android Parcel. writeToParcel and createFromParcel must keep the same field order
 * (string, int, string, long), or values shift into the wrong fields.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

class AudioPreviewObject(var url: String,
                         var audioBitrate: Int,
                         var audioContainer: String,
                         var sizeInBytes: Long) : Parcelable {

  companion object CREATOR : Parcelable.Creator<AudioPreviewObject> {
    override fun createFromParcel(parcel: Parcel): AudioPreviewObject {
      // The !! makes a null string in the parcel throw here rather than build an object with a
      // missing URL or container.
      return AudioPreviewObject(
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readLong())
    }

    override fun newArray(size: Int): Array<AudioPreviewObject?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(url)
    out.writeInt(audioBitrate)
    out.writeString(audioContainer)
    out.writeLong(sizeInBytes)
  }
}
