/*
 * Wraps a BibleBookTerms value and makes it Parcelable by handing both writing and reading to that
 * type, so the parcel layout is exactly BibleBookTerms' own layout, with nothing added before or
 * after it.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class BibleBooksObject(
  val terms: BibleBookTerms
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<BibleBooksObject> {
    override fun createFromParcel(parcel: Parcel): BibleBooksObject {
      return BibleBooksObject(BibleBookTerms.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<BibleBooksObject?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    terms.writeToParcel(out, flags)
  }

}
