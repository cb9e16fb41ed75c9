package com.gartatix.android.jesusfilm

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.NexusStatus
import com.gartatix.android.jesusfilm.database.DratevanSync
import com.gartatix.android.jesusfilm.database.SyncState
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the main looper until [done] holds, giving the app's background work (network calls,
 * Couchbase replication) time to finish; fails after [seconds].
 */
fun idleUntil(seconds: Int = 30, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** An e-mail address no account has yet. */
fun newEmail() = "user-${UUID.randomUUID().toString().take(8)}@example.org"

/** The dialog on top, when it shows. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Taps the positive button of the dialog on top. */
fun tapPositive() {
    when (val dialog = shownDialog()) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        else -> error("no alert dialog shows: $dialog")
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The password of the accounts the tests make. */
const val TEST_PASSWORD = "Psalm23and4!"

/**
 * A new account, logged in as the register screen leaves it (through the app's Login) with its
 * Couchbase replication running; gives its e-mail address.
 */
fun signUp(nameFirst: String = "Ruth", nameLast: String = "Moab"): String {
    val email = newEmail()
    check(Login.createUser(email, TEST_PASSWORD, nameFirst, nameLast) == NexusStatus.Success)
    CouchbaseManager.getInstance(RuntimeEnvironment.getApplication()).startReplication()
    return email
}

/** The catalogue, synced from its stand-in into the app's cache as the app's worker does. */
fun syncCatalogue() {
    var done = false
    DratevanSync.startSync(false, RuntimeEnvironment.getApplication(), object : DratevanSync.SyncStateChangeListener {
        override fun onSyncStateChanged(syncState: SyncState) {}
    }) { done = true }
    idleUntil(60) { done }
}

/** Taps what shows [text] under [root] (the nearest clickable view holding it); waits for it to show. */
fun tapText(root: () -> android.view.View, text: String) {
    var found: android.view.View? = null
    runCatching { idleUntil(20) { found = findText(root(), text); found != null } }
        .onFailure { error("no \"$text\" among ${texts(root())}") }
    var view = found!!
    while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

private fun findText(view: android.view.View, text: String): android.view.View? {
    if (view is android.widget.TextView && view.isShown && view.text.toString() == text) return view
    if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
    return null
}

private fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
