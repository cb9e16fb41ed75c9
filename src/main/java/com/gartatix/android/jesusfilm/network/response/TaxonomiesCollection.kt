/*
 * Holds the five taxonomy categories, each nullable when absent; Parcelize generates the
 * Parcelable implementation.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaxonomiesCollection(
    val contentTypes: ContentTypesObject?,
    val genres: GenresObject?,
    val osisBibleBooks: BibleBooksObject?,
    val subTypes: SubTypesObject?,
    val types: TypesObject?
) : Parcelable
