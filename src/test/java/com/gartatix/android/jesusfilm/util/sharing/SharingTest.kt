/*
 * Checks that sharing a film hands its link to other apps. One path goes through the system
 * chooser from the details screen's share button. The other goes through the app's own share
 * dialog, which lists the apps that accept plain text. Before each test, catalogue syncs from
 * StandinServers and builds MainActivity with onboarding done. navigate then opens the details of
 * FM-Lamp or a given destination with arguments, and tap clicks a view and runs the main looper.
 * Both tests expect the sent text to contain link.
 */
package com.gartatix.android.jesusfilm.util.sharing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Job 19: a film's link goes to the apps that share it. */
@RunWith(AppTestRunner::class)
class SharingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    /**
     * A fixed expected prefix: the share URL from Constants, then FM-Lamp/529 and a session id of
     * None rather than the one in preferences.
     */
    private val link = Constants.getDratevanShareUrl() + "FM-Lamp/529?apiSessionId=None"

    @Before
    fun catalogue() {
        StandinServers.startAll()
        syncCatalogue()
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * With no [args], [id] is ignored and the details of FM-Lamp open; otherwise [id] opens with
     * [args]. The wait for the share button applies only to the first case, because the condition
     * is already true whenever args are given.
     */
    private fun navigate(id: Int, args: Bundle? = null) {
        val nav = main.navController
        if (args == null) nav.navigate(MainNavDirections.videoDetailsAction("FM-Lamp")) else nav.navigate(id, args)
        idleUntil(20) { main.findViewById<View>(R.id.btn_share)?.isShown == true || args != null }
    }

    private fun tap(view: View) {
        view.performClick()
        // Idles the main looper so the click's posted work, such as starting an activity, has run
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFilmLinkGoesToTheShareChooser() {
        navigate(R.id.video_details_dest)
        // Cleared before the tap, so the analytics check below matches only the share.
        ShadowLog.clear()
        tap(main.findViewById(R.id.btn_share))

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        assertTrue("the share goes to the analytics stand-in",
            ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("FM-Lamp") })
    }

    @Test
    fun theShareSheetOffersTheAppsThatTakeTextAndSendsTheLinkToTheOneTapped() {
        // The device's part: one other app that shares plain text.
        val messenger = ComponentName("org.example.messenger", "org.example.messenger.ShareActivity")
        // Registers one activity with an ACTION_SEND filter for text/plain, so exactly one app
        // resolves for a text share.
        shadowOf(app.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(app.packageManager).addIntentFilterForActivity(messenger,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })

        navigate(R.id.video_details_dest)
        val details = main.screen as com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
        // The dialog takes the film and its language from the details view model, which is read
        // after the details have loaded.
        navigate(R.id.share_video_dest, Bundle().apply {
            putParcelable("mediaComponent", details.viewModel.mediaComponentValue)
            putParcelable("mediaLanguage", details.viewModel.mediaLanguage.value)
        })
        val grid = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.appsGrid)
        // A RecyclerView creates its item views only during layout, so it is measured and laid out
        // at 1000 by 1000 before its first child is tapped.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        // Only the app registered above is listed.
        assertEquals(1, grid.adapter!!.itemCount)
        tap(grid.getChildAt(0))

        val sent = shadowOf(app).nextStartedActivity
        // The tap sends the text straight to the tapped app through an explicit component, with no
        // chooser.
        assertEquals(messenger, sent.component)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
    }
}
