/*
 * Pairs the container and content labels of a type term; Parcelize makes it parcelable.
 */
package com.gartatix.android.jesusfilm.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TypeTerms(
        val container: LabelObject,
        val content: LabelObject
) : Parcelable
