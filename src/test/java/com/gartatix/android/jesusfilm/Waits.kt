package com.gartatix.android.jesusfilm

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import java.util.UUID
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
