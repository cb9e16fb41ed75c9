/*
 * Wraps the category collection read from the taxonomies key; parcelable via Parcelize.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaxonomiesObject(
    val taxonomies: TaxonomiesCollection
) :Parcelable
