/*
 * Fetches the item list from the WifiBox's base URL and endpoint, returning an empty list if
 * either is null. It also builds item download URLs from the same base.
 */
package com.gartatix.android.jesusfilm.network

import android.app.Application
import com.gartatix.android.jesusfilm.model.WifiBoxItem
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox

class WifiBoxRepository(application: Application) {

    private val wifiBoxClient: WifiBoxClient = WifiBoxClient()
    private val wifiBox: WifiBox = WifiBox.getInstance(application)

    private fun getWifiBoxApi(): WifiBoxApi? {
        wifiBox.baseUrl?.let { baseUrl ->
            return wifiBoxClient.getApi(baseUrl)
        }
        return null
    }

    suspend fun getItems(): List<WifiBoxItem> = getWifiBoxApi()?.let { api ->
        wifiBox.endpoint?.let { endPoint ->
            api.getItems(endPoint).asWifiBoxItems()
        }
    } ?: listOf()

    fun getFullUrlForItem(item: WifiBoxItem): String = "${wifiBox.baseUrl?.trimEnd('/')}${item.downloadUrl}"
}
