/*
 * Exercises LoginActivity and the Login object against StandinServers: sign-up, logout from
 * Settings, logging in again, a wrong password, a verification code, a refused password and an
 * ended session. Screens are built with Robolectric, and idleUntil polls them because server
 * replies arrive asynchronously. Login holds the signed-in state that every test reads afterwards.
 * The MFA account's credentials come from the companion constants. The last test ends the session
 * on the server, starts replication so the app finds out, and follows StartupActivity to the login
 * screen.
 */
package com.gartatix.android.jesusfilm.ui.login

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.gartatix.android.jesusfilm.AppTestRunner
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.NexusStatus
import com.gartatix.android.jesusfilm.idleUntil
import com.gartatix.android.jesusfilm.newEmail
import com.gartatix.android.jesusfilm.shownDialog
import com.gartatix.android.jesusfilm.tapPositive
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 22: sign up, log out from Settings, log in again; wrong password, MFA, expired session. */
@RunWith(AppTestRunner::class)
class LoginTest {
    /**
     * Accepted both by the sign-up form in the first test and by createUser in the last.
     */
    private val password = "Psalm23and4!"

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Each call builds a new LoginActivity and clicks the button only once the typed input has
     * enabled it; the caller waits for the outcome.
     */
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
        login.findViewById<View>(R.id.forgotPasswordButton).performClick()
        // Forgot password starts an activity for a URL; only the intent's data is checked.
        assertEquals(LoginActivity.FORGOT_PASSWORD_URL, shadowOf(login).nextStartedActivity.dataString)
        login.findViewById<View>(R.id.signupButton).performClick()
        // The sign-up form appears asynchronously, so its button is waited for before typing.
        idleUntil { login.findViewById<View>(R.id.register_signup) != null }
        login.type(R.id.register_firstname, "Ruth")
        login.type(R.id.register_lastname, "Moab")
        login.type(R.id.register_email, email)
        login.type(R.id.register_password, password)
        login.type(R.id.register_confirmpassword, password)
        login.findViewById<View>(R.id.register_signup).performClick()
        // A successful sign-up shows an AlertDialog; accepting it leaves the activity finishing
        // with RESULT_OK.
        idleUntil { shownDialog() is androidx.appcompat.app.AlertDialog }
        tapPositive()
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(login.isFinishing)
        assertEquals("Ruth", Login.getProfile()!!.getNameFirst())
        val owner = Login.userId!!
        // Waits until the user's document reaches StandinServers.syncGateway, so the logout below
        // comes after the first push.
        idleUntil { StandinServers.syncGateway.document(owner, owner) != null }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings_dest).performClick()
        idleUntil { main.findViewById<View>(R.id.btn_logout)?.isShown == true }
        main.findViewById<View>(R.id.btn_logout).performClick()
        // Logout needs the confirmation dialog accepted; only then does isLoggedIn turn false.
        tapPositive()
        idleUntil { !Login.isLoggedIn() }
        // Logging out removes the user's document from the local Couchbase database, so the lookup
        // gives null.
        assertNull(CouchbaseManager.getDatabase()!!.getExistingDocument(owner))

        val again = logIn(email, password)
        idleUntil { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("Moab", Login.getProfile()!!.getNameLast())
    }

    @Test
    fun aPasswordTheServerRefusesIsExplainedAtSignUp() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.signupButton).performClick()
        idleUntil { login.findViewById<View>(R.id.register_signup) != null }
        login.type(R.id.register_firstname, "Ruth")
        login.type(R.id.register_lastname, "Moab")
        login.type(R.id.register_email, newEmail())
        login.type(R.id.register_password, "psalmsandhymns")
        login.type(R.id.register_confirmpassword, "psalmsandhymns")
        val passwordView = login.findViewById<TextInputLayout>(R.id.register_password_input)
        // This complexity error appears while typing, before any click.
        idleUntil { passwordView.error == login.getString(R.string.password_not_complex_enough) }
        login.findViewById<View>(R.id.register_signup).performClick()
        // After the click, the server's refusal replaces it with another message, and no session
        // is made.
        idleUntil { passwordView.error == login.getString(R.string.password_must_include_chars) }
        assertFalse(Login.isLoggedIn())
    }

    @Test
    fun wrongPasswordThenAVerificationCode() {
        val wrong = logIn(MFA_EMAIL, "not-the-password1")
        // A wrong password keeps the login screen open with an error on the password field.
        idleUntil { wrong.findViewById<TextInputLayout>(R.id.loginPasswordView).error == wrong.getString(R.string.that_password_didnt_work) }
        assertFalse(Login.isLoggedIn())

        val login = logIn(MFA_EMAIL, MFA_PASSWORD)
        idleUntil { login.findViewById<View>(R.id.login_mfa) != null }
        // A code other than MFA_CODE is refused with a toast, and the screen stays open for
        // another try.
        login.type(R.id.login_mfa, "111111")
        login.findViewById<View>(R.id.login_login).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == login.getString(R.string.login_failed_mfa_invalid) }
        assertFalse(Login.isLoggedIn())

        login.type(R.id.login_mfa, MFA_CODE)
        login.findViewById<View>(R.id.login_login).performClick()
        idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("Field", Login.getProfile()!!.getNameLast())
    }

    @Test
    fun anEndedSessionAsksToLogInAgain() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(NexusStatus.Success, Login.createUser(newEmail(), password, "Anna", "Asher"))
        val email = Login.getProfile()!!.getEmail()
        // Calls logout straight on the Nexus API rather than the app's own logout, so the app's
        // local login state is untouched.
        assertTrue(Login.nexusServiceApi.logout().execute().isSuccessful)
        // The app learns of it when its replication next starts: Couchbase Lite reports the 401 of
        // its first request (a running pull only restarts its change feed).
        CouchbaseManager.getInstance(app).startReplication()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted asynchronously once the refusal arrives; single() below fails
        // if more than one was posted.
        idleUntil { notifications.allNotifications.isNotEmpty() }
        assertFalse(Login.isSessionValid())
        val notification = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.notification_session_invalid_title), shadowOf(notification).contentTitle)

        Robolectric.buildActivity(StartupActivity::class.java).setup()
        // generateSequence drains every queued started intent until null, and the one for
        // LoginActivity is built.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.first { it.component?.className == LoginActivity::class.java.name }).setup().get()
        assertEquals(app.getString(R.string.dialog_session_invalid), shownDialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(email, login.findViewById<EditText>(R.id.loginEmailInput).text.toString())
        // The email is prefilled and locked, and the sign-up button reads as logout, so the user
        // can only log in as the same account or log out.
        assertFalse(login.findViewById<View>(R.id.loginEmailView).isEnabled)
        assertEquals(app.getString(R.string.logout), login.findViewById<TextView>(R.id.signupButton).text.toString())
    }

    /**
     * A fixed account from the servers' data; these values must match it.
     */
    companion object {
        /** The made-up account that asks for a verification code (stubs/data/accounts). */
        const val MFA_EMAIL = "mara.field@example.org"
        const val MFA_PASSWORD = "Field2024!"
        const val MFA_CODE = "424242"
    }
}
