/*
 * Runs the environments screen against the started test servers. The screen loads an environments
 * file and shows each entry as a radio button, and a choice writes the catalogue address to
 * SystemPreferences. One test picks the second entry; the other serves a malformed file and checks
 * that nothing is offered and nothing changes.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.widget.RadioButton
import android.widget.RadioGroup
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Job 26: the environments screen lists the environments file and a choice sets the catalogue API URL. */
@RunWith(AppTestRunner::class)
class EnvironmentsTest {
    /**
     * A getter, so each use calls SystemPreferences.getInstance() again.
     */
    private val prefs get() = SystemPreferences.getInstance()

    private fun environmentButtons(activity: EnvironmentsActivity): List<RadioButton> {
        val group = activity.findViewById<RadioGroup>(R.id.environment_radioGroup)
        // Every child of the group is cast to RadioButton, so any other kind of view there would
        // fail the cast.
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
    }

    @Test
    fun choosingTheSecondEnvironmentSetsTheCatalogueUrl() {
        StandinServers.startAll()
        val production = prefs.dratevanUrl.toString()
        val activity = Robolectric.buildActivity(EnvironmentsActivity::class.java).setup().get()
        // Waits until the file is loaded and its buttons are added.
        idleUntil(20) { environmentButtons(activity).isNotEmpty() }

        val buttons = environmentButtons(activity)
        // A button's text can run over several lines; its first line is the environment's name.
        assertEquals(listOf("Production", "Staging"), buttons.map { it.text.lines().first() })
        assertTrue("the current environment is checked", buttons[0].isChecked)

        buttons[1].performClick()
        val staging = production.replace("127.0.0.1", "localhost")
        assertEquals(staging, prefs.dratevanUrl.toString())
        assertTrue("the cache is cleared on the next start", prefs.clearCacheOnRestart)
    }

    @Test
    fun aMalformedFileOffersNoEnvironmentAndChangesNothing() {
        StandinServers.startAll()
        prefs.environmentsUrl = StandinServers.environments.url("malformed.json")
        val before = prefs.dratevanUrl
        val activity = Robolectric.buildActivity(EnvironmentsActivity::class.java).setup().get()
        // Loading shows a ProgressDialog, so the wait ends only when some other dialog is showing,
        // after the malformed file was handled.
        idleUntil(20) { ShadowDialog.getLatestDialog()?.let { it.isShowing && it !is android.app.ProgressDialog } == true }

        assertEquals(emptyList<RadioButton>(), environmentButtons(activity))
        assertEquals(before, prefs.dratevanUrl)
    }
}
