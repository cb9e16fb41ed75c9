/*
 * Holds a resource count plus optional lists of countries, languages and media components, and
 * copies them to and from an Android Parcel. writeToParcel writes the count, then each list in the
 * order countries, languages, components, and the Parcel constructor reads that same sequence
 * back. The two must change together, because a Parcel has no field names and values are matched
 * only by position. ResponseObject reaches this class through CREATOR when it rebuilds itself.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

data class ResourceObject(
    val resourceCount: Int,
    val mediaCountries: List<CountryObject>?,
    val mediaLanguages: List<LanguageObject>?,
    val mediaComponents: List<MediaObject>?
) : Parcelable {
    // Each list is stored as a presence flag, followed by its size and items when present
    constructor(parcel: Parcel) : this(
        resourceCount = parcel.readInt(),
        mediaCountries = parcel.readInt().let { hasCountries ->
            when(hasCountries != 0) {
                // A nonzero flag means a size follows, then that many items. For example, flag 1
                // and size 2 produce two CountryObjects. An empty list is written as flag 1 with
                // size 0, so it comes back as an empty list, not null.
                true -> parcel.readInt().let { countrySize ->
                    List(countrySize) { CountryObject.CREATOR.createFromParcel(parcel) }
                }
                // A zero flag means the list was null when written, and no size follows it.
                false -> null
            }
        },
        mediaLanguages = parcel.readInt().let { hasLanguages ->
            when(hasLanguages != 0) {
                true -> parcel.readInt().let { languageSize ->
                    List(languageSize) { LanguageObject.CREATOR.createFromParcel(parcel) }
                }
                false -> null
            }
        },
        mediaComponents = parcel.readInt().let { hasComponents ->
            when(hasComponents != 0) {
                true -> parcel.readInt().let { componentSize ->
                    List(componentSize) { MediaObject.CREATOR.createFromParcel(parcel) }
                }
                false -> null
            }
        }
    )

    /**
     * Each item is written by its own writeToParcel and read back by its class's CREATOR, so those
     * two methods in the item classes must also agree.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resourceCount)
        when (mediaCountries) {
            null -> {
                parcel.writeInt(0)
            }
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(mediaCountries.size)
                mediaCountries.forEach { country ->
                    country.writeToParcel(parcel, flags)
                }
            }
        }
        when (mediaLanguages) {
            null -> {
                parcel.writeInt(0)
            }
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(mediaLanguages.size)
                mediaLanguages.forEach { language ->
                    language.writeToParcel(parcel, flags)
                }
            }
        }
        when (mediaComponents) {
            null -> {
                parcel.writeInt(0)
            }
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(mediaComponents.size)
                mediaComponents.forEach { media ->
                    media.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, its static holder field carries the name that
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<ResourceObject> {
        override fun createFromParcel(parcel: Parcel): ResourceObject {
            return ResourceObject(parcel)
        }

        override fun newArray(size: Int): Array<ResourceObject?> {
            return arrayOfNulls(size)
        }
    }
}
