/*
 * Generic holder pairing a MediaComponent and LocalizedMediaLanguage with extra info of type T.
 */
package com.gartatix.android.jesusfilm.model

open class MediaItemHolder<T>(
    open val mediaComponent: MediaComponent,
    open val mediaLanguage: LocalizedMediaLanguage,
    val info: T
)
