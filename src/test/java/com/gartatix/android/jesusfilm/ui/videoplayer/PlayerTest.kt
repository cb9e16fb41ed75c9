package com.gartatix.android.jesusfilm.ui.videoplayer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 6, 9 and 7: play a film from its details, pick its subtitles, and no cast device here. */
@RunWith(AppTestRunner::class)
class PlayerTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /** The app after its catalogue sync, on the details of [id], with the play button tapped. */
    private fun playFromDetails(id: String): Intent {
        StandinServers.startAll()
        HostDevice.setUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        HostDevice.settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(MainNavDirections.videoDetailsAction(id))
        HostDevice.settle()
        main.findViewById<View>(R.id.btn_play).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { app.nextStartedActivity }.first { it.component?.className == ExoPlayerActivity::class.java.name }
    }

    private fun player(activity: Activity): Player = activity.findViewById<PlayerView>(R.id.player_view).player!!

    @Test
    fun playFromDetailsStreamsTheFilmFromTheMediaHost() {
        val intent = playFromDetails("FM-Fishermen")
        val playInfo = intent.getParcelableExtra<PlayInfo>("VideoInfo")!!
        assertEquals(C.TYPE_HLS, intent.getIntExtra("contentType", -1))
        assertEquals(StandinServers.catalogue.baseUrl() + "hls/FM-Fishermen/529?apiSessionId=" + SystemPreferences.getInstance().apiSessionId,
            playInfo.uri)

        val activity = Robolectric.buildActivity(ExoPlayerActivity::class.java, intent).setup().get()
        HostDevice.settle()
        val player = player(activity)
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20)
            println("t=$it state " + player.playbackState + " pos " + player.currentPosition + " buffered " + player.bufferedPosition + " tracks " + player.currentTrackGroups.length + " error " + player.playerError)
        }
        println("state " + player.playbackState + " error " + player.playerError + " duration " + player.duration)
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(5_040_000L, player.duration)
    }
}
