/*
 * Plain mutable holder of a language id, its name and a metadata language tag.
 */
package com.gartatix.android.jesusfilm.model

class MediaLanguageTranslation(var languageId: String, var name: String, var metadataLanguageTag: String) {
}
