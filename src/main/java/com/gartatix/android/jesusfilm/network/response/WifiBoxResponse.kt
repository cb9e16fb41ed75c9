/*
 * Holds a JSON response listing media asset locations, which Jackson fills while skipping unknown
 * properties, and turns it into WifiBoxItem values for the app. asWifiBoxItems maps each location
 * in order and puts defaults in place of missing fields. Both classes compare, hash and print by
 * their fields through the commons-lang builders, so two responses are equal when their asset
 * lists hold equal locations in the same order.
 */
package com.gartatix.android.jesusfilm.network.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.gartatix.android.jesusfilm.model.WifiBoxItem

import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder
import org.apache.commons.lang3.builder.ToStringStyle

@JsonIgnoreProperties(ignoreUnknown = true)
class WifiBoxResponse {
    @JvmField
    var mediaAssets: ArrayList<MediaAssetLocation>? = null

    fun asWifiBoxItems(): List<WifiBoxItem> {
        // A response with no mediaAssets gives an empty list instead of failing on the non-null
        // assertion below.
        if (mediaAssets == null) return emptyList()

        return mediaAssets!!.map {
            // Absent values become defaults: a location with only urlPath set gives an item with
            // an empty component id, language id "0", that path and size 0.
            WifiBoxItem(
                it.mediaComponentId ?: "",
                it.mediaLanguageId.toString(),
                it.urlPath ?: "",
                it.fileSizeInBytes ?: 0L
            )
        }
    }

    override fun toString(): String {
        return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append(mediaAssets).build()
    }

    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(mediaAssets).build()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other == null || javaClass != other.javaClass) return false

        val mediaAsset = other as WifiBoxResponse
        if (mediaAssets != mediaAsset.mediaAssets) return false
        return true
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class MediaAssetLocation {

        @JvmField
        var mediaComponentId: String? = null
        @JvmField
        var mediaLanguageId = 0
        @JvmField
        var urlPath: String? = null
        @JvmField
        var fileSizeInBytes: Long? = null

        /**
         * Hashes the same four fields that equals compares, so equal locations always produce
         * equal hash codes.
         */
        override fun hashCode(): Int {
            return HashCodeBuilder()
                .append(mediaComponentId)
                .append(mediaLanguageId)
                .append(urlPath)
                .append(fileSizeInBytes)
                .build()
        }

        override fun toString(): String {
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append(mediaComponentId).append(mediaLanguageId).append(urlPath).append(fileSizeInBytes).build()
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other == null || javaClass != other.javaClass) return false

            val mediaAsset = other as MediaAssetLocation
            if (mediaComponentId != mediaAsset.mediaComponentId) return false
            if (mediaLanguageId != mediaAsset.mediaLanguageId) return false
            if (urlPath != mediaAsset.urlPath) return false
            if (fileSizeInBytes != mediaAsset.fileSizeInBytes) return false
            return true
        }
    }
}
