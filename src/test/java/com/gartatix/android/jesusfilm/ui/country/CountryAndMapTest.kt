/*
 * Drives the map tab into a country's details, and from there into a language's details, checking
 * the texts each screen shows. openCountryFromMap clicks the tab, then taps the marker and its
 * info window, found by their text in the window's view tree. languages reads the country list's
 * texts and keeps only four language names, in screen order.
 */
package com.gartatix.android.jesusfilm.ui.country

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.Screens
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.network.download.FileUtils
import com.gartatix.android.jesusfilm.Screens.tap
import com.gartatix.android.jesusfilm.Screens.texts
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.language.LanguageDetailFragment
import com.gartatix.android.jesusfilm.ui.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 16 to 18: the map's country markers, country details with their sort, language details. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class CountryAndMapTest {

    /** The user taps the country's marker on the map tab, then its info window. */
    private fun MainActivity.openCountryFromMap(country: String, infoWindow: String) {
        findViewById<View>(R.id.map_dest).performClick()
        HostDevice.settle()
        // The marker is found by its country name, then its info window by the count of languages
        // it shows.
        tap(window.decorView, country)
        tap(window.decorView, infoWindow)
    }

    /**
     * Filtering drops the list's other texts but keeps their order, so the assertions check order
     * too.
     */
    private fun MainActivity.languages() =
        texts(findViewById(R.id.recycler_view)).filter { it in listOf("English", "Spanish", "Chinese, Mandarin", "French") }

    @Test
    fun aMarkerOpensItsCountryWhoseLanguageOpensItsDetailsWithAnAudioPreview() {
        val main = Screens.openApp().get()
        main.openCountryFromMap("France", "2 languages with videos")
        assertTrue(main.screen is CountryDetailFragment)
        assertEquals(listOf("France", "2 languages available"), texts(main.findViewById(R.id.header)))
        assertEquals(listOf("French", "English"), main.languages())

        // The preview of the language's audio, a sample served by the catalogue stand-in, plays.
        main.findViewById<View>(R.id.recycler_view).let { list ->
            (0 until (list as android.view.ViewGroup).childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView?>(R.id.text_language)?.text == "French" }
                .findViewById<View>(R.id.button_play).performClick()
        }
        HostDevice.settle()
        // No toast was shown while the preview played.
        assertNull(ShadowToast.getLatestToast())
        // The preview must have cached its audio to a file, looked up by the audio's URL.
        assertTrue(FileUtils.getCachedAudioFile(main, StandinServers.catalogue.baseUrl() + "audio/496.wav")!!.isFile)

        tap(main.findViewById(R.id.recycler_view), "French")
        assertTrue(main.screen is LanguageDetailFragment)
        val details = texts(main.findViewById(R.id.videoRecyclerView))
        // The language details begin with its name, then its name in its own language.
        assertEquals(listOf("French", "Français"), details.take(2))
        assertTrue(details.contains("A Road to Emmaus"))
    }

    @Test
    fun theSortMenuOrdersTheLanguagesBySpeakersOrByName() {
        val main = Screens.openApp().get()
        main.openCountryFromMap("United States", "3 languages with videos")
        assertEquals(listOf("English", "Spanish", "Chinese, Mandarin"), main.languages())

        shadowOf(main).clickMenuItem(R.id.action_sort_by)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Option 1 sorts by name: the same three names then run alphabetically.
        dialog.listView.performItemClick(null, 1, 1)
        HostDevice.settle()
        assertEquals(listOf("Chinese, Mandarin", "English", "Spanish"), main.languages())
    }
}
