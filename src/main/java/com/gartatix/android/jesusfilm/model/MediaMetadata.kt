/*
 * Holds the localized text for one media item (title, two descriptions and optional study
 * questions) under a language tag, and passes it through Android Parcels. writeToParcel and
 * createFromParcel must use the same field order: mediaId, title, shortDescription,
 * longDescription, studyQuestions, tag.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable

class MediaMetadata(
    var mediaId: String,
    var title: String = "",
    var shortDescription: String = "",
    var longDescription: String = "",
    var studyQuestions: List<String>? = null,
    var metadataLanguageTag: String = "en"
) : Parcelable {
    // Computed once at construction; later changes to mediaId or the tag don't update it
    val key: String = "${mediaId}_$metadataLanguageTag"

    override fun toString(): String {
        val title = title
        // Keeps at most 20 characters, and minOf stops substring from throwing on short text: a
        // 5-character description stays whole, and a 50-character one is cut to 20.
        val shortDes = shortDescription.substring(0, minOf(shortDescription.length, 20))
        val longDes = longDescription.substring(0, minOf(longDescription.length, 20))
        return " { mediaId: $mediaId title: $title shortDescription: $shortDes longDescription: $longDes metadataLanguageTag: $metadataLanguageTag } \n"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeString(title)
        parcel.writeString(shortDescription)
        parcel.writeString(longDescription)
        parcel.writeStringList(studyQuestions)
        parcel.writeString(metadataLanguageTag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaMetadata> {
        override fun createFromParcel(parcel: Parcel): MediaMetadata {
            // Every string except studyQuestions is read with !!, so a null string here throws; a
            // null studyQuestions list is written as a null marker and comes back as null.
            val mediaId = parcel.readString()!!
            val title = parcel.readString()!!
            val shortDescription = parcel.readString()!!
            val longDescription = parcel.readString()!!
            val studyQuestions = parcel.createStringArrayList()
            val tag = parcel.readString()!!
            return MediaMetadata(mediaId, title, shortDescription, longDescription, studyQuestions, tag)
        }

        override fun newArray(size: Int): Array<MediaMetadata?> = arrayOfNulls(size)
    }
}
