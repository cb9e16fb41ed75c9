package com.gartatix.android.jesusfilm

import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import standin.CatalogueServer

/**
 * The stand-in servers on this machine, started once per JVM, and the app's URL settings pointed at
 * them (settings are per app, so each test or launch sets them again).
 */
object StandinServers {
    val catalogue: CatalogueServer by lazy { CatalogueServer.start(File("stubs/data/catalogue"), 0) }

    @JvmStatic
    fun startAll() {
        SystemPreferences.getInstance().setDratevanUrl(catalogue.baseUrl())
    }
}
