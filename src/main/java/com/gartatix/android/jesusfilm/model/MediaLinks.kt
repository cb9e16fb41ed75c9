/*
 * Links one media component id to other component ids, given as a list or joined into a single
 * string by StringArrayConverter.
 */
package com.gartatix.android.jesusfilm.model

import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.database.converters.StringArrayConverter

data class MediaLinks(
    @SerializedName("mediaComponentId")
    val id: String = "-1",
    val linkedMediaComponentIds: ListObject) {

    fun getLinks(): List<String> = linkedMediaComponentIds.contains

    fun getLinksAsString() = StringArrayConverter().arrayToString(getLinks())
}
