/*
 * Covers the language pickers by driving MainActivity and each selector activity it starts as
 * separate Robolectric controllers. Robolectric does not switch activities by itself. So opened
 * pauses and stops the caller and builds the started activity from the recorded intent, and
 * returnTo hands the picked result back and restarts the caller, following the device lifecycle.
 * Each test then checks the chosen language on the film's details, in the player intent, in
 * LanguagePreferences, or in the locale of the restarted app.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.Screens
import com.gartatix.android.jesusfilm.Screens.tap
import com.gartatix.android.jesusfilm.Screens.texts
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.language.selector.MediaLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.videoplayer.ExoPlayerActivity
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Jobs 8 and 10: the audio language of a film and the default one, and the reading language. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class AudioAndReadingLanguageTest {
    /**
     * Shadow of the application, whose nextStartedActivity queue holds the started intents; each
     * read takes one off the queue.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /** The activity the app has just started, opened over [caller] as the device would. */
    private fun <T : Activity> opened(caller: ActivityController<*>, type: Class<T>): T {
        // The next queued intent must be for the expected activity; if another activity was
        // started first, this assertion fails.
        val intent = app.nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The caller is paused and stopped before the new activity is set up, the order the
        // framework uses when one activity covers another.
        caller.pause().stop()
        return Robolectric.buildActivity(type, intent).setup().get().also { HostDevice.settle() }
    }

    /** [picked] has finished: its caller gets the result and shows again. */
    private fun returnTo(caller: ActivityController<*>, picked: Activity) {
        assertTrue(picked.isFinishing)
        // Delivers the finished activity's result code and data to the caller's onActivityResult,
        // with the picked activity's own intent as the request.
        shadowOf(caller.get()).receiveResult(picked.intent, shadowOf(picked).resultCode, shadowOf(picked).resultIntent)
        caller.restart().resume()
        HostDevice.settle()
    }

    private fun Activity.filter(text: String): List<String> {
        findViewById<EditText>(R.id.search_view).setText(text)
        HostDevice.settle()
        // The first text of the list is left out, so a filter that matches nothing gives an empty
        // list.
        return texts(findViewById(R.id.languageRecyclerView)).drop(1)
    }

    private fun MainActivity.openTab(tab: Int) {
        findViewById<View>(tab).performClick()
        HostDevice.settle()
    }

    @Test
    fun aFilmsAudioLanguageChosenInItsDetailsShowsThereAndPlays() {
        val controller = Screens.openApp()
        val main = controller.get()
        main.openTab(R.id.browse_dest)
        tap(main.window.decorView, "The Fishermen")
        main.findViewById<View>(R.id.btn_language_media).performClick()

        val selector = opened(controller, MediaLanguageSelectionActivity::class.java)
        assertEquals(emptyList<String>(), selector.filter("zzz"))
        // Typing fr leaves one language, whose row shows its English name and its own name.
        assertEquals(listOf("French", "Français"), selector.filter("fr"))
        tap(selector.window.decorView, "French")
        returnTo(controller, selector)

        // The details label joins the English name and the native name with a dash.
        assertEquals(listOf("French - Français"), texts(main.findViewById(R.id.txt_language_media)))
        main.findViewById<View>(R.id.btn_play).performClick()
        HostDevice.settle()
        val play = app.nextStartedActivity
        assertEquals(ExoPlayerActivity::class.java.name, play.component!!.className)
        // The id in the VideoInfo extra shows that the choice reaches playback and not only the
        // label.
        assertEquals("496", play.getParcelableExtra<PlayInfo>("VideoInfo")!!.mediaLanguage.mediaLanguageId)
    }

    @Test
    fun theDefaultListeningLanguageIsEnglishUntilSettingsChooseAnother() {
        val controller = Screens.openApp()
        val main = controller.get()
        val preferences = LanguagePreferences.getInstance(main)
        // Before any choice, the media language id equals the preferences' fallback id.
        assertEquals(preferences.fallbackLanguageId, preferences.getMediaLanguageId())

        main.openTab(R.id.settings_dest)
        main.findViewById<View>(R.id.btn_language_audio).performClick()
        val selector = opened(controller, MediaLanguageSelectionActivity::class.java)
        tap(selector.window.decorView, "Spanish")
        returnTo(controller, selector)

        assertEquals("21028", preferences.getMediaLanguageId())
        main.openTab(R.id.browse_dest)
        tap(main.window.decorView, "The Fishermen")
        assertEquals(listOf("Spanish - Español"), texts(main.findViewById(R.id.txt_language_media)))
    }

    @Test
    fun aReadingLanguageRestartsTheAppInItAndTheCatalogueFollows() {
        val controller = Screens.openApp()
        val main = controller.get()
        main.openTab(R.id.settings_dest)
        main.findViewById<View>(R.id.btn_language_ui).performClick()
        val selector = opened(controller, ReadingLanguageSelectionActivity::class.java)
        val list = selector.findViewById<ListView>(R.id.list)
        // Finds the row whose item string is fr instead of assuming a position, so the list's
        // order does not matter.
        val french = (0 until list.count).first { list.getItemAtPosition(it).toString() == "fr" }
        list.performItemClick(null, french, french.toLong())
        returnTo(controller, selector)

        val restart = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // A bit test, since other flags may be set on the restart intent as well.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The restart intent is built into a fresh MainActivity, as the system would do after
        // clearing the task.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        HostDevice.settle()
        // The locale is applied before the screens are inflated.
        assertEquals("fr", restarted.resources.configuration.locales[0].language)
        restarted.openTab(R.id.browse_dest)
        // A French film title on the browse tab shows that the catalogue texts follow the new
        // locale.
        assertTrue(texts(restarted.window.decorView).contains("Les Pêcheurs"))
    }
}
