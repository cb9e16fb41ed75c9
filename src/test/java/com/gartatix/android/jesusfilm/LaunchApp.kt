package com.gartatix.android.jesusfilm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.gartatix.android.jesusfilm.ui.StartupActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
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
 * name, `text:<text>` taps the first view showing that text, `menu:<item id>` picks an item of the
 * screen's options menu, `back` presses back, `launch` starts the app again from the launcher. A
 * dialog shown over the screen is on top: it is acted on first, and printed and drawn too. After
 * each action, the screen on top is printed and drawn again.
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
        StandinServers.startAll()
        HostDevice.setUp()
        launch()
        for (action in System.getProperty("actions", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("== action: $action")
            if (action == "launch") {
                launch()
                continue
            }
            val top = started.lastOrNull { !it.isFinishing } ?: error("no screen is open")
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val roots = listOfNotNull(dialog?.window?.decorView, top.window.decorView)
            when {
                action == "back" -> dialog?.onBackPressed() ?: top.onBackPressed()
                action.startsWith("click:") -> find(roots) {
                    it.id != View.NO_ID && idName(it) == action.removePrefix("click:")
                }.performClick()
                action.startsWith("text:") -> find(roots) {
                    (it as? TextView)?.text?.toString() == action.removePrefix("text:")
                }.let { tap(it) }
                action.startsWith("menu:") -> shadowOf(top).clickMenuItem(
                    top.resources.getIdentifier(action.removePrefix("menu:"), "id", top.packageName))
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
     * Creates the activities the app has asked to start, in the order it asked, lets the work they
     * started in the background finish, then shows the screen on top.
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
                    println("== outside the app: $intent")
                    continue
                }
                val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
                started += Robolectric.buildActivity(activityClass, intent).setup().get()
            }
        }
        HostDevice.settle()
        val top = started.lastOrNull { !it.isFinishing } ?: return
        val name = "${++shot}-${top.javaClass.simpleName}"
        println("== $name\n" + tree(top.window.decorView))
        println("screen: " + capture(top.window.decorView, name).absolutePath)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("== $name-dialog\n" + tree(it))
            println("screen: " + capture(it, "$name-dialog").absolutePath)
        }
    }

    private fun find(roots: List<View>, match: (View) -> Boolean): View {
        for (root in roots) {
            runCatching { return find(root, match) }
        }
        throw NoSuchElementException("no such view")
    }

    private fun find(root: View, match: (View) -> Boolean): View {
        if (match(root) && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return find(root.getChildAt(i), match) }
        }
        throw NoSuchElementException("no such view")
    }

    /** Taps the view, or the nearest clickable view holding it, or the list row it is in. */
    private fun tap(view: View) {
        val parent = view.parent
        when {
            view.isClickable || parent !is View -> view.performClick()
            parent is AdapterView<*> -> parent.performItemClick(view, parent.getPositionForView(view), View.NO_ID.toLong())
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

    private fun capture(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // A frame starts what fades in (Fresco's images), a second passes as the user looks at
        // the screen, and the frame drawn then is kept.
        root.draw(Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        bitmap.eraseColor(0)
        root.draw(Canvas(bitmap))
        val file = File("target/screens", "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
