package com.gartatix.android.jesusfilm

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** What the screen tests share: the app opened on a synced catalogue, and the user's eye and finger. */
object Screens {
    /** MainActivity after onboarding, once its first catalogue sync from the stand-in is done. */
    fun openApp(): ActivityController<MainActivity> {
        StandinServers.startAll()
        HostDevice.setUp()
        SystemPreferences.getInstance().setOnboardingCompleted(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { HostDevice.settle() }
    }

    /** The texts shown under [root], in order. */
    fun texts(root: View): List<String> =
        if (!root.isShown) emptyList()
        else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else listOfNotNull((root as? TextView)?.text?.toString())

    /** Taps what shows [text] under [root] (its nearest clickable holder), then lets the app settle. */
    fun tap(root: View, text: String) {
        var view: View = find(root, text) ?: throw NoSuchElementException(text)
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        HostDevice.settle()
    }

    private fun find(root: View, text: String): View? =
        if (!root.isShown) null
        else if (root is TextView && root.text.toString() == text) root
        else if (root is ViewGroup) (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else null
}
