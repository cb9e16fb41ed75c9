/*
 * Plays a film opened from its details screen in ExoPlayerActivity, fed from the StandinServers
 * media host, and checks playback, subtitle choice and a failing stream. playFromDetails builds
 * MainActivity, waits for the catalogue sync, taps play, and builds the player activity from the
 * intent that MainActivity started. pickSubtitle does the same with the subtitle screen and hands
 * its result back to the player. HostDevice moves time forward between steps, and the player and
 * view model are read back from the activity after each one.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.language.SubtitleLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 6, 9 and 7: play a film from its details (on this device, as no Cast session is connected)
 * from the media host stand-in, and pick its subtitles.
 */
@RunWith(AppTestRunner::class)
class PlayerTest {
    /**
     * Shadow of the application, used to read the intents that activities start.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Consumes started intents in order until one targets [activity]. Earlier intents are dropped,
     * and first throws if the sequence ends without a match.
     */
    private fun started(activity: Class<*>): Intent =
        generateSequence { app.nextStartedActivity }.first { it.component?.className == activity.name }

    /** The player that the play button on the details of [id] opens, after the catalogue sync. */
    private fun playFromDetails(id: String): ExoPlayerActivity {
        HostDevice.setUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The details of the film can only be found once the catalogue has synced.
        HostDevice.settleUntilSynced()
        main.navController.navigate(MainNavDirections.videoDetailsAction(id))
        HostDevice.settle()
        main.findViewById<View>(R.id.btn_play).performClick()
        HostDevice.settle()
        // Robolectric does not launch a started intent by itself, so the player activity is built
        // from that intent here.
        return Robolectric.buildActivity(ExoPlayerActivity::class.java, started(ExoPlayerActivity::class.java)).setup().get()
    }

    private fun player(activity: ExoPlayerActivity): Player = activity.findViewById<PlayerView>(R.id.player_view).player!!

    private fun viewModel(activity: ExoPlayerActivity) = ViewModelProvider(activity).get(ExoPlayerViewModel::class.java)

    /** Picks the subtitle row showing [name] in the subtitle screen that the player's button opens. */
    private fun pickSubtitle(player: ExoPlayerActivity, name: String) {
        player.findViewById<View>(R.id.exo_subtitle_select).performClick()
        val request = started(SubtitleLanguageSelectionActivity::class.java)
        val selection = Robolectric.buildActivity(SubtitleLanguageSelectionActivity::class.java, request).setup().get()
        HostDevice.settle()
        // Depth-first search for the first TextView whose text equals [name].
        fun row(view: View): View? = if (view is TextView && view.text == name) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it)) } }
        var item = row(selection.findViewById(R.id.languageRecyclerView))!!
        // The label sits inside its row, so the loop climbs to the first clickable ancestor, which
        // is the view that takes the click.
        while (!item.isClickable) item = item.parent as View
        item.performClick()
        // A tap on a row finishes the selection screen with its result.
        assertTrue(selection.isFinishing)
        // Hands the selection's result code and data to the player, as the system does when the
        // player returns to the front.
        shadowOf(player).receiveResult(request, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        // The film loads again with its new subtitles, as quickly as this machine allows.
        HostDevice.pass(1000)
        // After the first 1000, waits a further 500 at a time while the player is buffering, at
        // most 20 times: 1000 + 20 × 500 = 11000 at most in all.
        repeat(20) { if (player(player).playbackState == Player.STATE_BUFFERING) HostDevice.pass(500) }
    }

    @Test
    fun playFromDetailsStreamsTheFilmFromTheMediaHost() {
        StandinServers.startAll()
        val activity = playFromDetails("FM-Fishermen")
        // The details screen passes the content type and the play info as extras; this stream is
        // HLS.
        assertEquals(C.TYPE_HLS, activity.intent.getIntExtra("contentType", -1))
        // The stream URI joins the catalogue's base URL, the film's path and the session id kept
        // in preferences.
        assertEquals(StandinServers.catalogue.baseUrl() + "hls/FM-Fishermen/529?apiSessionId=" + SystemPreferences.getInstance().apiSessionId,
            activity.intent.getParcelableExtra<PlayInfo>("VideoInfo")!!.uri)

        // Gives the player time to load the playlist and begin playing.
        HostDevice.pass(2000)
        val player = player(activity)
        assertEquals(Player.STATE_READY, player.playbackState)
        // The length asserted below, 5,040,000, equals 84 × 60 × 1000: the film's 84 minutes
        // counted in milliseconds.
        assertTrue(player.isPlaying && player.currentPosition > 0)
        // The stand-in's playlist gives the film's length, which the view model reports.
        assertEquals(5_040_000.0, viewModel(activity).mediaLength, 0.0)

        activity.findViewById<View>(R.id.exo_pause).performClick()
        assertTrue(!player.isPlaying)
        activity.findViewById<View>(R.id.exo_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickedSubtitleIsShownAndOffRemovesIt() {
        StandinServers.startAll()
        val activity = playFromDetails("FM-Fishermen")
        pickSubtitle(activity, "French")
        // The subtitle URL joins the catalogue's base URL, the film id and the picked language's
        // id.
        val player = player(activity)
        assertEquals(StandinServers.catalogue.baseUrl() + "subtitles/FM-Fishermen_496.vtt",
            player.currentMediaItem!!.playbackProperties!!.subtitles.single().uri.toString())
        assertEquals(Player.STATE_READY, player.playbackState)
        // Exactly one of the current track groups must hold text, and its first format carries the
        // subtitle's language.
        val text = (0 until player.currentTrackGroups.length).map { player.currentTrackGroups[it].getFormat(0) }
            .single { MimeTypes.isText(it.sampleMimeType) }
        assertEquals("fr", text.language)

        // Picking Off clears the view model's subtitle and reloads the item with no subtitles.
        pickSubtitle(activity, "Off")
        assertEquals(null, viewModel(activity).subtitle)
        assertTrue(player.currentMediaItem!!.playbackProperties!!.subtitles.isEmpty())
    }

    @Test
    fun failingStreamShowsRetry() {
        StandinServers.startAll()
        // A stream host that refuses connections.
        SystemPreferences.getInstance().setMediaStreamUrl("http://127.0.0.1:1/")
        // The stream URL is changed before playFromDetails runs, so the player is given the
        // failing host from the start.
        val activity = playFromDetails("FM-Fishermen")
        val retry = activity.findViewById<View>(R.id.retry_button)
        // Gives the player time to give up on the stream and show the retry button.
        HostDevice.pass(10000)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(Player.STATE_IDLE, player(activity).playbackState)

        // Retry hides the button at once and loads again, so the state moves from idle to
        // buffering.
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        assertEquals(Player.STATE_BUFFERING, player(activity).playbackState)
    }
}
