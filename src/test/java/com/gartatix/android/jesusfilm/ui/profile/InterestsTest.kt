/*
 * Picks one topic, one language and one country from the Settings screens. Each choice is checked
 * in the local profile at once, and all three on the sync gateway at the end. The pick helper
 * reads the activity a Settings button started, builds it and taps a choice inside it. No result
 * is passed back to MainActivity, so each choice is saved by the screen that was tapped.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.app.Activity
import android.view.View
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.signUp
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.tapText
import com.gartatix.android.jesusfilm.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 24: topics, and the languages and countries to hear about, picked from Settings. */
@RunWith(AppTestRunner::class)
class InterestsTest {
    /** Opens the screen that a Settings button starts and taps [choice] in it. */
    private fun pick(main: MainActivity, button: Int, choice: String) {
        // The started intent names its activity only by class name, so the class is loaded by that
        // name and built with the same intent.
        main.findViewById<View>(button).performClick()
        val started = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(started.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, started).setup().get()
        tapText({ screen.window.decorView }, choice)
    }

    @Test
    fun topicsLanguagesAndCountriesAreSavedInTheProfile() {
        syncCatalogue()
        signUp()
        val owner = Login.userId!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings_dest).performClick()
        idleUntil { main.findViewById<View>(R.id.btn_interests)?.isShown == true }
        // Clears the starts recorded while opening Settings, so nextStartedActivity in pick
        // returns the screen the button started.
        shadowOf(main).clearNextStartedActivities()

        pick(main, R.id.btn_interests, "Family")
        assertEquals(listOf("INT-Family"), Login.getProfile()!!.getSelectedInterests())
        pick(main, R.id.btn_language_interests, "French")
        // Locally the language is the string id 496; the gateway body checked at the end holds it
        // as the number 496.
        assertEquals(listOf("496"), Login.getProfile()!!.getNotificationLanguages())
        pick(main, R.id.btn_country_interests, "Mexico")
        assertEquals(listOf("MX"), Login.getProfile()!!.getNotificationCountries())

        val rev = Login.getProfile()!!.document.currentRevisionId
        // Waits until the gateway's copy of the profile, keyed by the owner id as both owner and
        // document id, has the local revision.
        idleUntil { StandinServers.syncGateway.document(owner, owner)?.get("rev")?.asText() == rev }
        val body = StandinServers.syncGateway.document(owner, owner)!!.get("body")
        assertEquals("INT-Family", body.get("selectedInterests")[0].asText())
        assertEquals(496, body.get("notificationLanguages")[0].asInt())
        assertEquals("MX", body.get("notificationCountries")[0].asText())
    }
}
