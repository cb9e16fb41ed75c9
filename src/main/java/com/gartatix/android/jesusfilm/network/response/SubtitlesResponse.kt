/*
 * Maps a Gson-parsed subtitle payload to Subtitle models. The JSON key languageId fills
 * mediaLanguageId. getSubtitles pairs each VTT entry with the response's media component and
 * language ids, turning the entry's numeric languageId into a string. It returns an empty list
 * when vtt is absent.
 */
package com.gartatix.android.jesusfilm.network.response

import com.google.gson.annotations.SerializedName
import com.gartatix.android.jesusfilm.model.Subtitle

data class SubtitlesResponse(
    val mediaComponentId: String,

    @SerializedName(value = "languageId")
    val mediaLanguageId: String,
    val subtitleUrls: SubtitleList
){
    fun getSubtitles(): List<Subtitle> {
        return subtitleUrls.vtt?.map {
            Subtitle(
                mediaComponentId,
                mediaLanguageId,
                it.languageId.toString(),
                it.languageName,
                it.languageTag,
                it.url
            )
        } ?: listOf()
    }

    inner class SubtitleList(
        val vtt: List<SubtitleObject>? = null
    )

    inner class SubtitleObject(
        val languageId: Int,
        val languageName: String,
        val languageTag: String,
        val url: String
    )
}
