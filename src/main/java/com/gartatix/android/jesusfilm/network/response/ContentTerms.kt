/*
 * Pairs the audio and video LabelObject values and parcels them by delegating to LabelObject,
 * writing audio first and then video. createFromParcel reads them in that same order, so swapping
 * either side would hand the video label to the audio field.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class ContentTerms(
  val audio: LabelObject,
  val video: LabelObject
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<ContentTerms> {
    override fun createFromParcel(parcel: Parcel): ContentTerms {
      val audio = LabelObject.CREATOR.createFromParcel(parcel)
      val video = LabelObject.CREATOR.createFromParcel(parcel)

      return ContentTerms(audio, video)
    }

    override fun newArray(size: Int): Array<ContentTerms?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    audio.writeToParcel(out, flags)
    video.writeToParcel(out, flags)
  }
}
