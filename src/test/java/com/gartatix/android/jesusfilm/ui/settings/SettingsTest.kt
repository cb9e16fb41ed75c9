/*
 * Walks every item of the Settings screen in MainActivity and checks the intent, preference,
 * navigation or text each one produces. It then unlocks the hidden debug section and checks its
 * items. openSettings marks onboarding done, builds the activity, opens Settings and drains the
 * starts recorded so far, so each later started() returns the start from the tap just made. tap()
 * always idles the main looper, so a tap's effects are in place before the next assertion.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.StartupActivity
import com.gartatix.android.jesusfilm.ui.language.ReadingLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.language.selector.MediaLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 25, 26 and 34: every item of the settings screen, and its seven-tap debug section. */
@RunWith(AppTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    private fun openSettings() {
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(R.id.settings_dest)
        // Reads and discards every start recorded so far; toList forces the sequence, which ends
        // at the first null.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the next start recorded on the application, so each tap's start has to be read in
     * order.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun everyItemReachesItsResult() {
        StandinServers.startAll()
        syncCatalogue()
        // The Remote Config default for the privacy address is set before Settings opens; the
        // privacy link below must use it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("privacy_url" to "https://privacy.example/remote"))
        openSettings()

        // account summary (logged out) and the languages
        tap(R.id.loginButton)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertEquals("English", main.findViewById<TextView>(R.id.txt_language_ui).text.toString())
        assertFalse("the video language is picked under the default language", main.findViewById<View>(R.id.btn_language_media).isShown)
        tap(R.id.btn_language_ui)
        assertEquals(ReadingLanguageSelectionActivity::class.java.name, started().component!!.className)
        val audio = main.findViewById<TextView>(R.id.txt_language_audio)
        // The audio language name fills in later than the rest, so it is waited for.
        idleUntil(20) { audio.text.isNotEmpty() }
        assertTrue(audio.text.startsWith("English"))
        tap(R.id.btn_language_audio)
        assertEquals(MediaLanguageSelectionActivity::class.java.name, started().component!!.className)

        // downloads over Wi-Fi only
        tap(R.id.swt_downloads_wifi)
        // One tap on the switch turns off downloads on metered connections, stored under
        // can_download_on_metered_connection.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("can_download_on_metered_connection", true))

        // links: Remote Config's privacy address, the fallbacks the code gives for the others
        val links = listOf(R.id.btn_donate, R.id.btn_learn_more, R.id.btn_privacy, R.id.btn_terms_of_service).map {
            tap(it)
            started().also { intent -> assertEquals(Intent.ACTION_VIEW, intent.action) }.data.toString()
        }
        assertTrue(links[0].contains("ways-to-donate"))
        assertEquals("https://www.partner-site.example/video/", links[1])
        assertEquals("https://privacy.example/remote", links[2])
        assertEquals("https://www.org-site.example/terms/", links[3])

        // feedback e-mail with the typed text
        tap(R.id.btn_feedback)
        // The feedback item opens an AlertDialog; its text field is filled before the positive
        // button is pressed.
        val feedback = ShadowDialog.getLatestDialog() as AlertDialog
        feedback.findViewById<EditText>(R.id.feedback)!!.setText("The map is lovely")
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent is a chooser, so the e-mail intent is read from its EXTRA_INTENT.
        val email = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", email.dataString)
        assertEquals(listOf("info@org-site.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The map is lovely"))

        // share the app: as text, and its APK through the FileProvider
        tap(R.id.btn_share)
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://org-site.example/app"))
        tap(R.id.btn_share_bluetooth)
        // The Bluetooth share is a chooser too. The intent inside is aimed at the Bluetooth
        // package and carries the APK as a FileProvider content address.
        val apk = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.android.bluetooth", apk.`package`)
        val uri = apk.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.gartatix.android.jesusfilm/apk/Jesus%20Film_3.28.04.apk", uri.toString())
        // Reading one byte without reaching end of stream shows the address opens to a non-empty
        // file.
        assertTrue(app.contentResolver.openInputStream(uri)!!.use { it.read() } >= 0)

        // receive a video from a nearby device; the version
        tap(R.id.downloads_p2p)
        // This item navigates inside MainActivity instead of starting an activity.
        assertEquals(R.id.p2p_receive_dest, main.navController.currentDestination?.id)
        assertEquals("Version 3.28.04 (640)", main.findViewById<TextView>(R.id.txt_version).text.toString())
    }

    @Test
    fun sevenTapsShowTheDebugSectionAndEachItemWorks() {
        StandinServers.startAll()
        HostDevice.start()
        openSettings()
        // Six taps leave the debug section hidden; the seventh shows it.
        repeat(6) { tap(R.id.btn_app_version) }
        assertFalse(main.findViewById<View>(R.id.test_build).isShown)
        tap(R.id.btn_app_version)
        assertTrue(main.findViewById<View>(R.id.test_build).isShown)
        // The environment summary includes the catalogue server's base address.
        assertTrue(main.findViewById<TextView>(R.id.environmentsInfo).text.contains(StandinServers.catalogue.baseUrl()))

        tap(R.id.btn_environment)
        assertEquals(EnvironmentsActivity::class.java.name, started().component!!.className)

        tap(R.id.btn_sync)
        // The sync item reports success with a toast.
        idleUntil(60) { ShadowToast.getTextOfLatestToast() == "Sync Completed!" }

        // The crash item's exception comes out of performClick. fail throws an AssertionError,
        // which isn't a RuntimeException, so a missing crash isn't swallowed by the catch.
        try {
            tap(R.id.btn_crash)
            fail("the crash item throws")
        } catch (e: RuntimeException) {
            assertEquals("Test Crash", e.message)
        }

        tap(R.id.txt_jfid)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the id copies the analytics jfid to the clipboard.
        assertEquals(AppAnalytics.getInstance().jfid, clipboard.primaryClip!!.getItemAt(0).text.toString())

        tap(R.id.btn_show_survey)
        // Showing the survey sets survey_last to --- and starts StartupActivity.
        assertEquals("---", PreferenceManager.getDefaultSharedPreferences(app).getString("survey_last", null))
        assertEquals(StartupActivity::class.java.name, started().component!!.className)

        tap(R.id.btn_show_onboarding)
        assertFalse(SystemPreferences.getInstance().isOnboardingCompleted)
        assertEquals(StartupActivity::class.java.name, started().component!!.className)

        // A media language is set first so the clear can be seen putting it back to 529.
        LanguagePreferences.getInstance(app).setMediaLanguageId("21028")
        tap(R.id.btn_clear_prefs)
        assertEquals("529", LanguagePreferences.getInstance(app).getMediaLanguageId())
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        // No start is left over after the ones read above.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
