package com.gartatix.android.jesusfilm

import android.app.Service
import android.app.job.JobScheduler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import androidx.core.app.JobIntentService
import com.google.firebase.FirebaseApp
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/**
 * The device's part that Robolectric leaves out, so that WorkManager runs the app's work as on a
 * phone: the app's process is named after its package (WorkManager runs work only in the default
 * process) and the network is validated (the app's work needs a CONNECTED network). The media
 * player plays the files it is given (Robolectric's plays only sources it was told about). Also
 * the device's storage (4 GiB free), its job scheduler running the app's JobIntentService work
 * ([runJobs], during [settle]) and its Wi-Fi state changes ([wifi]); for the launcher and the
 * tests that need them, a device's fingerprint and Firebase start ([start]) and real service
 * binding ([bindRealServices]).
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
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        // A path on no external volume (the app's internal files) has an unknown storage state.
        ShadowEnvironment.setExternalStorageState(File("/"), Environment.MEDIA_UNKNOWN)
    }

    /**
     * Reports the Wi-Fi network connected or disconnected, as the device does when its Wi-Fi state
     * changes: it becomes the active network and the network callbacks hear of it.
     */
    @JvmStatic
    fun wifi(connected: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI)
        for (callback in shadowOf(connectivity).networkCallbacks.toList()) {
            if (connected) callback.onAvailable(network) else callback.onLost(network)
        }
    }

    /**
     * Runs the work the app has enqueued with the job scheduler for a JobIntentService (the app's
     * DownloadService), as the device does: the service is created, handed each piece of work as it
     * comes, and destroyed when none is left.
     */
    @JvmStatic
    fun runJobs() {
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)
        val handleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        handleWork.isAccessible = true
        fun work(service: String) = scheduler.allPendingJobs.filter { it.service.className == service }
        val services = scheduler.allPendingJobs.map { it.service.className }.distinct()
            .filter { JobIntentService::class.java.isAssignableFrom(Class.forName(it)) }
        for (name in services) {
            val controller = Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create()
            while (work(name).isNotEmpty()) {
                for (job in work(name)) {
                    scheduler.cancel(job.id)
                    handleWork.invoke(controller.get(), Intent().setComponent(job.service))
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
            controller.destroy()
        }
    }

    /**
     * Lets [millis] of the device's time pass (Robolectric's clock moves only when told), in steps,
     * while the app's threads run; a playing player plays on.
     */
    @JvmStatic
    fun pass(millis: Long) {
        for (step in 0 until millis / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        settle()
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
            runJobs()
            Thread.sleep(50)
            quiet = if (busy() || !shadowOf(Looper.getMainLooper()).isIdle) 0 else quiet + 1
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lets the device run until [condition] holds, for at most a minute: work handed from thread to
     * thread (such as a download queued, then run by the job scheduler) can look idle in between.
     */
    @JvmStatic
    fun settleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "the device did not reach the state waited for" }
            settle(1)
        }
    }

    /** Lets the device run until the first start's catalogue sync (DratevanWorker) has written its time. */
    @JvmStatic
    fun settleUntilSynced() = settleUntil {
        RuntimeEnvironment.getApplication().getSharedPreferences("jfm_common_preferences", 0).contains("KEY_LAST_SYNC_TIME")
    }

    /** A pool thread that is running (a task, or a call waiting for its answer). */
    private fun busy(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
        thread != Thread.currentThread() && thread.state == Thread.State.RUNNABLE && stack.any {
            it.methodName == "run" && it.className.let { c ->
                c == "java.util.concurrent.ThreadPoolExecutor\$Worker" || c == "kotlinx.coroutines.scheduling.CoroutineScheduler\$Worker"
            }
        }
    }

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
}
