/*
 * Holds a Bible passage reference as a book name plus optional start and end chapters and verses,
 * parcels it, and renders it as readable text. The parcel holds the book string, then for each of
 * the four numbers a 0/1 flag followed by the value only when the flag is 1. createFromParcel
 * reads in that same order, so both methods must change together.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class BibleCitations(
  var osisBibleBook: String?,
  var chapterStart: Int?,
  var verseStart: Int?,
  var chapterEnd: Int?,
  var verseEnd: Int?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<BibleCitations> {
    override fun createFromParcel(parcel: Parcel): BibleCitations {

      // Each nullable Int is preceded by a presence flag
      return BibleCitations(
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<BibleCitations?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(osisBibleBook)
    if (chapterStart == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(chapterStart!!)
    }
    if (verseStart == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(verseStart!!)
    }
    if (chapterEnd == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(chapterEnd!!)
    }
    if (verseEnd == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(verseEnd!!)
    }
  }

  // Formats as "Book chapter:verse–chapter:verse" or "Book chapter:verse-verse"; zero or null parts are skipped
  override fun toString(): String {
    var citationSubTitle: String = osisBibleBook ?: ""
    // Nothing after the book name is added unless chapterStart is set and nonzero, so a citation
    // with only verses prints just the book.
    if (this.chapterStart != null && this.chapterStart != 0) {
      citationSubTitle += " " + this.chapterStart
      if (this.verseStart != null && this.verseStart != 0) {
        citationSubTitle += ":" + this.verseStart
      }
      // Example: John, 3, 16, 4, 2 gives "John 3:16–4:2"; with chapterEnd null and verseEnd 18,
      // the else branch gives "John 3:16-18".
      if (this.chapterEnd != null && this.chapterEnd != 0) {
        citationSubTitle += "\u2013" + this.chapterEnd
        if (this.verseEnd != null && this.verseEnd != 0) {
          citationSubTitle += ":" + this.verseEnd
        }
      } else {
        if (this.verseEnd != null && this.verseEnd != 0) {
          citationSubTitle += "-" + this.verseEnd
        }
      }
    }
    return citationSubTitle
  }
}
