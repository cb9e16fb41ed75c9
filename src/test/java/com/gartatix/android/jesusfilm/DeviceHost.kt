package com.gartatix.android.jesusfilm

import android.os.Looper
import com.gartatix.android.jesusfilm.database.DratevanSync
import com.gartatix.android.jesusfilm.database.SyncState
import com.google.firebase.FirebaseApp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * The host's part that a device does and Robolectric does not, for the launcher and the tests of
 * jobs that need it.
 */
object DeviceHost {
    /**
     * A device's Build.FINGERPRINT: from here on the app's own code takes a device's paths where it
     * checks for Robolectric (the event tracker service, when it starts, posts to the network).
     * Firebase is initialized as Firebase's own provider does at a device's process start
     * (Robolectric installs no manifest providers).
     */
    @JvmStatic
    fun start() {
        ShadowBuild.setFingerprint("standin/device/device:15/host:user/release-keys")
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    /**
     * Services bind for real, as on a device (the app's event tracker binds its service when the
     * app starts): set before the test's application is created, cleared after the test class.
     */
    @JvmStatic
    fun bindRealServices(on: Boolean) {
        if (on) System.setProperty("robolectric.bindRealServices", "true") else System.clearProperty("robolectric.bindRealServices")
    }

    /**
     * The catalogue sync that the app's worker runs through WorkManager once the app has started
     * on a device (Robolectric runs no WorkManager job): DratevanSync, as the worker calls it.
     */
    @JvmStatic
    fun syncCatalogue() {
        var state: SyncState? = null
        DratevanSync.startSync(false, RuntimeEnvironment.getApplication(), object : DratevanSync.SyncStateChangeListener {
            override fun onSyncStateChanged(syncState: SyncState) { state = syncState }
        }) {}
        idleUntil(60) { state == SyncState.SUCCESS }
    }

    /** Runs the main looper until [done] holds, giving background work time; fails after [seconds]. */
    @JvmStatic
    fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
