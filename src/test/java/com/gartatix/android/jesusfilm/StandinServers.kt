package com.gartatix.android.jesusfilm

import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import standin.CatalogueServer
import standin.WifiBoxServer

/**
 * The stand-in servers on this machine, started once per JVM, and the app's URL settings pointed at
 * them (settings are per app, so each test or launch sets them again).
 */
object StandinServers {
    val catalogue: CatalogueServer by lazy { CatalogueServer.start(File("stubs/data/catalogue"), 0) }
    val wifiBox: WifiBoxServer by lazy { WifiBoxServer.start(File("stubs/data/wifibox"), 0) }

    @JvmStatic
    fun startAll() {
        val prefs = SystemPreferences.getInstance()
        prefs.setDratevanUrl(catalogue.baseUrl())
        // The catalogue stand-in is also the media host, for streams and downloads.
        prefs.setMediaStreamUrl(catalogue.baseUrl())
        prefs.setMediaDownloadUrl(catalogue.baseUrl())
        // The Wi-Fi media box is this machine's box stand-in, found once Wi-Fi is reported connected.
        prefs.setWifiBoxEndpoint("${wifiBox.host()} 127.0.0.1 content/media.json media.json")
    }
}
