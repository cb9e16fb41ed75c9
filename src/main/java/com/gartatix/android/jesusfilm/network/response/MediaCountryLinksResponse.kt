/*
 * Models a parsed response whose "_embedded" object holds, for each country, lists of suggested
 * and spoken languages, and flattens those lists into SuggestedLanguage and SpokenLanguage rows
 * tagged with the country id. Every nested type is Parcelable, and the outer type sends itself
 * across a Parcel by delegating to each child type in turn. Each type writes its fields in a fixed
 * order, and its Parcel constructor reads them back in that same order. Lists go out as a count
 * followed by the items, and nested objects carry no marker of their own, so any change to a write
 * order needs the matching change to its read.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.SpokenLanguage
import com.gartatix.android.jesusfilm.model.SuggestedLanguage

data class MediaCountryLinksResponse(@SerializedName("_embedded") val embedded: MediaCountryLinkObject) :
        Parcelable {
    /**
     * Builds one flat list in country order, then item order, turning the integer language id into
     * a string. Example: country "A" with items (7, rank 1) and (9, rank 2) yields
     * SuggestedLanguage("A", "7", 1) and SuggestedLanguage("A", "9", 2). No countries, or no
     * suggested items, gives an empty list.
     */
    fun asSuggestedLanguageLinks(): List<SuggestedLanguage> {
        val list = mutableListOf<SuggestedLanguage>()
        // The list that map returns is discarded; rows reach the result only through addAll.
        embedded.mediaCountriesLinks.map { countryLink ->
            list.addAll(countryLink.linkedMediaLanguages.suggested.map
            { suggestedLanguageItem ->
                SuggestedLanguage(countryLink.countryId, suggestedLanguageItem.languageId.toString(), suggestedLanguageItem.languageRank)
            }
            )
        }
        return list
    }

    /**
     * Builds the spoken rows the same way as the suggested ones, carrying the speaker count where
     * the suggested rows carry the rank.
     */
    fun asSpokenLanguageLinks(): List<SpokenLanguage> {
        val list = mutableListOf<SpokenLanguage>()
        embedded.mediaCountriesLinks.map { countryLink ->
            list.addAll(countryLink.linkedMediaLanguages.spoken.map
            { spokenLanguageItem ->
                SpokenLanguage(countryLink.countryId, spokenLanguageItem.languageId.toString(), spokenLanguageItem.speakerCount)
            }
            )
        }
        return list
    }


    /**
     * Reads the embedded object straight from the current position, with no null flag, because
     * writeToParcel writes it inline without one.
     */
    constructor(parcel: Parcel) : this(
            MediaCountryLinkObject.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        embedded.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds the per-country entries; its parcel data is the entry count followed by each entry's
     * own data.
     */
    data class MediaCountryLinkObject(val mediaCountriesLinks: List<CountryLinkObjects>) : Parcelable {
        // Parcel layout: item count followed by each item's own parcel data
        constructor(parcel: Parcel) : this(
                List(parcel.readInt()) { CountryLinkObjects.CREATOR.createFromParcel(parcel) }
        ) {
        }

        /**
         * The count must come first, since the Parcel constructor uses it as the size of the list
         * it rebuilds.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mediaCountriesLinks.size)
            for (countryLink in mediaCountriesLinks) {
                countryLink.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MediaCountryLinkObject> {
            override fun createFromParcel(parcel: Parcel): MediaCountryLinkObject {
                return MediaCountryLinkObject(parcel)
            }

            override fun newArray(size: Int): Array<MediaCountryLinkObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is the country id string and then the language links. The constructor reads
     * them in that order, and the !! throws NullPointerException if a null string sits at that
     * position.
     */
    data class CountryLinkObjects(val countryId: String,
                                  val linkedMediaLanguages: LanguageLinks) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString()!!,
                LanguageLinks.CREATOR.createFromParcel(parcel)) {

        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(countryId)
            linkedMediaLanguages.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CountryLinkObjects> {
            override fun createFromParcel(parcel: Parcel): CountryLinkObjects {
                return CountryLinkObjects(parcel)
            }

            override fun newArray(size: Int): Array<CountryLinkObjects?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is the suggested count and items, then the spoken count and items.
     */
    data class LanguageLinks(
            val suggested: List<SuggestedLanguageItem>,
            val spoken: List<SpokenLanguageItem>
    ) : Parcelable {
        /**
         * Kotlin evaluates these arguments left to right, so all suggested items are consumed
         * before the spoken count is read.
         */
        constructor(parcel: Parcel) : this(
                List(parcel.readInt()) { SuggestedLanguageItem.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { SpokenLanguageItem.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(suggested.size)
            for (item in suggested) {
                item.writeToParcel(parcel, flags)
            }
            parcel.writeInt(spoken.size)
            for (item in spoken) {
                item.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LanguageLinks> {
            override fun createFromParcel(parcel: Parcel): LanguageLinks {
                return LanguageLinks(parcel)
            }

            override fun newArray(size: Int): Array<LanguageLinks?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * The fields are written as id and then rank. Both are Int, so swapping the order on one side
     * would silently exchange the values rather than fail.
     */
    data class SuggestedLanguageItem(
            val languageId: Int,
            val languageRank: Int
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(languageId)
            parcel.writeInt(languageRank)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SuggestedLanguageItem> {
            override fun createFromParcel(parcel: Parcel): SuggestedLanguageItem {
                return SuggestedLanguageItem(parcel)
            }

            override fun newArray(size: Int): Array<SuggestedLanguageItem?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * The fields are written as id and then speaker count. Both are Int, so the read and write
     * order must stay aligned or the values swap without error.
     */
    data class SpokenLanguageItem(
            val languageId: Int,
            val speakerCount: Int
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(languageId)
            parcel.writeInt(speakerCount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SpokenLanguageItem> {
            override fun createFromParcel(parcel: Parcel): SpokenLanguageItem {
                return SpokenLanguageItem(parcel)
            }

            override fun newArray(size: Int): Array<SpokenLanguageItem?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Recreates the response through the Parcel constructor, which reads the embedded object's
     * data in place.
     */
    companion object CREATOR : Parcelable.Creator<MediaCountryLinksResponse> {
        override fun createFromParcel(parcel: Parcel): MediaCountryLinksResponse {
            return MediaCountryLinksResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaCountryLinksResponse?> {
            return arrayOfNulls(size)
        }
    }


}
