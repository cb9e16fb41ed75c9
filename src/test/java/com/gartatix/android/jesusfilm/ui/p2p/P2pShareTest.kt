/*
 * Tests a Wi-Fi Direct transfer between two MainActivity instances in one process, with
 * WifiDirectRadio shadowing the radio. The first test uses the UI: it syncs the catalogue, records
 * a finished download with a subtitle, opens the receive sheet on one phone and shares from the
 * other's details screen. It then checks the details opened on the receiver and the recorded file.
 * The other tests drive P2pSendViewModel and P2pReceiveViewModel directly over loopback. until
 * advances the main looper and real time together, and listening reads the kernel's TCP tables.
 */
package com.gartatix.android.jesusfilm.ui.p2p

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.FinishedDownload
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.WifiDirectRadio
import com.gartatix.android.jesusfilm.database.DratevanSync
import com.gartatix.android.jesusfilm.database.SyncState
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaData
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.model.MediaMetadata
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.network.download.DownloadStatus
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.navHost
import com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
import com.gartatix.android.jesusfilm.util.SystemPreferences
import java.io.IOException
import java.io.File
import java.net.ConnectException
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Job 20: a downloaded video goes from one phone to another over Wi-Fi Direct. Each MainActivity
 * is one phone with its own radio ([WifiDirectRadio]); both share this app's databases, so the
 * sender's file lives apart from the receiver's videos folder.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiDirectRadio::class])
