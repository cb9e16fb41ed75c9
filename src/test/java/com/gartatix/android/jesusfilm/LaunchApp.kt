package com.gartatix.android.jesusfilm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartatix.android.jesusfilm.network.download.DownloadMediaTask
import com.gartatix.android.jesusfilm.ui.StartupActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part of starting the app: starts the stand-in servers, points the app's URL settings
 * at them, launches StartupActivity as the launcher would, follows every activity that is started,
 * and prints the view tree of the screen on top and writes a PNG of it to target/screens.
 *
 *     mvn test -Dtest=LaunchApp [-Dactions="click:browse_dest,text:The Fishermen,back,launch"]
 *
 * Each action acts as a user would on the screen on top (a dialog or sheet over an activity is
 * the screen on top): `click:<view id>` taps a view by its id name, `text:<text>` taps the first
 * view showing that text, `back` presses back, `launch` starts the app again from the launcher,
 * `allow` grants the permissions the app last asked for, `wait:<text>` waits (up to two minutes)
 * until that text shows, `sleep:<seconds>` lets background work go on, `push:<key>=<value>;...`
 * delivers a push message with that data as FCM would, `notification` taps the newest
 * notification. A text tap also matches the first line of a view's text. After each, the screen on
 * top is printed and drawn again.
 * `downloaded:<mediaComponentId>/<mediaLanguageId>` records a finished download of that video,
 * standing in for the download itself. `type:<view id>=<text>` types the text into that field;
 * `menu:<item id>` taps that item of the screen's options menu (such as one under the toolbar's "more").
 * An activity started over another stops it; when it ends, the one under it comes back (with the
 * result, if it was asked for one); one that ends is destroyed.
 *
 * The device's Wi-Fi Direct radio is [WifiDirectRadio]: two launchers on this machine (the second
 * started with `mvn surefire:test`, each with its own `-Dscreens=<folder>` and `-Dp2p.device=<name>`)
 * see each other as nearby phones.
 *
 * The host here is a device (DeviceHost): services bind for real, Build.FINGERPRINT is not
 * Robolectric's (the event tracker then posts to its stand-in) and Firebase is initialized.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [WifiDirectRadio::class])
class LaunchApp {
    private val started = ArrayList<Activity>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    private val forResult = HashMap<Activity, Pair<Activity, Intent>>()
    private val stopped = HashSet<Activity>()
    private val screens = File(System.getProperty("screens", "target/screens"))
    private var shot = 0

