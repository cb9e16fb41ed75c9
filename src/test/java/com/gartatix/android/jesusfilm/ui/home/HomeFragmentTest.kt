/*
 * Drives Home in a Robolectric-run app. It seeds a favorite and a fully downloaded video through
 * UserRepository and sets a Remote Config default before SyncedApp starts the main activity. It
 * then waits with eventually until each row's RecyclerView lists the expected titles. Taps on row
 * headers are checked against the NavController destination, popping back each time. The second
 * test takes the row's ItemSnapHelper from its fling listener and queries it against the row's
 * layout manager.
 */
package com.gartatix.android.jesusfilm.ui.home

import android.view.View
import android.widget.TextView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.ui.SyncedApp
import com.gartatix.android.jesusfilm.ui.eventually
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.tap
import com.gartatix.android.jesusfilm.ui.titles
import com.gartatix.android.jesusfilm.util.SurveyHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Job 3: Home's rows, from the synced catalogue and the user's own videos, their "more" links, and
 * the survey card that Remote Config offers.
 */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {
    @Test
    fun rowsShowTheCatalogueAndTheUsersVideosAndMoreOpensTheirScreens() {
        // Set as a default before the app starts, so the survey handler finds this JSON under
        // keySurvey; the banner header asserted below is the surveyHeader value here.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(SurveyHandler.keySurvey to
            """{"active": true, "surveyId": "s1", "surveyMonkeyHashAndroid": "h1", "surveyHeader": "How do you like the films?"}"""))
        val user = UserRepository(RuntimeEnvironment.getApplication())
        // runBlocking lets both writes finish before the app starts, so the bookmarks and
        // downloads rows have data on their first load.
        runBlocking {
            user.addFavorite("FM-Well", "529")
            user.insertDownload(Download("FM-Emmaus", "529", Download.DownloadType.LOW, DownloadStatus.STATUS_FULLY_DOWNLOADED))
        }
        val main = SyncedApp.start().get()
        val rows = (main.screen as HomeFragment).binding
        // Rows fill asynchronously after the sync, so eventually retries these four assertions
        // until they pass together.
        eventually {
            assertEquals(listOf("The Fishermen", "Village Stories", "A Road to Emmaus", "Water from the Well"),
                titles(rows.videoListFeatured.videoRecyclerView))
            assertEquals(listOf("Harvest Field", "The Sower's Year", "The Lamp on the Hill"), titles(rows.videoListClassic.videoRecyclerView))
            assertEquals(listOf("Water from the Well"), titles(rows.videoListBookmarks.videoRecyclerView))
            assertEquals(listOf("A Road to Emmaus"), titles(rows.videoListDownloads.videoRecyclerView))
        }
        // Nothing watched yet, and no playlists while logged out.
        assertEquals(View.GONE, rows.videoListRecents.root.visibility)
        assertEquals(View.GONE, rows.videoListPlaylists.root.visibility)

        val survey = main.findViewById<View>(R.id.surveyBanner)
        assertEquals("How do you like the films?", survey.findViewById<TextView>(R.id.txt_header).text.toString())
        // The card hides at once; the check after navigating shows the dismissal still holds when
        // Home is shown again.
        tap(survey.findViewById(R.id.btn_dismiss))
        assertEquals(View.GONE, survey.visibility)

        // Each header is tapped from Home, and popBackStack returns there, so every destination is
        // reached from the same start.
        for ((header, destination) in mapOf(
            rows.videoListBookmarks.titleLayout to R.id.favorites_dest,
            rows.videoListDownloads.titleLayout to R.id.downloads_dest
        )) {
            tap(header)
            assertEquals(destination, main.navController.currentDestination?.id)
            main.navController.popBackStack()
        }
        // Lets the pops finish and Home lay out again before the banner is looked up.
        HostDevice.settle()
        // Dismissed for good: Home shows again without the card.
        assertNull(main.findViewById<View>(R.id.surveyBanner)?.takeIf { it.isShown })
        // Featured's "more" opens the featured container's own details.
        tap(rows.videoListFeatured.titleLayout)
        assertEquals(R.id.video_details_dest, main.navController.currentDestination?.id)
        // The details screen gets the id as a navigation argument, so the back stack entry's
        // arguments carry it.
        assertEquals("JFP-Featured", main.navController.currentBackStackEntry?.arguments?.getString("mediaComponentId"))
    }

    /** ItemSnapHelper on a row: a card snaps to the row's start, but not once the last card shows. */
    @Test
    fun rowsSnapACardToTheirStartExceptAtTheEnd() {
        val main = SyncedApp.start().get()
        val row = (main.screen as HomeFragment).binding.videoListFeatured.videoRecyclerView
        // All four cards must be bound before scrolling, or findViewByPosition(0) could return
        // null.
        eventually { assertEquals(4, row.adapter!!.itemCount) }
        val snap = row.onFlingListener as ItemSnapHelper
        val layout = row.layoutManager!!

        // After a 100 px scroll, the first card's start is 100 px past the row's start. The helper
        // picks that card and asks for -100 px horizontally and 0 vertically to bring its start
        // back.
        row.scrollBy(100, 0)
        val first = layout.findViewByPosition(0)!!
        assertEquals(first, snap.findSnapView(layout))
        assertArrayEquals(intArrayOf(-100, 0), snap.calculateDistanceToFinalSnap(layout, first))

        // A large scroll reaches the end, where the last card is shown, so findSnapView gives null
        // and nothing pulls the row back.
        row.scrollBy(10_000, 0)
        assertNull(snap.findSnapView(layout))
    }
}
