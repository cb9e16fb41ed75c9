/*
 * Couples a wifi-box entry with its media component and language.
 */
package com.gartatix.android.jesusfilm.model

class MediaWifiBoxItem(
    mediaComponent: MediaComponent,
    mediaLanguage: LocalizedMediaLanguage,
    val wifiBoxItem: WifiBoxItem
) : MediaItemHolder<WifiBoxItem>(mediaComponent, mediaLanguage, wifiBoxItem) {
    val mediaIdPair: MediaIdPair = wifiBoxItem.mediaIdPair

    /**
     * JvmName avoids a JVM signature clash with the property's generated getter.
     */
    @JvmName("idPair")
    fun getMediaIdPair(): MediaIdPair = mediaIdPair

}
