/*
 * Gson maps the JSON "_embedded" key onto the language-list wrapper.
 */
package com.gartatix.android.jesusfilm.network.response

import com.google.gson.annotations.SerializedName

data class ReadingLanguageResponse(
    @SerializedName("_embedded")
    val embeddedObject: MetadataLanguagesObject
)
