/*
 * Checks the Wi-Fi media box flow. When HostDevice reports Wi-Fi connected, MainActivity starts
 * WifiBoxActivity, which lists the box's videos grouped by language and can download one. setUp
 * builds both activities in that order before each test. The first test downloads a video from the
 * French group and compares its bytes with what the box serves. The second drops Wi-Fi, waits for
 * the screen to close, then asks DownloadManager for the same video and expects an error and no
 * file. Each test reads the download record back through UserRepository.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.network.download.DownloadMediaTask
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.ui.MainActivity
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 21: the Wi-Fi media box screen opens when Wi-Fi connects, lists the box's videos and downloads them. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WifiBoxTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp, which runs before each test; both tests reach the box screen through it.
     */
    private lateinit var box: WifiBoxActivity

    /** The box screen that MainActivity opens once the device reports Wi-Fi connected. */
    @Before
    fun setUp() {
        StandinServers.startAll()
        HostDevice.setUp()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        HostDevice.settle()
        // Wi-Fi connects only after MainActivity is up and settled, so the activity is there to
        // react and start the box screen.
        HostDevice.wifi(true)
        HostDevice.settle()
        // Skips other started intents up to the first one that targets WifiBoxActivity; first
        // throws if there is none.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == WifiBoxActivity::class.java.name }
        box = Robolectric.buildActivity(WifiBoxActivity::class.java, intent).setup().get()
        HostDevice.settle()
    }

    /**
     * Collects, depth first, the text of every shown view with [id]. Hidden matches are left out,
     * and any match is cast to TextView.
     */
    private fun texts(view: View, id: Int): List<String> = when {
        view.id == id && view.isShown -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Taps the group of [language] open, then the download button of its first video. */
    private fun tapDownloadIn(language: String) {
        // Depth-first search for the first TextView whose text equals [language].
        fun find(view: View): View? = if ((view as? TextView)?.text == language) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var header = find(box.findViewById(R.id.wifiBoxRecyclerView))!!
        // Climbs from the label to its first clickable ancestor, the header that opens the group.
        while (!header.isClickable) header = header.parent as View
        header.performClick()
        HostDevice.settle()
        // The download button is found by the progressBar id, and findViewById returns the first
        // view with that id in the tree.
        box.findViewById<View>(R.id.progressBar).performClick()
    }

    /**
     * Reads the record for FM-Emmaus with language id 496 from the user database, blocking until
     * it returns; it is null while no record exists.
     */
    private fun emmaus() = runBlocking { UserRepository(app).getDownload("FM-Emmaus", "496") }

    @Test
    fun theBoxScreenListsItsVideosByLanguageAndDownloadsOne() {
        val list = box.findViewById<View>(R.id.wifiBoxRecyclerView)
        // Three language groups, matching the subtitle's count of 5 videos in 3 languages.
        assertEquals(listOf("English", "French - Français", "Spanish - Español"), texts(list, R.id.section_header))
        // The whole decorView is searched, because the subtitle sits outside the list.
        assertEquals("5 videos • 3 languages", texts(box.window.decorView, R.id.headerSubtitle).single())

        tapDownloadIn("French - Français")
        // Waits until the record is marked downloaded before reading it again below.
        HostDevice.settleUntil { emmaus()?.isDownloaded == true }
        val download = emmaus()!!
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, download.downloadStatus)
        val url = "http://${StandinServers.wifiBox.host()}/videos/FM-Emmaus_496.mp4"
        assertEquals(url, download.url)
        // The saved file must match, byte for byte, what the box serves at that URL.
        assertArrayEquals(URL(url).readBytes(), File(download.downloadPathAndFilename!!).readBytes())
    }

    @Test
    fun aDownloadFromTheLostBoxFailsAndTheScreenCloses() {
        HostDevice.wifi(false)
        // Losing Wi-Fi closes the box screen.
        HostDevice.settleUntil { box.isFinishing }
        val url = "http://${StandinServers.wifiBox.host()}/videos/FM-Emmaus_496.mp4"
        // Queued straight through DownloadManager after the screen has closed; the test then waits
        // for the record to turn to an error.
        DownloadManager.getInstance(app).downloadWifiboxVideo(listOf(Download(MediaIdPair("FM-Emmaus", "496"), Download.DownloadType.WIFIBOX, url, 1000)))
        HostDevice.settleUntil { emmaus()?.isError == true }
        // A failed download leaves no file at the path the task would have written.
        assertFalse(File(DownloadMediaTask.getVideoFilename(app, "FM-Emmaus", "496")).exists())
    }
}
