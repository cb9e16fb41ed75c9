package com.gartatix.android.jesusfilm

import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import java.net.URI
import standin.CatalogueServer
import standin.EnvironmentsServer
import standin.EventTrackerServer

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

    @JvmStatic
    fun startAll() {
        SystemPreferences.getInstance().setDratevanUrl(catalogue.baseUrl())
        SystemPreferences.getInstance().setEnvironmentsUrl(environments.url("environments.json"))
        SystemPreferences.getInstance().setEventTrackerUrl(eventTracker.baseUrl())
    }
}
