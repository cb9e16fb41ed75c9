package com.gartatix.android.jesusfilm.ui.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.newEmail
import com.gartatix.android.jesusfilm.shownDialog
import com.gartatix.android.jesusfilm.tapPositive
import com.gartatix.android.jesusfilm.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 22: sign up, log out from Settings, log in again; wrong password, MFA, expired session. */
@RunWith(AppTestRunner::class)
class LoginTest {
    private val password = "Psalm23and4!"

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun logIn(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.loginEmailInput, email)
        login.type(R.id.loginPasswordInput, password)
        idleUntil { login.findViewById<View>(R.id.loginButton).isEnabled }
        login.findViewById<View>(R.id.loginButton).performClick()
        return login
    }

    @Test
    fun signUpLogOutFromSettingsAndLogInAgain() {
        val email = newEmail()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.signupButton).performClick()
        idleUntil { login.findViewById<View>(R.id.register_signup) != null }
        login.type(R.id.register_firstname, "Ruth")
        login.type(R.id.register_lastname, "Moab")
        login.type(R.id.register_email, email)
        login.type(R.id.register_password, password)
        login.type(R.id.register_confirmpassword, password)
        login.findViewById<View>(R.id.register_signup).performClick()
        idleUntil { shownDialog() is androidx.appcompat.app.AlertDialog }
        tapPositive()
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(login.isFinishing)
        assertEquals("Ruth", Login.getProfile()!!.getNameFirst())
        val owner = Login.userId!!
        idleUntil { StandinServers.syncGateway.document(owner, owner) != null }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings_dest).performClick()
        idleUntil { main.findViewById<View>(R.id.btn_logout)?.isShown == true }
        main.findViewById<View>(R.id.btn_logout).performClick()
        tapPositive()
        idleUntil { !Login.isLoggedIn() }
        assertNull(CouchbaseManager.getDatabase()!!.getExistingDocument(owner))

        val again = logIn(email, password)
        idleUntil { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("Moab", Login.getProfile()!!.getNameLast())
    }
}
