/*
 * Holds one legacy favorite entry; @Parcelize generates the Parcelable code, so instances can be
 * written to a Parcel.
 */
package com.gartatix.android.jesusfilm.legacy.migrate.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OldFavorite(
        val id: String,
        val mediaComponentId: String,
        val mediaLanguageId: String,
        val timestamp: Long
) : Parcelable
