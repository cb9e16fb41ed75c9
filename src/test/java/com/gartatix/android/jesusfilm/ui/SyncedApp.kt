package com.gartatix.android.jesusfilm.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.HostDevice
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.StandinServers
import com.gartatix.android.jesusfilm.ui.adapters.VideoListAdapter
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The app as a user finds it on a later start: the first start's catalogue sync (DratevanWorker,
 * against the stand-in catalogue) has run, and MainActivity is started again over it.
 */
object SyncedApp {
    fun start(): ActivityController<MainActivity> {
        StandinServers.startAll()
        HostDevice.setUp()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        HostDevice.settleUntilSynced()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { HostDevice.settle() }
    }
}

val MainActivity.navHost: NavHostFragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

val MainActivity.navController: NavController
    get() = navHost.navController

/** The screen the navigation graph shows. */
val MainActivity.screen: Fragment
    get() = navHost.childFragmentManager.primaryNavigationFragment!!

fun MainActivity.go(directions: NavDirections) {
    navController.navigate(directions)
    HostDevice.settle()
}

fun tap(view: View) {
    view.performClick()
    HostDevice.settle()
}

/**
 * Runs [check] until it passes, for at most 10 seconds, letting the app work in between: a screen
 * fills from the app's background work, which the host does not always see going on.
 */
fun eventually(check: () -> Unit) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        try {
            return check()
        } catch (e: Throwable) {
            if (System.currentTimeMillis() > end || (e !is AssertionError && e !is NullPointerException)) throw e
        }
        HostDevice.settle(1)
    }
}

/** The titles of the videos a list holds, in its order. */
@Suppress("UNCHECKED_CAST")
fun titles(list: RecyclerView): List<String> {
    val adapter = list.adapter as VideoListAdapter<Any>
    return adapter.getItems().map { adapter.getMediaComponent(it).metadata.title }
}
