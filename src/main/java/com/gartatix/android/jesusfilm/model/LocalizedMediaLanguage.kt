package com.gartatix.android.jesusfilm.model

/**
 * @param mediaLanguage: A MediaLanguage object holding all the relevant language information
 * @param localizedName: Translated title for this language, eg: 片語
 * @param metadataLanguageTag: BCP47 Code used for getting localized metadata
 */
data class LocalizedMediaLanguage(
    private  val mediaLanguage: MediaLanguage,
    private val localizedName: String,
    val metadataLanguageTag: String
) {
    /**
     * Placeholder with an empty localized name and tag.
     */
    constructor() : this(MediaLanguage(), "", "")

    val medialanguageId = mediaLanguage.mediaLanguageId
    val mediaLanguageId = mediaLanguage.mediaLanguageId
    val name = localizedName
    val nameNative = mediaLanguage.nameNative
    /**
     * Built once at construction from the translated name and the native name.
     */
    val nameWithNative = mediaLanguage.formatLanguageName(localizedName, nameNative)
    val iso3 = mediaLanguage.iso3
    val bcp47 = mediaLanguage.bcp47
    val speakerCount = mediaLanguage.speakerCount
    val audioPreviewUrl = mediaLanguage.audioPreviewUrl
    val primaryCountryId = mediaLanguage.primaryCountryId

    /**
     * The translated name replaces the source language's name, so the copy carries the localized
     * title.
     */
    fun asMediaLanguage() = MediaLanguage(
        mediaLanguageId,
        localizedName,
        nameNative,
        iso3,
        bcp47,
        speakerCount,
        audioPreviewUrl,
        primaryCountryId
    )

}