    @Test
    fun run() {
        screens.deleteRecursively()
        DeviceHost.start()
        StandinServers.startAll()
        HostDevice.setUp()
        FinishedDownload.mountStorage(RuntimeEnvironment.getApplication())
        launch()
        for (action in System.getProperty("actions", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("== action: $action")
            if (action == "launch") {
                launch()
                continue
            }
            val top = started.lastOrNull { !it.isFinishing } ?: error("no screen is open")
            when {
                action == "back" -> top.onBackPressed()
                action == "notification" -> notifications().last().contentIntent.send()
                action.startsWith("sleep:") -> Thread.sleep(action.removePrefix("sleep:").toLong() * 1000)
                action.startsWith("push:") -> Robolectric.buildService(JfpFirebaseMessagingService::class.java).create().get()
                    .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").apply {
                        action.removePrefix("push:").split(';').map { it.split('=', limit = 2) }.forEach { putExtra(it[0], it[1]) }
                    })
                action.startsWith("click:") -> find(screen(top)) {
                    it.id != View.NO_ID && idName(it) == action.removePrefix("click:")
                }.performClick()
                action.startsWith("text:") -> find(screen(top)) {
                    (it as? TextView)?.text?.toString()?.lines()?.first() == action.removePrefix("text:")
                }.let { clickable(it) }.performClick()
                action.startsWith("type:") -> action.removePrefix("type:").split('=', limit = 2).let { (id, text) ->
                    (find(screen(top)) { it.id != View.NO_ID && idName(it) == id } as TextView).text = text
                }
                action.startsWith("menu:") -> shadowOf(top).clickMenuItem(top.resources.getIdentifier(action.removePrefix("menu:"), "id", top.packageName))
                action == "allow" -> allow(top)
                action.startsWith("wait:") -> waitFor(top, action.removePrefix("wait:"))
                action.startsWith("downloaded:") -> action.removePrefix("downloaded:").split('/').let { (id, language) ->
                    val app = RuntimeEnvironment.getApplication()
                    FinishedDownload.record(app, id, language, File(DownloadMediaTask.getVideoFilename(app, id, language)), 256 * 1024)
                }
                else -> error("unknown action $action")
            }
            follow()
        }
    }

    private fun launch() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), StartupActivity::class.java)
        start(Robolectric.buildActivity(StartupActivity::class.java, intent))
        follow()
    }

    private fun start(controller: ActivityController<out Activity>) {
        started += controller.setup().get()
        controllers[controller.get()] = controller
    }

    /** The user taps "Allow" on the permission request: the activity pauses under it and resumes. */
    private fun allow(top: Activity) {
        val request = shadowOf(top).lastRequestedPermission ?: error("no permission was asked for")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        controllers.getValue(top).pause()
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        controllers.getValue(top).resume()
    }

    /** Lets the app run (its clock and this machine's) until the text shows. */
    private fun waitFor(top: Activity, text: String) {
        val deadline = System.currentTimeMillis() + 120_000
        while (runCatching { find(screen(started.lastOrNull { !it.isFinishing } ?: top)) { (it as? TextView)?.text?.toString() == text } }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "\"$text\" did not show" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            follow(capture = false)
        }
    }

    /** The dialog or sheet shown over the activity, else the activity's own window. */
    private fun screen(top: Activity): View =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView ?: top.window.decorView

    /**
     * Creates the activities the app has asked to start, in the order it asked, lets the work they
     * started in the background finish, then shows the screen on top.
     */
    private fun follow(capture: Boolean = true) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        do {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                // An activity started for a result that has ended hands it back.
                for ((done, caller) in forResult.filterKeys { it.isFinishing }) {
                    forResult.remove(done)
                    shadowOf(caller.first).receiveResult(caller.second, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                // The activity under one that ended comes back to the front.
                started.lastOrNull { !it.isFinishing }?.takeIf { stopped.remove(it) }?.let { controllers.getValue(it).restart().resume() }
                val caller = started.lastOrNull { !it.isFinishing }
                // The shadow hands back the most recent request first.
                val intents = generateSequence { app.nextStartedActivity }.toList().reversed()
                val requests = generateSequence { caller?.let { shadowOf(it).nextStartedActivityForResult } }.toList().reversed()
                if (intents.isEmpty()) break
                for ((intent, request) in intents.zip(requests.map { it.requestCode } + intents.map { -1 })) {
                    val component = intent.component
                    if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                        println("== outside the app: ${describe(intent)}")
                        continue
                    }
                    val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
                    // The activity that asked goes to the back, under the new one.
                    if (caller != null && stopped.add(caller)) controllers.getValue(caller).pause().stop()
                    start(Robolectric.buildActivity(activityClass, intent))
                    if (request >= 0 && caller != null) forResult[started.last()] = caller to intent
                }
            }
            // The system's part: an activity that has finished is stopped and destroyed.
            started.filter { it.isFinishing && !it.isDestroyed }.forEach {
                controllers.getValue(it).apply { if (!stopped.remove(it)) pause().stop() }.destroy()
            }
            HostDevice.settle()
        } while (forResult.keys.any { it.isFinishing } || app.peekNextStartedActivity() != null)
        if (!capture) return
        val top = started.lastOrNull { !it.isFinishing } ?: return
        val name = "${++shot}-${top.javaClass.simpleName}"
        println("== $name\n" + tree(screen(top)))
        println("screen: " + capture(top, name).absolutePath)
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

    private fun capture(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        screen(activity).takeIf { it !== root }?.let { dialog ->
            canvas.drawColor(0x80000000.toInt())
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File(screens, "$name.png")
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
