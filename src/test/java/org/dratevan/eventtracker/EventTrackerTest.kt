package org.dratevan.eventtracker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.IBinder
import android.os.Looper
import android.view.View
import com.fasterxml.jackson.databind.node.ObjectNode
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.videoplayer.ExoPlayerActivity
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.File
import java.nio.ByteBuffer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 29: the event tracker queues its reports on disk and posts them to the event service (its
 * stand-in here), and keeps them while the device is offline until the connection comes back.
 * The host is a device here: services bind for real and the app takes a device's paths.
 */
@RunWith(AppTestRunner::class)
class EventTrackerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val before = StandinServers.eventTracker.received().size

    private fun received(): List<ObjectNode> = StandinServers.eventTracker.received().drop(before)

    @Test
    fun aPlayAndAShareFromTheVideoDetailsReachTheEventService() {
        StandinServers.startAll()
        HostDevice.start()
        syncCatalogue()
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navController.navigate(MainNavDirections.videoDetailsAction("FM-Lamp"))
        idleUntil(20) { main.findViewById<View>(R.id.btn_share)?.isShown == true }
        // Drains every activity start recorded so far, so the wait below sees only starts made by
        // the two clicks.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

        main.findViewById<View>(R.id.btn_share).performClick()
        main.findViewById<View>(R.id.btn_play).performClick()
        idleUntil(20) { shadowOf(app).peekNextStartedActivity()?.component != null }
        val play = shadowOf(app).nextStartedActivity
        assertEquals(ExoPlayerActivity::class.java.name, play.component!!.className)
        // The player is built from the play click's own intent and taken through setup, pause,
        // stop and destroy before the test waits for reports.
        Robolectric.buildActivity(ExoPlayerActivity::class.java, play).setup().pause().stop().destroy()

        // Two reports are awaited, and each single then fails unless exactly one share report and
        // exactly one play report came in.
        idleUntil(20) { received().size >= 2 }
        val share = received().single { it["resource"].asText() == "share-events" }
        val played = received().single { it["resource"].asText() == "play-events" }
        assertEquals("FM-Lamp", share["mediaComponentId"].asText())
        assertEquals("FM-Lamp", played["mediaComponentId"].asText())
        assertTrue(played.has("mediaViewTimeInSeconds"))
    }

    @Test
    fun reportsMadeOfflineAreKeptAndSentWhenTheConnectionComesBack() {
        StandinServers.startAll()
        HostDevice.start()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current network info is kept so it can be set back when the connection returns.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        idleUntil(20) { boundService() != null }

        val tracker = EventTracker.getInstance()
        tracker.postReport(tracker.createShareEventReport("FM-Well", "529", "s", "Email", "VideoDetails"))
        val receiver = ComponentName(app, ConnectivityReceiver::class.java)
        idleUntil(20) { app.packageManager.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        Thread.sleep(500)
        assertEquals(emptyList<ObjectNode>(), received())
        // The queue file begins with a 16-byte header, so a length above 16 means at least one
        // report is stored after it.
        assertTrue("kept on disk", File(app.filesDir, "EventTrackerService.queue").length() > 16)

        // The device's part: the connection comes back, the system says so to the receiver, and
        // hands the service start that the receiver asks for to the running service.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records a started service instead of running it. This drains the recorded
        // starts up to the one with the connectivity extra, and first throws if none has it.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.hasExtra(EventTrackerService.INTENT_NETWORK_CONNECTIVITY) }
        boundService()!!.onStartCommand(start, 0, 1)

        idleUntil(20) { received().isNotEmpty() }
        assertEquals("FM-Well", received().single()["mediaComponentId"].asText())
        assertEquals("Email", received().single()["shareMethod"].asText())
    }

    @Test
    fun aQueueFileThatCannotBeReadStillLetsReportsReachTheEventService() {
        StandinServers.startAll()
        HostDevice.start()
        // A queue file cut short, as a write that the process did not finish leaves it: its header
        // gives a length of 4096 bytes, but only the 16-byte header is there.
        File(app.filesDir, "EventTrackerService.queue").writeBytes(ByteBuffer.allocate(16).putInt(4096).array())
        val service = Robolectric.buildService(EventTrackerService::class.java).create().get()

        val tracker = EventTracker.getInstance()
        service.put(tracker.createShareEventReport("FM-Well", "529", "s", "Email", "VideoDetails"))
        idleUntil(20) { received().any { it["mediaComponentId"]?.asText() == "FM-Well" } }
    }

    /** The running service, as a client that binds to it gets it. */
    private fun boundService(): EventTrackerService? {
        var service: EventTrackerService? = null
        app.bindService(Intent(app, EventTrackerService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                service = (binder as EventTrackerService.EventTrackerServiceBinder).service
            }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        // Idling the main looper delivers onServiceConnected before the return; if it hasn't come
        // by then, the result is null.
        shadowOf(Looper.getMainLooper()).idle()
        return service
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun bindRealServices() = HostDevice.bindRealServices(true)

        @AfterClass
        @JvmStatic
        fun bindShadowServices() = HostDevice.bindRealServices(false)
    }
}
