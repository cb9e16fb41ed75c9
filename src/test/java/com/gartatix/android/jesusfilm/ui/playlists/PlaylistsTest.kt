/*
 * Drives the playlist screens of MainActivity under Robolectric and checks both the local database
 * and the sync gateway's copy. Each UI test signs up, usually syncs the catalogue, and only then
 * builds MainActivity. It then moves through navigation and dialogs, using shown() to learn which
 * fragment is on top and playlists() to read what was stored. The main test builds a two-video
 * playlist with a note and waits for the gateway to hold the same revision. The others open an
 * empty playlist, reorder items on the model alone, and follow a shared link through a login round
 * trip that ends in a copy.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.TEST_PASSWORD
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.shownDialog
import com.gartatix.android.jesusfilm.signUp
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.tapPositive
import com.gartatix.android.jesusfilm.tapText
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.navHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 14: playlists made from video details, with a note, opened from Home, kept on the gateway;
 * an empty playlist; a shared playlist's link opened while logged out.
 */
@RunWith(AppTestRunner::class)
class PlaylistsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by each test that drives the UI; the model-only test never sets it, so helpers that read
     * it can't be used there.
     */
    private lateinit var main: MainActivity

    /**
     * The fragment the nav host marks as primary, which is the screen currently on top; null until
     * navigation has shown one.
     */
    private fun shown(): Fragment? = main.navHost.childFragmentManager.primaryNavigationFragment

    /** Video details of [film], then its add-to-playlist button. */
    private fun addFromVideoDetails(film: String) {
        // The click sits inside the condition so it is tried again on each check. Until the
        // details view exists, findViewById gives null and nothing is clicked, and the wait ends
        // only once a PlaylistSelectionDialogFragment is a child of the shown screen.
        main.navController.navigate(MainNavDirections.videoDetailsAction(film))
        idleUntil {
            main.findViewById<View>(R.id.btn_add_to_playlist)?.performClick()
            shown()?.childFragmentManager?.fragments?.any { it is PlaylistSelectionDialogFragment } == true
        }
    }

    /**
     * Reads every playlist from the local database view ordered by name, not from the screen, so
     * tests check what was actually stored.
     */
    private fun playlists(): List<Playlist> =
        CouchbaseManager.getInstance(app).viewPlaylistsByName.createQuery().run().map { Playlist.of(it) }

    @Test
    fun aPlaylistOfTwoFilmsWithANoteOpensFromHome() {
        // Catalogue and account come before the activity is built, so it starts signed in with the
        // films available.
        syncCatalogue()
        signUp()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        addFromVideoDetails("FM-Fishermen")
        tapText({ shownDialog()!!.window!!.decorView }, app.getString(R.string.create_new_playlist))
        shownDialog()!!.findViewById<EditText>(R.id.playlist_name).setText("Road trip")
        // Confirming the new name adds the first film and moves to that playlist's details screen.
        tapPositive()
        idleUntil { shown() is PlaylistDetailsFragment }

        addFromVideoDetails("FM-Harvest")
        // The second film goes into the existing playlist, picked by its name in the same dialog;
        // the list then holds both films in the order they were added.
        tapText({ shownDialog()!!.window!!.decorView }, "Road trip")
        idleUntil { shown() is PlaylistDetailsFragment }
        val playlist = playlists().single()
        assertEquals(listOf("FM-Fishermen", "FM-Harvest"), playlist.playlistItems.map { it.mediaComponentId.toString() })

        shadowOf(main).clickMenuItem(R.id.action_playlist_notes)
        idleUntil { shown() is PlaylistNotesFragment }
        main.findViewById<EditText>(R.id.txt_notes).setText("Watch with the family")
        // Going back is what returns to details; the note is then checked on the playlist object
        // read before the notes screen opened.
        main.onBackPressed()
        idleUntil { shown() is PlaylistDetailsFragment }
        assertEquals("Watch with the family", playlist.note)

        // Home is reached through its bottom navigation item, and the playlist is opened again by
        // tapping its name there.
        main.findViewById<View>(R.id.home_dest).performClick()
        tapText({ main.window.decorView }, "Road trip")
        idleUntil { shown() is PlaylistDetailsFragment }
        // The details screen opened from Home must get the same document id in its playlistId
        // argument.
        assertEquals(playlist.id, (shown() as PlaylistDetailsFragment).arguments?.getString("playlistId"))

        val owner = Login.userId!!
        val rev = playlist.document.currentRevisionId
        // The gateway keys documents by owner and document id. Waiting for its rev to equal the
        // local current revision makes sure the body checked below already includes the note and
        // both items.
        idleUntil { StandinServers.syncGateway.document(owner, playlist.id)?.get("rev")?.asText() == rev }
        val body = StandinServers.syncGateway.document(owner, playlist.id)!!.get("body")
        assertEquals("Watch with the family", body.get("note").asText())
        assertEquals(2, body.get("playlistItems").size())
    }

    /**
     * Creates a named playlist with no items before the activity exists, then navigates straight
     * to its details screen without passing through Home.
     */
    private fun openEmptyPlaylist() {
        syncCatalogue()
        signUp()
        val empty = Playlist.createDocument().apply { playlistName = "Later" }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navController.navigate(MainNavDirections.openPlaylistAction(empty.id, false))
    }

    @Test
    fun anEmptyPlaylistOpensWithNoVideos() {
        openEmptyPlaylist()
        // A non-empty subtitle shows the fragment has bound the playlist, so the texts checked
        // below are final.
        idleUntil { main.findViewById<TextView>(R.id.playlist_details_subtitle)?.text?.isNotEmpty() == true }
        assertEquals("Later", main.findViewById<TextView>(R.id.playlist_details_title).text.toString())
        // The subtitle joins the video count and the owner, shown as me for a playlist the
        // signed-in user made.
        assertEquals("0 videos · me", main.findViewById<TextView>(R.id.playlist_details_subtitle).text.toString())
        // With no videos the list still has one row; the next test finds the download button
        // inside this list.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.playlist_details_videos_list).adapter!!.itemCount)
    }

    @Test
    fun downloadingAnEmptyPlaylistKeepsItOpen() {
        openEmptyPlaylist()
        // As in addFromVideoDetails, the click is retried on each check until a dialog is showing.
        idleUntil {
            main.findViewById<View>(R.id.playlist_details_videos_list)?.findViewById<View>(R.id.downloadButton)?.performClick()
            shownDialog() != null
        }
        shownDialog()!!.findViewById<View>(R.id.low_quality).performClick()
        // Passing means choosing low quality for an empty playlist leaves the details screen on
        // top.
        idleUntil { shown() is PlaylistDetailsFragment }
    }

    @Test
    fun removingAVideoAfterTheOrderChangedKeepsTheOthers() {
        // Works on the model only, with no activity. Items [Fishermen, Harvest] are reordered to
        // [Harvest, Fishermen], then the entry that was first before the reorder is removed. Had
        // removal used its old position 0 against the new order, Harvest would go instead, which
        // the assertion rules out.
        signUp()
        val playlist = Playlist.createDocument().apply {
            playlistName = "Later"
            addItemsToPlaylist(listOf(MediaIdPair("FM-Fishermen", "529"), MediaIdPair("FM-Harvest", "529")))
        }
        val listed = playlist.playlistItems
        playlist.updateItems(listed.reversed())
        playlist.removePlaylistItem(listed[0])
        assertTrue("FM-Harvest" in playlist.playlistItems.map { it.mediaComponentId })
    }

    @Test
    fun aSharedLinkWhileLoggedOutAsksToLogInThenCopiesThePlaylist() {
        syncCatalogue()
        // The reading account is made first and signed out. A second account then creates the
        // shared playlist, waits until the gateway stores it, and signs out too, so the link opens
        // with nobody logged in.
        val reader = signUp("Naomi", "Judah")
        Login.logout(app)
        idleUntil { !Login.isLoggedIn() }
        signUp()
        val shared = Playlist.createDocument().apply {
            playlistName = "For Naomi"
            addItemToPlaylist(MediaIdPair("FM-Harvest", "529"))
        }
        idleUntil { StandinServers.syncGateway.document(Login.userId!!, shared.id) != null }
        Login.logout(app)
        idleUntil { !Login.isLoggedIn() }

        // Built from the app's deep link host and the shared document id, as a link sent to
        // another user would be.
        val link = Uri.parse("https://${app.getString(R.string.playlist_deep_link_host)}/playlists/${shared.id}")
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // Each read removes the next started-for-result intent, and the sequence stops at null.
        // first skips any other starts and fails if no LOGIN_REQUEST start was recorded.
        val ask = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode == MainActivity.LOGIN_REQUEST }
        assertEquals(LoginActivity::class.java.name, ask.intent.component?.className)
        // Robolectric doesn't run the started activity by itself, so LoginActivity is built from
        // the same intent and filled in here.
        val login = Robolectric.buildActivity(LoginActivity::class.java, ask.intent).setup().get()
        login.findViewById<EditText>(R.id.loginEmailInput).setText(reader)
        login.findViewById<EditText>(R.id.loginPasswordInput).setText(TEST_PASSWORD)
        idleUntil { login.findViewById<View>(R.id.loginButton).isEnabled }
        login.findViewById<View>(R.id.loginButton).performClick()
        idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Robolectric doesn't pass results between activities, so the login result is handed to
        // MainActivity here; this lets it go on with the link.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(login).resultIntent)

        // Both conditions are needed: the details screen alone doesn't show that the copy has been
        // written to the reader's database.
        idleUntil { shown() is PlaylistDetailsFragment && playlists().isNotEmpty() }
        val copy = playlists().single()
        // The copy gets its own id but keeps the name, the single film and the sharer's display
        // name.
        assertNotEquals(shared.id, copy.id)
        assertEquals("For Naomi", copy.playlistName)
        assertEquals("Ruth Moab", copy.playlistByDisplayName)
        assertEquals(listOf("FM-Harvest"), copy.playlistItems.map { it.mediaComponentId.toString() })

        // A change to the copy shows the copy again, without copying the shared playlist anew.
        val details = ViewModelProvider(shown()!!)[PlaylistDetailsViewModel::class.java]
        // ViewModelProvider on the shown fragment returns the view model that fragment already
        // uses. The current value is kept so a new emission can be told apart by identity, since
        // an equal-looking object wouldn't prove a reload.
        val shownBefore = details.playlist.value
        details.removeItem(details.playlist.value!!.playlistItems.single())
        idleUntil { details.playlist.value !== shownBefore }
        assertEquals(copy.id, details.playlist.value!!.id)
        // Still one playlist with the copy's id, so the removal didn't copy the shared playlist
        // again.
        assertEquals(copy.id, playlists().single().id)
    }
}
