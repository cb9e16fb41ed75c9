package com.gartatix.android.jesusfilm

import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import java.net.URI
import standin.AccountsServer
import standin.CatalogueServer
import standin.EnvironmentsServer
import standin.EventTrackerServer
import standin.SyncGatewayServer

/**
 * The stand-in servers on this machine, started once per JVM, and the app's URL settings pointed at
 * them (settings are per app, so each test or launch sets them again).
 */
object StandinServers {
    val catalogue: CatalogueServer by lazy { CatalogueServer.start(File("stubs/data/catalogue"), 0) }
    val environments: EnvironmentsServer by lazy {
        EnvironmentsServer.start(File("stubs/data/environments"), URI(catalogue.baseUrl()).port, 0)
    }
    val eventTracker: EventTrackerServer by lazy { EventTrackerServer.start(0) }
    val syncGateway: SyncGatewayServer by lazy { SyncGatewayServer.start(File("target/standin/sync-gateway"), 0) }
    val accounts: AccountsServer by lazy {
        AccountsServer.start(File("stubs/data/accounts"), File("target/standin/accounts"), 0, syncGateway)
    }

    @JvmStatic
    fun startAll() {
        SystemPreferences.getInstance().setDratevanUrl(catalogue.baseUrl())
        SystemPreferences.getInstance().setEnvironmentsUrl(environments.url("environments.json"))
        SystemPreferences.getInstance().setEventTrackerUrl(eventTracker.baseUrl())
        SystemPreferences.getInstance().setNexusUrl(accounts.baseUrl())
        SystemPreferences.getInstance().setCouchbaseUrl(syncGateway.baseUrl())
    }
}
