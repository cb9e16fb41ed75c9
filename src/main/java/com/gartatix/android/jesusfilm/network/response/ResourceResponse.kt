/*
 * Gson builds this from the JSON "_embedded" object. The class can be parcelled by passing the
 * work on to ResponseObject, and asSearchResults flattens the nested resources into the app's
 * model types.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResourceResponse(
    @SerializedName("_embedded")
    val embedded: ResponseObject
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ResponseObject.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each list that is not null is mapped item by item through its conversion method, and a null
     * list stays null. The argument order here is components, languages, countries, which differs
     * from the field order in ResourceObject.
     */
    fun asSearchResults(): SearchResults {
        return SearchResults(
            embedded.resources.resourceCount,
            embedded.resources.mediaComponents?.map { component ->
                component.asMediaComponent()
            },
            embedded.resources.mediaLanguages?.map { language ->
                language.asMediaLanguage()
            },
            embedded.resources.mediaCountries?.map { country ->
                country.asMediaCountry()
            }
        )
    }

    /**
     * Only the embedded object's data is written, with no header, so the Parcel constructor reads
     * it back directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        embedded.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceResponse> {
        override fun createFromParcel(parcel: Parcel): ResourceResponse {
            return ResourceResponse(parcel)
        }

        override fun newArray(size: Int): Array<ResourceResponse?> {
            return arrayOfNulls(size)
        }
    }
}
