package com.gartatix.android.jesusfilm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartatix.android.jesusfilm.ui.StartupActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part of starting the app: starts the stand-in servers, points the app's URL settings
 * at them, launches StartupActivity as the launcher would, follows every activity that is started,
 * and prints the view tree of the screen on top and writes a PNG of it to target/screens.
 *
 *     mvn test -Dtest=LaunchApp [-Dactions="click:browse_dest,text:The Fishermen,back,launch"]
 *
 * Each action acts as a user would on the screen on top: `click:<view id>` taps a view by its id
 * name, `text:<text>` taps the first view showing that text (or that first line), `back` presses
 * back, `launch` starts the app again from the launcher, `wait:<seconds>` lets background work go
 * on, `push:<key>=<value>;...` delivers a push message with that data as FCM would, `notification`
 * taps the newest notification. Taps go to the dialog on top when one shows. After each, the screen
 * on top (and a dialog over it) is printed and drawn again.
 *
 * The host here is a device (DeviceHost): services bind for real, Build.FINGERPRINT is not
 * Robolectric's (the event tracker then posts to its stand-in) and Firebase is initialized.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchApp {
    private val started = ArrayList<Activity>()
    private var shot = 0

    @Test
    fun run() {
        File("target/screens").deleteRecursively()
        DeviceHost.start()
        StandinServers.startAll()
        launch()
        for (action in System.getProperty("actions", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("== action: $action")
            if (action == "launch") {
                launch()
                continue
            }
            val top = started.lastOrNull { !it.isFinishing } ?: error("no screen is open")
            val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: top.window.decorView
            when {
                action == "back" -> top.onBackPressed()
                action == "notification" -> notifications().last().contentIntent.send()
                action.startsWith("wait:") -> Thread.sleep(action.removePrefix("wait:").toLong() * 1000)
                action.startsWith("push:") -> Robolectric.buildService(JfpFirebaseMessagingService::class.java).create().get()
                    .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").apply {
                        action.removePrefix("push:").split(';').map { it.split('=', limit = 2) }.forEach { putExtra(it[0], it[1]) }
                    })
                action.startsWith("click:") -> find(root) {
                    it.id != View.NO_ID && idName(it) == action.removePrefix("click:")
                }.performClick()
                action.startsWith("text:") -> find(root) {
                    (it as? TextView)?.text?.toString()?.lines()?.first() == action.removePrefix("text:")
                }.let { clickable(it) }.performClick()
                else -> error("unknown action $action")
            }
            follow()
        }
    }

    private fun launch() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), StartupActivity::class.java)
        started += Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
        follow()
    }

    /**
     * Creates the activities the app has asked to start, in the order it asked, then shows the
     * screen on top.
     */
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The shadow hands back the most recent request first.
            val intents = generateSequence { app.nextStartedActivity }.toList().reversed()
            if (intents.isEmpty()) break
            for (intent in intents) {
                val component = intent.component
                if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                    println("== outside the app: ${describe(intent)}")
                    continue
                }
                val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
                started += Robolectric.buildActivity(activityClass, intent).setup().get()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val top = started.lastOrNull { !it.isFinishing } ?: return
        val name = "${++shot}-${top.javaClass.simpleName}"
        println("== $name\n" + tree(top.window.decorView))
        println("screen: " + capture(top.window.decorView, name).absolutePath)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { it.width > 0 }?.let {
            println("== $name-dialog\n" + tree(it))
            println("screen: " + capture(it, "$name-dialog").absolutePath)
        }
        notifications().forEach { println("== notification: ${it.extras.getCharSequence("android.title")} (${it.channelId})") }
    }

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun describe(intent: Intent): String = "$intent" + (intent.extras?.let { extras ->
        extras.keySet().joinToString(", ", " {", "}") { key -> "$key=" + extras.get(key).let { if (it is Intent) describe(it) else it } }
    } ?: "")

    private fun find(root: View, match: (View) -> Boolean): View {
        if (match(root) && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return find(root.getChildAt(i), match) }
        }
        throw NoSuchElementException("no such view")
    }

    private fun clickable(view: View): View =
        if (view.isClickable || view.parent !is View) view else clickable(view.parent as View)

    private fun idName(view: View): String =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun tree(view: View, indent: String = ""): String {
        val id = if (view.id != View.NO_ID) " #" + idName(view) else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString("") { tree(it, "$indent  ") }
        } ?: ""
        return "$indent${view.javaClass.simpleName}$id$text\n$children"
    }

    private fun capture(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens", "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun bindRealServices() = DeviceHost.bindRealServices(true)

        @AfterClass
        @JvmStatic
        fun bindShadowServices() = DeviceHost.bindRealServices(false)
    }
}
