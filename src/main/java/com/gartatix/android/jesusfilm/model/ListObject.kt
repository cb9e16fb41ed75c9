/*
 * Wraps a list of strings in a single property named contains.
 */
package com.gartatix.android.jesusfilm.model

data class ListObject(
    val contains: List<String>
)
