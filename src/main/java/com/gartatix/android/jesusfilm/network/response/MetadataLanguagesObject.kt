/*
 * Wraps the reading-language list found inside a response's embedded object.
 */
package com.gartatix.android.jesusfilm.network.response

import com.gartatix.android.jesusfilm.model.ReadingLanguage

class MetadataLanguagesObject(
    val metadataLanguageTags: List<ReadingLanguage>
)
