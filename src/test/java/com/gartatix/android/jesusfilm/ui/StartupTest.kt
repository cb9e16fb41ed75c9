/*
 * Starts StartupActivity or MainActivity under Robolectric and checks which activities were
 * launched and which screen each bottom tab shows. The onboarding flag in SystemPreferences
 * decides the launch: it is left as it is in the first test and set completed in the second.
 */
package com.gartatix.android.jesusfilm.ui

import android.os.Looper
import androidx.fragment.app.Fragment
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ui.browse.BrowseFragment
import com.gartatix.android.jesusfilm.ui.home.HomeFragment
import com.gartatix.android.jesusfilm.ui.map.MapFragment
import com.gartatix.android.jesusfilm.ui.onboarding.OnboardingActivity
import com.gartatix.android.jesusfilm.ui.settings.SettingsFragment
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.gartatix.android.jesusfilm.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 1: the launcher opens MainActivity (with onboarding first, on a first run) and its tabs. */
@RunWith(AppTestRunner::class)
class StartupTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Drains the application's queue of started intents until it returns null, reverses that list,
     * and keeps each explicit intent's class name.
     */
    private fun startedClasses(): List<String> =
        generateSequence { app.nextStartedActivity }.toList().reversed().map { it.component!!.className }

    @Test
    fun firstRunShowsOnboardingOverMainActivity() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        assertEquals(listOf(MainActivity::class.java.name, OnboardingActivity::class.java.name), startedClasses())
        // StartupActivity only hands off: it is finishing once it has launched the others.
        assertTrue(startup.isFinishing)
    }

    @Test
    fun laterRunsGoStraightToMainActivity() {
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        assertEquals(listOf(MainActivity::class.java.name), startedClasses())
    }

    @Test
    fun eachTabShowsItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each tab id maps to the fragment class its screen must use. The same ids serve as
        // navigation destination ids, as the second check in the loop shows.
        val tabs = mapOf(
            R.id.browse_dest to BrowseFragment::class.java,
            R.id.map_dest to MapFragment::class.java,
            R.id.settings_dest to SettingsFragment::class.java,
            R.id.home_dest to HomeFragment::class.java
        )
        for ((tab, screen) in tabs) {
            main.findViewById<android.view.View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val host = main.navHost
            // The fragment the nav host currently shows; a null here fails the class comparison.
            val shown: Fragment? = host.childFragmentManager.primaryNavigationFragment
            assertEquals(screen, shown?.javaClass)
            assertEquals(tab, host.navController.currentDestination?.id)
        }
        // After every tab has been visited, no fragment is attached under castMiniController.
        assertNull(main.supportFragmentManager.findFragmentById(R.id.castMiniController))
    }
}
