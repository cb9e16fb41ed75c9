package com.gartatix.android.jesusfilm

import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.net.URI
import standin.AccountsServer
import standin.CatalogueServer
import standin.EnvironmentsServer
import standin.EventTrackerServer
import standin.SyncGatewayServer
import standin.WifiBoxServer

/**
 * The stand-in servers on this machine, started once per JVM, and the app's URL settings pointed at
 * them (settings are per app, so each test or launch sets them again).
 */
object StandinServers {
    val catalogue: CatalogueServer by lazy { CatalogueServer.start(File("stubs/data/catalogue"), 0) }
    val environments: EnvironmentsServer by lazy {
        EnvironmentsServer.start(File("stubs/data/environments"), URI(catalogue.baseUrl()).port, 0)
    }
    val remoteConfig: EnvironmentsServer by lazy {
        EnvironmentsServer.start(File("stubs/data/remote-config"), URI(catalogue.baseUrl()).port, 0)
    }
    val eventTracker: EventTrackerServer by lazy { EventTrackerServer.start(0) }
    val syncGateway: SyncGatewayServer by lazy { SyncGatewayServer.start(File("target/standin/sync-gateway"), 0) }
    val accounts: AccountsServer by lazy {
        AccountsServer.start(File("stubs/data/accounts"), File("target/standin/accounts"), 0, syncGateway)
    }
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
        prefs.setEnvironmentsUrl(environments.url("environments.json"))
        FirebaseRemoteConfig.setServerUrl(remoteConfig.url("config.json"))
        prefs.setEventTrackerUrl(eventTracker.baseUrl())
        prefs.setNexusUrl(accounts.baseUrl())
        prefs.setCouchbaseUrl(syncGateway.baseUrl())
    }
}
