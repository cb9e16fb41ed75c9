/*
 * Opens About from the settings tab of a synced MainActivity and checks its title and text. It
 * then checks the share intent and the intent that starts the player. The tap helper clicks a view
 * and idles the main looper, so each navigation has finished before the next lookup.
 */
package com.gartatix.android.jesusfilm.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.ui.videoplayer.ExoPlayerActivity
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 27: About, from the settings: its text, sharing the app, and the video about us. */
@RunWith(AppTestRunner::class)
class AboutUsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsItsTextSharesTheAppAndPlaysTheVideoInTheFallbackLanguage() {
        StandinServers.startAll()
        syncCatalogue()
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        // A listening language of the user's own: the video about us still plays in the fallback.
        LanguagePreferences.getInstance(app).setMediaLanguageId("21028")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tap = { id: Int -> main.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tap(R.id.settings_dest)
        tap(R.id.btn_about)
        // Drains every activity started so far, so the next read of the queue returns the share
        // intent.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

        assertEquals(app.getString(R.string.about_us), main.title)
        assertTrue(main.findViewById<TextView>(R.id.textDescription2).text.isNotEmpty())

        tap(R.id.btn_share)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the app's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://videoapp.example/app"))

        tap(R.id.btn_watch)
        // The player starts after background work, so the test polls with peek, which leaves the
        // intent queued for the next line.
        idleUntil(20) { shadowOf(app).peekNextStartedActivity() != null }
        val play = shadowOf(app).nextStartedActivity
        assertEquals(ExoPlayerActivity::class.java.name, play.component!!.className)
        val info = play.getParcelableExtra<PlayInfo>("VideoInfo")!!
        assertEquals("2_0-Brand_Video", info.mediaComponent.mediaComponentId)
        // Language 529, not the 21028 set above.
        assertEquals("529", info.mediaLanguage.mediaLanguageId)
    }
}
