package com.gartatix.android.jesusfilm.util.sharing

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's e-mail app on a new message.
 */
object Email {
    /**
     * Starts a chooser of the apps that handle mailto: links, with the message already addressed
     * to [to] and filled with [subject] and [body]. Nothing happens without an activity.
     */
    @JvmStatic
    fun send(activity: Activity?, subject: String, body: String, to: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        activity?.startActivity(Intent.createChooser(intent, subject))
    }
}
