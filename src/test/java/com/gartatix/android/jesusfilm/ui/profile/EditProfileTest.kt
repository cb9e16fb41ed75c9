/*
 * Drives the profile editor reached from Settings and checks that each change reaches the
 * signed-in user's profile, first locally and then on the sync gateway. Robolectric never runs the
 * activities the editor starts for a result: the country picker, the gallery and the camera. So
 * the test takes each started intent, builds or supplies the answer, and returns it with
 * receiveResult. Photo changes are tracked through the digest in the photo's metadata. The second
 * test rebuilds the activity while the photo sheet is open and checks that the sheet doesn't come
 * back.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.shownDialog
import com.gartatix.android.jesusfilm.signUp
import com.gartatix.android.jesusfilm.syncCatalogue
import com.gartatix.android.jesusfilm.tapText
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.country.MediaCountrySelectionListActivity
import com.gartatix.android.jesusfilm.ui.navHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 23: edit the names, the photo (gallery, camera, remove) and the home country. */
@RunWith(AppTestRunner::class)
class EditProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun tapInSheet(id: Int) {
        // The sheet appears only after the edit photo click is processed, so the button is waited
        // for inside the shown dialog before it is clicked.
        idleUntil { shownDialog()?.findViewById<View>(id) != null }
        shownDialog()!!.findViewById<View>(id).performClick()
    }

    @Test
    fun namesPhotoAndHomeCountryAreSavedInTheProfile() {
        syncCatalogue()
        signUp("Ruth", "Moab")
        val owner = Login.userId!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings_dest).performClick()
        idleUntil { main.findViewById<View>(R.id.editButton)?.isShown == true }
        main.findViewById<View>(R.id.editButton).performClick()
        // The edit form is ready once the first name field shows the name given at sign-up.
        idleUntil { main.findViewById<EditText>(R.id.firstNameEditText)?.text?.toString() == "Ruth" }
        main.findViewById<EditText>(R.id.firstNameEditText).setText("Naomi")
        // Checked right after setText with no wait and no save step, so the name reaches the
        // profile as it is typed.
        assertEquals("Naomi", Login.getProfile()!!.getNameFirst())

        main.findViewById<View>(R.id.homeCountryLayout).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // The picker is built from the intent the editor started; tapping a country sets the
        // result that is then handed back to the editor.
        val picker = Robolectric.buildActivity(MediaCountrySelectionListActivity::class.java, pick.intent).setup().get()
        tapText({ picker.window.decorView }, "Mexico")
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idleUntil { main.findViewById<TextView>(R.id.homeCountryTextView).text.toString() == "Mexico" }
        // The screen shows the country's name, while the profile stores its code.
        assertEquals("MX", Login.getProfile()!!.getHomeCountry())

        main.findViewById<View>(R.id.editPhotoButton).performClick()
        tapInSheet(R.id.open_gallery_button)
        // Drains started activities until the document picker request, skipping any others that
        // were recorded.
        val gallery = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        // Any readable file will do; its 64 bytes, 0 to 63, only give it content whose digest
        // differs from the camera photo's.
        val picture = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idleUntil { Login.getProfile()!!.getPhoto() != null }
        // Kept so the camera photo can be recognised as a replacement by its different digest.
        val picked = Login.getProfile()!!.getPhoto()!!.metadata["digest"]

        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, so the
        // capture intent resolves on the test device.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("camera.app", "camera.app.Capture"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("camera.app", "camera.app.Capture"),
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        main.findViewById<View>(R.id.editPhotoButton).performClick()
        tapInSheet(R.id.take_photo_button)
        val capture = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == camera.action }
        // The editor names where the picture goes through EXTRA_OUTPUT. The test writes 80 bytes
        // there itself and returns RESULT_OK with no data, since the photo is read from that
        // location.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(ByteArray(80) { 7 }) }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // Done once the stored photo has a digest that differs from the gallery one.
        idleUntil { Login.getProfile()!!.getPhoto()?.metadata?.get("digest").let { it != null && it != picked } }

        main.findViewById<View>(R.id.editPhotoButton).performClick()
        tapInSheet(R.id.remove_photo_button)
        idleUntil { Login.getProfile()!!.getPhoto() == null }

        val rev = Login.getProfile()!!.document.currentRevisionId
        // The profile document's id is the owner's user id. Its gateway copy is checked at the
        // local current revision, so the body reflects the name, the country and the removed
        // photo.
        idleUntil { StandinServers.syncGateway.document(owner, owner)?.get("rev")?.asText() == rev }
        val body = StandinServers.syncGateway.document(owner, owner)!!.get("body")
        assertEquals("Naomi", body.get("nameFirst").asText())
        assertEquals("MX", body.get("homeCountry").asText())
        assertNull(body.get("_attachments")?.get("profilePhoto"))
    }

    @Test
    fun thePhotoSheetOpenWhenTheScreenIsRebuiltClosesWithoutACrash() {
        signUp()
        // The controller is kept, not just the activity, because recreate replaces the activity;
        // later views must come from screen.get().
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.settings_dest).performClick()
        idleUntil { screen.get().findViewById<View>(R.id.editButton)?.isShown == true }
        screen.get().findViewById<View>(R.id.editButton).performClick()
        idleUntil { screen.get().findViewById<View>(R.id.editPhotoButton)?.isShown == true }
        screen.get().findViewById<View>(R.id.editPhotoButton).performClick()
        idleUntil { shownDialog()?.findViewById<View>(R.id.take_photo_button) != null }

        // Destroys and rebuilds the activity from its saved state while the sheet is showing, the
        // step that must pass without an exception.
        screen.recreate()
        idleUntil { screen.get().findViewById<View>(R.id.editPhotoButton)?.isShown == true }
        val profile = screen.get().navHost.childFragmentManager.primaryNavigationFragment!!
        // The profile screen restored after the rebuild holds no EditPhotoBottomDialogFragment, so
        // the sheet was closed rather than restored.
        assertTrue(profile.childFragmentManager.fragments.none { it is EditPhotoBottomDialogFragment })
    }
}
