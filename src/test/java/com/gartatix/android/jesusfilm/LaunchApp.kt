package com.gartatix.android.jesusfilm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part of starting the app: starts the stand-in servers, points the app's URL settings
 * at them, launches StartupActivity as the launcher would, follows every activity that is started,
 * and prints the view tree of the screen on top and writes a PNG of it to target/screens.
 *
 *     mvn test -Dtest=LaunchApp [-Dactions="click:skip,click:browse_dest,text:The Fishermen,back,launch"]
 *
 * Each action acts as a user would on the screen on top (its dialogs and menus are searched
 * first): `click:<view id>` taps a view by its id name, `text:<text>` taps the first view showing
 * that text (or whose text begins with that line), `menu:<item id>` picks an item of the
 * activity's options menu, `back` presses back, `launch` starts the app again from the launcher,
 * `allow` grants the permissions the app last asked for, `wait:<text>` waits (up to two minutes)
 * until that text shows, `wifi:connected` and `wifi:disconnected` report the device's Wi-Fi state,
 * `type:<text>` types into the text field that has focus (else the first one shown) and
 * `type:<view id>=<text>` into that field, `enter` presses the keyboard's action key there,
 * `sleep:<seconds>` lets background work go on, `push:<key>=<value>;...` delivers a push message
 * with that data as FCM would, `notification` taps the newest notification. A view that isn't
 * enabled is not acted on: the action fails. After each, the screen on top is printed and drawn
 * again. An activity started over another stops it; when it
 * ends, the one under it comes back (with the result, if it was asked for one); one that ends is
 * destroyed.
 *
 * The device's Wi-Fi Direct radio is [WifiDirectRadio]: two launchers on this machine (the second
 * started with `mvn surefire:test`, each with its own `-Dscreens=<folder>` and `-Dp2p.device=<name>`)
 * see each other as nearby phones.
 *
 * The host here is a device (HostDevice): services bind for real, Build.FINGERPRINT is not
 * Robolectric's (the event tracker then posts to its stand-in) and Firebase is initialized.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [WifiDirectRadio::class])
class LaunchApp {
    private val started = ArrayList<Activity>()
    private val callers = HashMap<Activity, Activity>()
    private val stopped = HashSet<Activity>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    private val screens = File(System.getProperty("screens", "target/screens"))
    private var shot = 0

