/*
 * Describes a media language: names, codes, speaker count, optional audio preview URL and primary
 * country. It converts to and from Parcels through writeToParcel and Creator, to and from JSON
 * through Gson, and to MediaLanguageLegacy. The MediaLanguageId object is built once from the
 * string id when an instance is constructed.
 */
package com.gartatix.android.jesusfilm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId

class MediaLanguage(
    var mediaLanguageId: String = "",
    var name: String = "",
    var nameNative: String = "",
    var iso3: String = "",
    var bcp47: String = "",
    var speakerCount: Long = 0,
    var audioPreviewUrl: String? = null,
    var primaryCountryId: String = ""

) : Parcelable {
    /**
     * Computed only at construction, so mediaLanguageId must parse as an Int, or toInt throws
     * NumberFormatException. Reassigning mediaLanguageId later leaves this value unchanged.
     */
    val mediaLanguageIdObject: MediaLanguageId = MediaLanguageId.createFromStringFromWeb(mediaLanguageId.toInt())

    /**
     * With "-1" as the id, the parse above succeeds and gives -1.
     */
    constructor() : this("-1", "", "", "", "", 0, null, "")

    constructor(mediaLanguageId: String) : this(mediaLanguageId, "", "", "", "", 0, null, "")

    fun getNameWithNative(): String = formatLanguageName(this.name, this.nameNative)

    fun asMediaLanguageLegacy(): MediaLanguageLegacy = MediaLanguageLegacy(
        mediaLanguageIdObject,
        this.name,
        this.nameNative,
        this.iso3,
        this.bcp47,
        MediaCountryId.createFromStringFromWeb(primaryCountryId),
        this.audioPreviewUrl
    )

    /**
     * For "German" and "Deutsch" this returns "German - Deutsch". If the native name is blank or
     * equal to the translated name, it returns just the translated name.
     */
    fun formatLanguageName(
        languageNameTranslated: String,
        languageNameNative: String
    ): String = if (languageNameNative == languageNameTranslated || languageNameNative.isBlank()) {
        languageNameTranslated
    } else {
        "$languageNameTranslated - $languageNameNative"
    }

    fun toJson(): String = Gson().toJson(this)

    override fun describeContents(): Int = 0

    /**
     * The field order here must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaLanguageId)
        dest.writeString(name)
        dest.writeString(nameNative)
        dest.writeString(iso3)
        dest.writeString(bcp47)
        dest.writeLong(speakerCount)
        dest.writeString(audioPreviewUrl)
        dest.writeString(primaryCountryId)
    }

    class Creator : Parcelable.Creator<MediaLanguage> {
        override fun createFromParcel(parcel: Parcel): MediaLanguage {
            // Only audioPreviewUrl may come back null. Any other null string throws
            // NullPointerException.
            return MediaLanguage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MediaLanguage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaLanguage> = Creator()

        fun fromJson(string: String): MediaLanguage = Gson().fromJson(string, MediaLanguage::class.java)
    }
}
