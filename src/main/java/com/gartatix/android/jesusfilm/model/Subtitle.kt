/*
 * Describes one subtitle track for a media component in one audio language. It is stored as a Room
 * row keyed by all three ids and passed between components as a Parcel. Any optional data bytes
 * travel with the parcel.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Table subtitle of the user database; SubtitleDao's query names the two id columns.
 */
@Entity(tableName = "subtitle", primaryKeys = ["media_component_id", "languageId", "subtitleLanguageId"])
class Subtitle(@ColumnInfo(name = "media_component_id") override val mediaComponentId: String,
               @ColumnInfo(name = "languageId") override val mediaLanguageId: String,
               val subtitleLanguageId: String,
               val languageName: String,
               val languageTag: String,
               val url: String,
               var data: ByteArray? = null
                ) : MediaItem(mediaComponentId, mediaLanguageId), Parcelable {

        /**
         * Fills every field with fixed sample values so the class can be built with no arguments.
         */
        constructor() : this("1_jf-0-0", "529", "529",
                "English", "en", "https://subtitles.example/529/1_jf-0-0/0-0-OT-529-31474.srt", null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        with(parcel) {
            writeString(mediaComponentId)
            writeString(mediaLanguageId)
            writeString(subtitleLanguageId)
            writeString(languageName)
            writeString(languageTag)
            writeString(url)
            // A null array is written as a marker that createByteArray reads back as null, so
            // unset data stays null.
            writeByteArray(data)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Subtitle> {
        override fun createFromParcel(parcel: Parcel): Subtitle {
            // Argument order must match the write order above, or string fields would be silently
            // swapped.
            return Subtitle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createByteArray())
        }

        override fun newArray(size: Int): Array<Subtitle?> {
            return arrayOfNulls(size)
        }
    }
}
