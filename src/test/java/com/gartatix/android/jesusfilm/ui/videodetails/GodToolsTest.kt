/*
 * Checks that the GodTools button on a film's details starts a chooser wrapping a view intent for
 * a knowgod.com study link, and that the chooser's callback logs the picked link to analytics. The
 * test syncs the catalogue from StandinServers and marks onboarding done first, so MainActivity
 * opens straight onto navigation. It then clicks the button and inspects the chooser that was
 * started. Last, it plays the system's part by building the callback broadcast itself and handing
 * it to GodToolsReceiver.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.view.View
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Job 33: the GodTools button opens the study through a chooser whose callback reports the app chosen. */
@RunWith(AppTestRunner::class)
class GodToolsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStudyOpensThroughTheChooserAndTheChosenAppIsReported() {
        StandinServers.startAll()
        syncCatalogue()
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navController.navigate(MainNavDirections.videoDetailsAction("FM-Lamp"))
        // Waits until the button is visible, because the details load after navigation and an
        // earlier click would find no button.
        idleUntil(20) { main.findViewById<View>(R.id.btn_god_tools)?.isShown == true }

        // Drains every activity started so far, so the next one read after the click is the
        // chooser and not an earlier start.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        main.findViewById<View>(R.id.btn_god_tools).performClick()
        idleUntil(20) { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val study = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, study.action)
        assertEquals("knowgod.com", study.data!!.host)
        assertEquals("/en/kgp/", study.data!!.path)
        // With no marketing cloud id yet, the link carries the app's own analytics id.
        assertEquals(AppAnalytics.getInstance().jfid, study.data!!.getQueryParameter("mcId"))

        // The system's part: the user picks an app, and the chooser's callback, an explicit
        // broadcast, reaches the receiver that the manifest declares.
        val callback = PendingIntent.getBroadcast(app, 0, Intent(app, GodToolsReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        // FLAG_NO_CREATE makes getBroadcast return only a PendingIntent that the app already made
        // for this receiver. Matching its sender with the single IntentSender among the chooser's
        // extras therefore shows that the chooser carries that callback.
        assertEquals(callback.intentSender, chooser.extras!!.keySet().map { chooser.extras!!.get(it) }.single { it is IntentSender })
        // Copies the PendingIntent's saved intent and adds the chosen component, as the system
        // does once the user picks an app.
        val broadcast = Intent(shadowOf(callback).savedIntent)
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.browser", "org.example.browser.Main"))
        // A null here would mean the manifest does not declare the receiver, and on a device the
        // explicit broadcast would never arrive.
        assertNotNull(app.packageManager.getReceiverInfo(broadcast.component!!, 0))
        // Clears the log so the check below can only match what the receiver writes.
        ShadowLog.clear()
        GodToolsReceiver().onReceive(app, broadcast)
        // Runs work the receiver posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains(study.dataString!!) })
    }
}