class P2pShareTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read builds the path again; received files land under this folder.
     */
    private val videos get() = File(app.getExternalFilesDir(null), "videos")

    @Before
    fun setUp() {
        StandinServers.startAll()
        FinishedDownload.mountStorage(app)
        // Set before any activity is built, since each test builds its own phones.
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        // The user has allowed location, which Wi-Fi Direct needs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Lets the app's clock and this machine's run until the condition holds. */
    private fun until(what: String, condition: () -> Boolean) {
        // The 60 s deadline uses wall time, because idleFor only moves the looper's clock. Each
        // pass moves the app clock 100 ms and sleeps 20 ms so socket threads can progress.
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun phone(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Finds a sheet among the nav host's child fragments by type; null until one has been added.
     */
    private inline fun <reified T> MainActivity.sheet(): T? = navHost.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Runs the repository call on the IO dispatcher, blocking the test thread until it returns.
     */
    private fun download(id: String) = runBlocking(Dispatchers.IO) { UserRepository(app).getDownload(id, "529") }

    /**
     * Reads Linux's TCP tables after their header row. Column 1 is the local address, ending in
     * the port as four upper-case hex digits (port 8080 gives :1F90). Column 3 is the state, where
     * 0A means listening.
     */
    private fun listening(port: Int) = listOf("/proc/net/tcp", "/proc/net/tcp6").any { table ->
        File(table).readLines().drop(1).map { it.trim().split(Regex("\\s+")) }
            .any { it[1].endsWith(":%04X".format(port)) && it[3] == "0A" }
    }

    /**
     * The film described in the direct tests, so those tests look up FM-Well's download.
     */
    private val well = MediaComponent(MediaData("FM-Well", isDownloadable = true), MediaMetadata("FM-Well", "The Well"))

    /** This phone waits for a video as group owner; the other phone's sender connects to it. */
    private fun receiving(): P2pReceiveViewModel {
        // Waits for a receiver from an earlier test to release the port, since the new one listens
        // on the same port.
        until("an earlier receiver to close") { !listening(63728) }
        val receiver = P2pReceiveViewModel(app)
        // With fromClient false, this side listens for the sender to connect.
        receiver.receive(receiver.getP2pReceiver(app, fromClient = false))
        // receive starts in the background, so the sender must wait until the port is really
        // listening.
        until("the receiver to listen") { listening(63728) }
        return receiver
    }

    private fun send(file: File, fileSize: Long): P2pSendViewModel {
        val sender = P2pSendViewModel(app)
        // The announced size is passed apart from the file, which lets a test claim more bytes
        // than the file holds.
        val detail = TransportDetail(file.name, fileSize, MediaLanguage("529", "English"), Download.DownloadType.HIGH, well, emptyList(), 2)
        sender.send(sender.getP2pSender(file, detail, isClient = true, address = "127.0.0.1"))
        return sender
    }

    @Test
    fun aDownloadedFilmSentFromOnePhoneArrivesInTheOthersDownloadsAndOpensThere() {
        // Both phones know the catalogue, through the app's own sync against the stand-in.
        val synced = CountDownLatch(1)
        // Only the completion callback matters here; it releases the latch.
        DratevanSync.startSync(false, app, object : DratevanSync.SyncStateChangeListener {
            override fun onSyncStateChanged(syncState: SyncState) {}
        }) { synced.countDown() }
        until("the catalogue") { synced.count == 0L }
        // The sender's file lies outside the videos folder, so the received copy can be told apart
        // by its path.
        val sent = FinishedDownload.record(app, "FM-Fishermen", "529", File(app.getExternalFilesDir(null), "sent/fishermen.mp4"), 300_000)
        val subtitle = Subtitle("FM-Fishermen", "529", "496", "Français", "fr", "https://subtitles.example/fr.vtt", "WEBVTT".toByteArray())
        runBlocking(Dispatchers.IO) { UserRepository(app).insertSubtitle(subtitle) }

        val receiver = phone()
        receiver.navController.navigate(R.id.settings_dest)
        // Runs the navigation so the Settings screen exists before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        receiver.findViewById<View>(R.id.downloads_p2p).performClick()
        until("the receive sheet") { receiver.sheet<P2pReceiveFragment>() != null }

        val sender = phone()
        sender.navController.navigate(R.id.video_details_action, Bundle().apply {
            putString("mediaComponentId", "FM-Fishermen")
            putString("mediaLanguageId", "529")
        })
        val details = { sender.navHost.childFragmentManager.primaryNavigationFragment as? VideoDetailsFragment }
        // The share button is used only once the details view model reports the film as
        // downloaded.
        until("the download on the details screen") { details()?.viewModel?.downloadInfo?.value?.isDownloaded == true }
        sender.findViewById<View>(R.id.btn_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_p2p).performClick()
        val peers = { sender.sheet<P2pSendFragment>()?.view?.findViewById<RecyclerView>(R.id.peersList) }
        // The peer list fills when WifiDirectRadio reports the other phone; the first row is that
        // phone.
        until("the nearby phone in the list") { (peers()?.childCount ?: 0) > 0 }
        peers()!!.getChildAt(0).performClick()

        var received: TransportDetail? = null
        // The result is kept once seen, as the sheet's state may change after the receiver moves
        // on to the details screen.
        until("the film to arrive") {
            received = received ?: receiver.sheet<P2pReceiveFragment>()?.viewModel?.receiveViewState?.value?.receiveResult
            received != null
        }
        val opened = receiver.navController
        until("the received film's details") { opened.currentDestination?.id == R.id.video_details_dest }
        assertEquals("FM-Fishermen", opened.currentBackStackEntry!!.arguments!!.getString("mediaComponentId"))
        assertEquals("529", received!!.mediaLanguage.mediaLanguageId)
        // The subtitle inserted earlier arrives with its bytes intact.
        assertEquals(listOf("WEBVTT"), received!!.subtitles.map { String(it.data!!) })

        // The download is recorded after the result appears, so this waits until its path lies
        // under the videos folder.
        until("the download to be recorded") { download("FM-Fishermen")?.downloadPathAndFilename?.startsWith(videos.path) == true }
        val stored = download("FM-Fishermen")!!
        assertEquals(DownloadStatus.STATUS_FULLY_DOWNLOADED, stored.downloadStatus)
        // The received file matches the sender's byte for byte.
        assertArrayEquals(sent.readBytes(), File(stored.downloadPathAndFilename).readBytes())
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("P2P Transfer"))
    }

    @Test
    fun aSenderThatDropsMidTransferLeavesNoDownload() {
        val receiver = receiving()
        // The sender announces twice the bytes it has, then closes the connection.
        send(File(app.filesDir, "well.mp4").apply { writeBytes(ByteArray(50_000)) }, 100_000)
        // Either outcome ends the wait; the assertions below decide which one was expected.
        until("the receive to end") { receiver.receiveViewState.value!!.let { it.receiveError != null || it.receiveResult != null } }

        // A close reads as end of stream; a reset of the connection as a socket error.
        assertTrue(receiver.receiveViewState.value!!.receiveError is IOException)
        // No partial file is left and no download row is recorded.
        assertFalse(File(videos, "well.mp4").exists())
        assertNull(download("FM-Well"))
    }

    @Test
    fun aRefusedConnectionFailsTheSend() {
        // Nothing listens on the port, so the connection is refused.
        assertFalse(listening(63728))
        val sender = send(File(app.filesDir, "well.mp4").apply { writeBytes(ByteArray(1000)) }, 1000)
        until("the send to end") { sender.sendViewState.value!!.let { it.sendError != null || it.sentResult != null } }

        assertTrue(sender.sendViewState.value!!.sendError is ConnectException)
    }

    @Test
    fun aReceiveWithNoSpaceLeftFailsAndRecordsNothing() {
        // The videos folder is on a device that is full.
        videos.mkdirs()
        // Linux's /dev/full fails every write with no space left, so this link makes the
        // receiver's target file a full device.
        Files.createSymbolicLink(File(videos, "well.mp4").toPath(), Paths.get("/dev/full"))
        val receiver = receiving()
        send(File(app.filesDir, "well.mp4").apply { writeBytes(ByteArray(50_000)) }, 50_000)
        until("the receive to end") { receiver.receiveViewState.value!!.let { it.receiveError != null || it.receiveResult != null } }

        // The error carries the system's no-space message from the failed write.
        assertTrue(receiver.receiveViewState.value!!.receiveError!!.message!!.contains("No space left"))
        assertNull(download("FM-Well"))
    }
}
