/*
 * Runs the download path end to end against the servers from StandinServers. It covers the details
 * screen and its quality dialog, DownloadManager's queue, the file and subtitle rows it leaves,
 * offline playback in ExoPlayerActivity, and deletion. setUp starts the servers, prepares
 * HostDevice, starts MainActivity and settles until the catalogue sync is done, so every test
 * begins on a synced app. Downloads finish in the background, so the tests poll the film's row in
 * UserRepository with HostDevice.settleUntil and read its status and flags.
 */
package com.gartatix.android.jesusfilm.ui.downloads

import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.network.download.DownloadManager
import com.gartatix.android.jesusfilm.network.download.DownloadMediaTask
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.videoplayer.ExoPlayerActivity
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/** Job 11: download a film for offline from the media host stand-in, play it offline, delete it. */
@RunWith(AppTestRunner::class)
class DownloadsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fishermen = MediaIdPair("FM-Fishermen", "529")
    /**
     * A getter: each use builds a new UserRepository over the app context.
     */
    private val repo get() = UserRepository(app)
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        StandinServers.startAll()
        HostDevice.setUp()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        HostDevice.settleUntilSynced()
    }

    /**
     * Runs a navigation call and then settles, so the new screen's views exist before the test
     * looks them up.
     */
    private fun navigate(action: (androidx.navigation.NavController) -> Unit) {
        action(main.navController)
        HostDevice.settle()
    }

    /** Taps download on the film's details and picks low quality; returns the snackbar's text. */
    private fun downloadFromDetails(): String {
        navigate { it.navigate(MainNavDirections.videoDetailsAction(fishermen.mediaComponentId)) }
        // The download button opens a quality dialog; picking low quality starts the download or
        // shows why it was refused.
        main.findViewById<View>(R.id.btn_download).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.low_quality).performClick()
        HostDevice.settle()
        // Read after settling, so the snackbar already shows the result of the request.
        return main.findViewById<TextView>(R.id.snackbar_text).text.toString()
    }

    private fun download() = runBlocking { repo.getDownload(fishermen) }

    @Test
    fun aFilmDownloadsWithItsSubtitlesPlaysOfflineAndIsDeleted() {
        downloadFromDetails()
        HostDevice.settleUntil { download()?.isDownloaded == true }
        val download = download()!!
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, download.downloadStatus)
        val file = File(download.downloadPathAndFilename!!)
        // The file sits two folder levels below the app's private files folder.
        assertEquals(app.filesDir, file.parentFile.parentFile)
        // The saved bytes must equal what the catalogue server serves for this film and language.
        assertArrayEquals(URL(StandinServers.catalogue.baseUrl() + "dl/FM-Fishermen/529").readBytes(), file.readBytes())
        val subtitles = runBlocking { repo.getSubtitlesFromDb("FM-Fishermen", "529") }
        // The stored subtitle data must equal the text at the subtitle's own url.
        assertEquals(String(URL(subtitles.first().url).readBytes()), String(subtitles.first().data!!))

        // Offline: the stream host is gone, and the downloads screen plays the local file.
        SystemPreferences.getInstance().setMediaStreamUrl("http://127.0.0.1:1/")
        navigate { it.navigate(R.id.downloads_dest) }
        main.findViewById<View>(R.id.thumbnailView).performClick()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == ExoPlayerActivity::class.java.name }
        assertEquals(C.TYPE_OTHER, intent.getIntExtra("contentType", -1))
        // The player is handed the local file's path, not a stream address.
        assertEquals(file.path, intent.getParcelableExtra<PlayInfo>("VideoInfo")!!.uri)
        val player = Robolectric.buildActivity(ExoPlayerActivity::class.java, intent).setup().get()
        val playing = player.findViewById<PlayerView>(R.id.player_view).player!!
        HostDevice.pass(1000)
        // After the first 1000 come up to 20 more waits of 500 while buffering, so at most 11000
        // in all, in HostDevice.pass's units.
        repeat(20) { if (playing.playbackState == Player.STATE_BUFFERING) HostDevice.pass(500) }
        assertEquals(Player.STATE_READY, playing.playbackState)

        // Deleting must remove both the file and the user database row.
        DownloadManager.getInstance(app).deleteDownload(fishermen)
        HostDevice.settle()
        assertFalse(file.exists())
        assertNull(download())
    }

    @Test
    fun theDownloadsScreenHidesItsEmptyMessageOnceADownloadIsListed() {
        navigate { it.navigate(R.id.downloads_dest) }
        // With no download yet, the screen shows its empty message.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_message).visibility)

        DownloadManager.getInstance(app).downloadVideo(fishermen, Download.DownloadType.LOW)
        HostDevice.settleUntil { download()?.isDownloaded == true }
        // One more settle lets the list take in the finished row before the views are checked.
        HostDevice.settle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.empty_message).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.browse_button).visibility)
    }

    @Test
    fun theDetailsMarkADownloadedFilmAndOneWhoseFileIsGone() {
        DownloadManager.getInstance(app).downloadVideo(fishermen, Download.DownloadType.LOW)
        HostDevice.settleUntil { download()?.isDownloaded == true }
        fun indicator(): Int {
            navigate { it.navigate(MainNavDirections.videoDetailsAction(fishermen.mediaComponentId)) }
            // createdFromResId tells which drawable the indicator was given.
            return shadowOf(main.findViewById<ImageView>(R.id.img_download_indicator).drawable).createdFromResId
        }
        assertEquals(R.drawable.ic_video_details_download_complete, indicator())

        // The file is deleted from storage that stays mounted.
        ShadowEnvironment.setExternalStorageState(File("/"), Environment.MEDIA_MOUNTED)
        // The row still says downloaded while the file is gone, so the details switch to
        // ic_no_sdcard.
        File(download()!!.downloadPathAndFilename!!).delete()
        assertEquals(R.drawable.ic_no_sdcard, indicator())
    }

    @Test
    fun wifiOnlyRefusesMobileDataAndOutOfSpaceRefusesTheDownload() {
        // The Settings switch "download on Wi-Fi only" is on, and the phone is on mobile data.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("can_download_on_metered_connection", false).commit()
        assertEquals(app.getString(R.string.download_failed_only_wifi_allowed), downloadFromDetails())
        // A refused download leaves no row behind.
        assertNull(download())

        HostDevice.wifi(true)
        val videos = File(DownloadMediaTask.getVideoFilename(app, "FM-Fishermen", "529")).parentFile
        // The video folder's file system is registered as 1000 blocks with 100 free and 100
        // available, which must be too little for the film.
        ShadowStatFs.registerStats(videos, 1000, 100, 100)
        // Goes back from the details, so the next call opens them afresh and shows a new snackbar.
        main.onBackPressed()
        assertEquals(app.getString(R.string.download_failed_insufficient_storage), downloadFromDetails())
        assertNull(download())
    }

    @Test
    fun aPausedQueueWaitsUntilResumedAndAFailedDownloadIsRetried() {
        val well = MediaIdPair("FM-Well", "529")
        val manager = DownloadManager.getInstance(app)
        // The download host refuses connections: the download fails.
        SystemPreferences.getInstance().setMediaDownloadUrl("http://127.0.0.1:1/")
        manager.downloadVideos(listOf(fishermen), Download.DownloadType.LOW)
        // The row is kept and marked as an error.
        HostDevice.settleUntil { download()?.isError == true }

        // Queued and paused before the service runs: nothing downloads until resumed.
        SystemPreferences.getInstance().setMediaDownloadUrl(StandinServers.catalogue.baseUrl())
        manager.downloadVideos(listOf(well), Download.DownloadType.LOW)
        // Spins without a limit until DownloadManager has written the row, so pauseDownloads has
        // something to act on.
        while (runBlocking { repo.getDownload(well) } == null) Thread.sleep(10)
        manager.pauseDownloads(listOf(well))
        HostDevice.settleUntil { runBlocking { repo.getDownload(well) }!!.downloadStatus == DownloadStatus.STATUS_PAUSED }
        // A further settle, then the same check, shows the paused download does not start while
        // the app runs.
        HostDevice.settle()
        assertEquals(DownloadStatus.STATUS_PAUSED, runBlocking { repo.getDownload(well) }!!.downloadStatus)

        // Resumed, then retried, a tap at a time.
        manager.resumeDownloads(listOf(well))
        HostDevice.settleUntil { runBlocking { repo.getDownload(well) }!!.isDownloaded }
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, runBlocking { repo.getDownload(well) }!!.downloadStatus)
        // The failed film is retried now that the download url points back at the catalogue
        // server.
        manager.retryDownload(fishermen)
        HostDevice.settleUntil { download()!!.isDownloaded }
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, download()!!.downloadStatus)
    }
}