    @Test
    fun run() {
        screens.deleteRecursively()
        HostDevice.start()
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
                action == "back" -> shownDialog()?.onBackPressed() ?: top.onBackPressed()
                action == "notification" -> notifications().last().contentIntent.send()
                action.startsWith("sleep:") -> Thread.sleep(action.removePrefix("sleep:").toLong() * 1000)
                action.startsWith("push:") -> Robolectric.buildService(JfpFirebaseMessagingService::class.java).create().get()
                    .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").apply {
                        action.removePrefix("push:").split(';').map { it.split('=', limit = 2) }.forEach { putExtra(it[0], it[1]) }
                    })
                action.startsWith("click:") -> find(windows(top)) {
                    it.id != View.NO_ID && idName(it) == action.removePrefix("click:")
                }.let { enabled(it) }.performClick()
                action.startsWith("text:") -> find(windows(top)) {
                    (it as? TextView)?.text?.toString()?.lines()?.first() == action.removePrefix("text:")
                }.let { tap(it) }
                action.startsWith("type:") -> action.removePrefix("type:").split('=', limit = 2).let { parts ->
                    // `type:<view id>=<text>` types into that field, `type:<text>` into the focused one.
                    val id = parts.first().takeIf { parts.size == 2 && top.resources.getIdentifier(it, "id", top.packageName) != 0 }
                    if (id == null) field(top).setText(action.removePrefix("type:"))
                    else enabled(find(windows(top)) { it.id != View.NO_ID && idName(it) == id } as TextView).text = parts[1]
                }
                action.startsWith("menu:") -> shadowOf(top).clickMenuItem(
                    top.resources.getIdentifier(action.removePrefix("menu:"), "id", top.packageName))
                action == "allow" -> allow(top)
                action.startsWith("wifi:") -> HostDevice.wifi(action == "wifi:connected")
                action.startsWith("wait:") -> waitFor(action.removePrefix("wait:"))
                action == "enter" -> field(top).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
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
    private fun waitFor(text: String) {
        val deadline = System.currentTimeMillis() + 120_000
        while (runCatching { find(windows(started.last { !it.isFinishing })) { (it as? TextView)?.text?.toString() == text } }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "\"$text\" did not show" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            follow(capture = false)
        }
    }

    private fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * Creates the activities the app has asked to start, in the order it asked (a new task closes the
     * open ones), returns the results of those that finished, lets the work they started in the
     * background finish, then shows the screen on top.
     */
    private fun follow(capture: Boolean = true) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Background work that ends may start or finish a screen in turn.
        do {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                val returned = returnResults()
                // The shadow hands back the most recent request first.
                val intents = generateSequence { app.nextStartedActivity }.toList().reversed()
                if (intents.isEmpty() && !returned) break
                for (intent in intents) {
                    val component = intent.component
                    if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                        println("== outside the app: ${describe(intent)}")
                        continue
                    }
                    if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) started.forEach { it.finish() }
                    val caller = started.lastOrNull { !it.isFinishing }
                    // The screen the new one covers is paused and stopped until it is shown again.
                    caller?.takeIf { stopped.add(it) }?.let { controllers.getValue(it).pause().stop() }
                    val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
                    start(Robolectric.buildActivity(activityClass, intent))
                    caller?.let { callers[started.last()] = it }
                }
            }
            // The system's part: an activity that has finished is stopped and destroyed.
            started.filter { it.isFinishing && !it.isDestroyed }.forEach {
                controllers.getValue(it).apply { if (!stopped.remove(it)) pause().stop() }.destroy()
            }
            HostDevice.settle()
        } while (callers.keys.any { it.isFinishing } || app.peekNextStartedActivity() != null)
        if (!capture) return
        val top = started.lastOrNull { !it.isFinishing } ?: return
        val name = "${++shot}-${top.javaClass.simpleName}"
        val screen = capture(top, name)
        println("== $name\n" + windows(top).joinToString("") { tree(it) })
        println("screen: " + screen.absolutePath)
        notifications().forEach { println("== notification: ${it.extras.getCharSequence("android.title")} (${it.channelId})") }
    }

    /** The windows of the activity on top, bottom to top: its own, then its dialogs and menus. */
    private fun windows(top: Activity): List<View> = listOf(top.window.decorView) +
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .filter { it !== top.window.decorView && it.isShown && activityOf(it.context) === top }

    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let { activityOf(it) }

    /** The first shown view that matches, from the top window down. */
    private fun find(windows: List<View>, match: (View) -> Boolean): View {
        for (window in windows.reversed()) {
            runCatching { return find(window, match) }
        }
        throw NoSuchElementException("no such view")
    }

    /**
     * Hands the result of each activity that has finished to the one it was started from, which
     * shows again.
     */
    private fun returnResults(): Boolean {
        val finished = callers.keys.filter { it.isFinishing }
        for (activity in finished) {
            val caller = callers.remove(activity)!!
            // Only an activity started for a result has one to return.
            runCatching { shadowOf(caller).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
            if (!caller.isFinishing && stopped.remove(caller)) controllers.getValue(caller).restart().resume()
        }
        return finished.isNotEmpty()
    }

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun describe(intent: Intent): String = "$intent" + (intent.dataString?.let { " <$it>" } ?: "") + (intent.extras?.let { extras ->
        extras.keySet().joinToString(", ", " {", "}") { key -> "$key=" + extras.get(key).let { if (it is Intent) describe(it) else it } }
    } ?: "")

    private fun find(root: View, match: (View) -> Boolean): View {
        if (match(root) && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return find(root.getChildAt(i), match) }
        }
        throw NoSuchElementException("no such view")
    }

    /** The text field that has focus, else the first one shown. */
    private fun field(activity: Activity): EditText =
        enabled(activity.currentFocus as? EditText ?: find(activity.window.decorView) { it is EditText } as EditText)

    /** The view, if it is enabled: a user's tap on (or typing into) a view that isn't does nothing. */
    private fun <T : View> enabled(view: T): T = view.also { check(it.isEnabled) { tree(it).lines().first() + " is not enabled" } }

    /** Taps the view, or the nearest clickable view holding it, or the list row it is in. */
    private fun tap(view: View) {
        val parent = view.parent
        when {
            view.isClickable || parent !is View -> enabled(view).performClick()
            parent is AdapterView<*> -> parent.getPositionForView(view).let { enabled(parent).performItemClick(view, it, parent.getItemIdAtPosition(it)) }
            else -> tap(parent)
        }
    }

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
        // A frame starts what fades in (Fresco's images), a second passes as the user looks at
        // the screen, and the frame drawn then is kept; some views apply their state while drawn
        // (a pager ends its scroll and sets the buttons drawn before it), so one more frame goes first.
        root.draw(canvas)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        root.draw(canvas)
        bitmap.eraseColor(0)
        for (window in windows(activity)) {
            // A dialog or menu is drawn where its window is, centred when it has no position.
            val location = IntArray(2).also { window.getLocationOnScreen(it) }
            val x = if (window === root || location[0] > 0) location[0] else (root.width - window.width) / 2
            val y = if (window === root || location[1] > 0) location[1] else (root.height - window.height) / 2
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(screens, "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun bindRealServices() = HostDevice.bindRealServices(true)

        @AfterClass
        @JvmStatic
        fun bindShadowServices() = HostDevice.bindRealServices(false)
    }
}
