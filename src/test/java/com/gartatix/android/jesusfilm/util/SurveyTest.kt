/*
 * Checks when the survey card on Home shows, using a survey stored as JSON under
 * SurveyHandler.keySurvey in Firebase Remote Config. Most tests set that JSON as a Remote Config
 * default through remoteConfig, so no fetch is needed. They then either build MainActivity and
 * drive the card's buttons, or call SurveyHandler.getShouldShowSurvey with a device location. One
 * test instead lets StartupActivity bring the config from the config server and compares the card
 * with the stub file. Taking, completing and dismissing the survey are traced through the card's
 * visibility and the FirebaseAnalytics and SurveyMonkey log tags.
 */
package com.gartatix.android.jesusfilm.util

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.StartupActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Job 32: Remote Config's survey shows on Home to the users it is meant for. */
@RunWith(AppTestRunner::class)
class SurveyTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds an active English survey; each pair in [extra] is added after the defaults, so a key
     * that is already there, such as active, is replaced.
     */
    private fun survey(vararg extra: Pair<String, Any>) = JSONObject(mapOf(
        "active" to true, "surveyId" to "s1", "surveyMonkeyHashAndroid" to "HASH1",
        "surveyHeader" to "Tell us what you think", "languageCode" to "en") + extra)

    /**
     * Sets the survey as a default value, which getString returns while no fetched value exists.
     */
    private fun remoteConfig(survey: JSONObject) =
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(SurveyHandler.keySurvey to survey.toString()))

    /**
     * A Location with only its latitude and longitude set.
     */
    private fun at(latitude: Double, longitude: Double) =
        Location("device").apply { this.latitude = latitude; this.longitude = longitude }

    @Test
    fun homeShowsTheSurveyCardAndItsAnswersAreReported() {
        remoteConfig(survey())
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil(20) { main.findViewById<View>(R.id.surveyBanner)?.isShown == true }
        assertEquals("Tell us what you think", main.findViewById<TextView>(R.id.txt_header).text.toString())

        // Clears the log so the next checks match only entries written by the tap.
        ShadowLog.clear()
        main.findViewById<View>(R.id.btn_take).performClick()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("HASH1") })
        assertTrue("the survey starts", ShadowLog.getLogsForTag("SurveyMonkey").any { it.msg.contains("HASH1") })
        // Runs the work the tap posted before the card is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("a survey that could not load keeps its card", main.findViewById<View>(R.id.surveyBanner).isShown)

        // Delivers RESULT_OK under request code 15119, which the assertions below treat as the
        // survey's completion.
        shadowOf(main).callOnActivityResult(15119, Activity.RESULT_OK, Intent())
        assertFalse("a completed survey hides its card", main.findViewById<View>(R.id.surveyBanner).isShown)
        assertFalse("and never shows again", SurveyHandler.getShouldShowSurvey(app, null))

        // Clears the dismissed mark, so a new MainActivity shows the card again.
        SurveyHandler.unDismissSurvey(app)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil(20) { again.findViewById<View>(R.id.surveyBanner)?.isShown == true }
        again.findViewById<View>(R.id.btn_dismiss).performClick()
        assertFalse(again.findViewById<View>(R.id.surveyBanner).isShown)
        assertFalse("a survey answered never stays hidden", SurveyHandler.getShouldShowSurvey(app, null))
    }

    @Test
    fun theAppsStartBringsTheSurveyFromTheConfigServer() {
        // Reads the survey from the stub config file, by a path relative to the working directory,
        // to compare its header with what the app shows.
        val survey = JSONObject(File("stubs/data/remote-config/config.json").readText()).getJSONObject(SurveyHandler.keySurvey)
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        // Waits until StartupActivity's fetch has put a non-empty survey value into Remote Config.
        idleUntil(20) { FirebaseRemoteConfig.getInstance().getString(SurveyHandler.keySurvey).isNotEmpty() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil(20) { main.findViewById<View>(R.id.surveyBanner)?.isShown == true }
        assertEquals(survey.getString("surveyHeader"), main.findViewById<TextView>(R.id.txt_header).text.toString())
    }

    @Test
    fun theSurveyIsOnlyForItsAreaAndItsLanguage() {
        // An area centred on London with a radius of 50,000.
        val london = survey("location" to JSONObject(mapOf("latitude" to 51.5072, "longitude" to -0.1276, "radius" to 50_000)))
        remoteConfig(london)
        // The first point is about 31 km from the centre and Paris is about 340 km away, so with
        // the radius read in metres the first point is inside and Paris outside.
        assertTrue("inside the area", SurveyHandler.getShouldShowSurvey(app, at(51.75, -0.34)))
        assertFalse("outside the area", SurveyHandler.getShouldShowSurvey(app, at(48.8566, 2.3522)))
        assertFalse("the device's place unknown", SurveyHandler.getShouldShowSurvey(app, null))

        remoteConfig(survey())
        assertTrue("no area: everywhere", SurveyHandler.getShouldShowSurvey(app, null))
        // The survey's languageCode stays en while the reading language changes to French.
        LanguagePreferences.getInstance(app).setReadingLanguage(Locale.FRENCH)
        assertFalse("another reading language", SurveyHandler.getShouldShowSurvey(app, null))
        remoteConfig(survey("active" to false))
        assertFalse("inactive", SurveyHandler.getShouldShowSurvey(app, null))
    }
}
