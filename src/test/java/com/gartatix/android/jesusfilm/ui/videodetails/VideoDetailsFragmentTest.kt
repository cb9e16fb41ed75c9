/*
 * Drives the video details screen through SyncedApp and the go, screen, eventually and tap
 * helpers. It checks what the header, tabs and about dialog show in the reading language, which
 * tabs a film and a series get, and how the language button hands a picked language back. Each
 * test starts a synced app and navigates to a film or series by its id. Views are then checked
 * inside eventually blocks, because the details arrive after navigation.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.app.Activity
import android.content.Intent
import android.view.View
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.MainNavDirections
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.databinding.FragmentVideoAboutBinding
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.ui.SyncedApp
import com.gartatix.android.jesusfilm.ui.browse.BrowseFragment
import com.gartatix.android.jesusfilm.ui.eventually
import com.gartatix.android.jesusfilm.ui.go
import com.gartatix.android.jesusfilm.ui.language.selector.MediaLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.ui.screen
import com.gartatix.android.jesusfilm.ui.tap
import com.gartatix.android.jesusfilm.ui.titles
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 5: a video's details, its tabs, its language button and its about dialog. */
@RunWith(AppTestRunner::class)
class VideoDetailsFragmentTest {
    /**
     * Reads each tab's label in order, from index 0 to tabCount minus one; the non-null assertion
     * holds because every index in that range has a tab.
     */
    private fun VideoDetailsFragment.tabs() = (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text.toString() }

    @Test
    fun detailsAndAboutShowTheVideoInTheReadingLanguage() {
        // Set before the app starts, so the first load of titles, questions and the about text
        // already uses French.
        LanguagePreferences.getInstance(RuntimeEnvironment.getApplication()).setReadingLanguage(Locale.FRENCH)
        val main = SyncedApp.start().get()
        main.go(MainNavDirections.videoDetailsAction("FM-Fishermen"))
        val details = main.screen as VideoDetailsFragment
        eventually {
            with(details.binding) {
                // Only the title follows the reading language here; the length and the language
                // count keep their English wording.
                assertEquals(listOf("Les Pêcheurs", "84 min", "6 languages"), listOf(textViewTitle, txtLength, txtLanguages).map { it.text.toString() })
            }
            assertEquals(listOf("Questions", "Discover"), details.tabs())
            // The questions are joined by a blank line and end with a single newline.
            assertEquals("Pourquoi les frères ont-ils accepté de réessayer ?\n\nQu'ont-ils laissé derrière eux, et pourquoi ?\n",
                details.requireView().findViewById<android.widget.TextView>(R.id.txt_questions).text.toString())
        }

        // Selects the About entry of the activity's options menu, as a user's tap would.
        shadowOf(main).clickMenuItem(R.id.action_about)
        eventually { assertEquals(R.id.video_about_dest, main.navController.currentDestination?.id) }
        // The dialog sits in the same fragment manager as the current screen; single fails if
        // there is none or more than one.
        val dialog = main.screen.parentFragmentManager.fragments.filterIsInstance<VideoAboutDialogFragment>().single()
        val about = FragmentVideoAboutBinding.bind(dialog.requireView())
        assertEquals("Les Pêcheurs", about.textViewTitle.text.toString())
        // The 84 minutes shown on the details screen appear here as 1:24:00 (hours, minutes,
        // seconds), after the language count.
        assertEquals("6 languages · 1:24:00", about.txtSubtitle.text.toString())
        assertEquals("Après une nuit sans prise, deux frères acceptent de jeter leurs filets une dernière fois. La suite change leur village et leur vie.",
            about.txtDescription.text.toString())
        // The citation's book comes from the synced terms, in the reading language.
        assertEquals("Luc 5:1-11", about.txtVerses1.text.toString())
    }

    @Test
    fun tabsFollowWhatTheVideoHas() {
        val main = SyncedApp.start().get()
        main.go(MainNavDirections.videoDetailsAction("SR-Village"))
        val series = main.screen as VideoDetailsFragment
        // A series with episodes gets a Videos tab between Questions and Discover.
        eventually { assertEquals(listOf("Questions", "Videos", "Discover"), series.tabs()) }
        // Index 1 is the Videos tab in the list above; settling lets the pager create that page.
        series.binding.viewPager.currentItem = 1
        HostDevice.settle()
        eventually {
            // The episode list is a BrowseFragment nested in the details fragment's child manager.
            val episodes = series.childFragmentManager.fragments.filterIsInstance<BrowseFragment>().single()
            assertEquals(listOf("The New Neighbour", "A Borrowed Cart", "Lanterns at Dusk"), titles(episodes.binding.videoListView))
        }

        // A series with no episodes yet, and no questions: only Discover, as a header without tabs.
        main.go(MainNavDirections.videoDetailsAction("SR-Harbour"))
        val empty = main.screen as VideoDetailsFragment
        eventually {
            assertEquals("Harbour Tales", empty.binding.textViewTitle.text.toString())
            assertEquals("Discover", empty.binding.txtHeader.text.toString())
        }
        // Checked outside eventually, since the title and header above have already shown the new
        // series.
        assertEquals(View.GONE, empty.binding.tabLayout.visibility)
    }

    @Test
    fun languageButtonPicksTheLanguageTheVideoIsShownIn() {
        val controller = SyncedApp.start()
        val main = controller.get()
        main.go(MainNavDirections.videoDetailsAction("FM-Fishermen"))
        val bar = (main.screen as VideoDetailsFragment).binding.videoDetailsBar!!
        eventually { assertEquals("English", bar.txtLanguageMedia.text.toString()) }

        // The tap starts the picker for a result, and the started intent carries the film as a
        // MediaComponent.
        tap(bar.btnLanguageMedia)
        val pick = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MediaLanguageSelectionActivity::class.java.name, pick.component?.className)
        assertEquals("FM-Fishermen", pick.getParcelableExtra<MediaComponent>("mediaComponent")?.mediaComponentId)

        // Blocks on the IO dispatcher until the language row for that id comes back, so the result
        // delivered below carries an entry from the real database.
        val french = runBlocking(Dispatchers.IO) {
            DratevanCacheDb.getDatabase(main.application, CoroutineScope(Dispatchers.IO)).mediaLanguageDao().getLanguageForId("496")
        }
        // Pausing before the result and resuming after follows the order on a device, where the
        // details screen is paused while the picker is on top.
        controller.pause()
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("mediaLanguage", french))
        controller.resume()
        eventually { assertEquals("French - Français", bar.txtLanguageMedia.text.toString()) }
    }
}
