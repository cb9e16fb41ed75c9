package com.gartatix.android.jesusfilm.ui.home

import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ui.SyncedApp
import com.gartatix.android.jesusfilm.ui.eventually
import com.gartatix.android.jesusfilm.ui.go
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.tap
import com.gartatix.android.jesusfilm.ui.titles
import com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
import com.gartatix.android.jesusfilm.ui.videoplayer.ExoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 13: playing a video records it as watched, and Home's recents row shows it, latest first. */
@RunWith(AppTestRunner::class)
class WatchHistoryTest {
    @Test
    fun playingAVideoPutsItFirstInRecents() {
        val main = SyncedApp.start().get()
        for (video in listOf("FM-Harvest", "FM-Fishermen", "FM-Harvest")) {
            main.go(MainNavDirections.videoDetailsAction(video))
            val details = main.screen as VideoDetailsFragment
            // Playing waits for the language the video is shown in.
            eventually { assertEquals("English", details.binding.videoDetailsBar!!.txtLanguageMedia.text.toString()) }
            tap(details.binding.btnPlay)
            // The play button only routes to the player.
            eventually {
                assertEquals(ExoPlayerActivity::class.java.name,
                    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
            }
            main.navController.popBackStack(R.id.home_dest, false)
            HostDevice.settle()
        }
        // Watched twice, the film is listed once, as the latest.
        eventually {
            assertEquals(listOf("Harvest Field", "The Fishermen"),
                titles((main.screen as HomeFragment).binding.videoListRecents.videoRecyclerView))
        }
    }
}
