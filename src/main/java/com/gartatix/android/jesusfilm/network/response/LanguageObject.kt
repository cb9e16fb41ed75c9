/*
 * Holds one language record from a network response and passes it between Android components as a
 * Parcelable. asMediaLanguage turns it into the app's MediaLanguage model. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each nullable nested object
 * is preceded by an int flag.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.gartatix.android.jesusfilm.model.MediaLanguage

@Suppress("unused")
// model class to serialize and deserialize object
data class LanguageObject(
    var languageId: Int,
    var iso3: String,
    var bcp47: String,
    var counts: LanguageCountsObject?,
    var audioPreview: AudioPreviewObject?,
    var primaryCountryId: String,
    var name: String,
    var nameNative: String,
    var metadataLanguageTag: String
) : Parcelable {

    fun asMediaLanguage(): MediaLanguage {
        // The id is passed as a string. If counts, its speakerCount or that value is null, the
        // speaker count becomes -1. A missing audioPreview gives a null url.
        return MediaLanguage(
            languageId.toString(),
            name,
            nameNative,
            iso3,
            bcp47,
            counts?.speakerCount?.value ?: -1,
            audioPreview?.url,
            primaryCountryId
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(languageId)
        dest.writeString(iso3)
        dest.writeString(bcp47)
        // Writes 0 or 1 as a presence marker so createFromParcel knows whether a
        // LanguageCountsObject follows. audioPreview uses the same scheme below.
        if (counts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // counts is a var, so Kotlin cannot smart-cast it after the null test, and !! is
            // needed to call into it.
            counts!!.writeToParcel(dest, flags)
        }
        if (audioPreview == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            audioPreview!!.writeToParcel(dest, flags)
        }
        dest.writeString(primaryCountryId)
        dest.writeString(name)
        dest.writeString(nameNative)
        // metadataLanguageTag is written last, so it must also be the last string read back.
        dest.writeString(metadataLanguageTag)
    }

    companion object CREATOR : Parcelable.Creator<LanguageObject> {
        override fun createFromParcel(source: Parcel): LanguageObject {
            // Arguments are evaluated top to bottom, matching the write order: id, iso3, bcp47,
            // flagged counts, flagged audioPreview, then four strings. If readString returns null,
            // the !! throws instead of building the object.
            return LanguageObject(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() == 0) {
                    null
                } else {
                    LanguageCountsObject.CREATOR.createFromParcel(
                        source
                    )
                },
                if (source.readInt() == 0) {
                    null
                } else {
                    AudioPreviewObject.CREATOR.createFromParcel(
                        source
                    )
                },
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LanguageObject?> {
            return arrayOfNulls(size)
        }
    }
}
