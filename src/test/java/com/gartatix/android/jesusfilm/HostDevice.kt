package com.gartatix.android.jesusfilm

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device's part that Robolectric leaves out, so that WorkManager runs the app's work as on a
 * phone: the app's process is named after its package (WorkManager runs work only in the default
 * process) and the network is validated (the app's work needs a CONNECTED network).
 */
object HostDevice {
    @JvmStatic
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Runs the main looper until it and the app's background threads (WorkManager, coroutines,
     * database and network calls) have been idle twice in a row, for at most [seconds].
     */
    @JvmStatic
    fun settle(seconds: Int = 20) {
        val end = System.currentTimeMillis() + seconds * 1000L
        var quiet = 0
        while (quiet < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            quiet = if (busy() || !shadowOf(Looper.getMainLooper()).isIdle) 0 else quiet + 1
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A pool thread that is running (a task, or a call waiting for its answer). */
    private fun busy(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
        thread != Thread.currentThread() && thread.state == Thread.State.RUNNABLE && stack.any {
            it.methodName == "run" && it.className.let { c ->
                c == "java.util.concurrent.ThreadPoolExecutor\$Worker" || c == "kotlinx.coroutines.scheduling.CoroutineScheduler\$Worker"
            }
        }
    }
}
