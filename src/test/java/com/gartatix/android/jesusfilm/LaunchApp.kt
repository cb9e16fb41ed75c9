package com.gartatix.android.jesusfilm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.gartatix.android.jesusfilm.ui.StartupActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app: starts the stand-in servers, points the app's URL settings
 * at them, launches StartupActivity as the launcher would, follows every activity that is started,
 * and prints the view tree of the screen on top and writes a PNG of it to target/screens.
 *
 *     mvn test -Dtest=LaunchApp [-Dactions="click:browse_dest,text:The Fishermen,back,launch"]
 *
 * Each action acts as a user would on the screen on top: `click:<view id>` taps a view by its id
 * name, `text:<text>` taps the first view showing that text, `back` presses back, `launch` starts
 * the app again from the launcher, `type:<text>` types into the text field that has focus (else
 * the first one shown), `enter` presses the keyboard's action key there. After each, the screen
 * on top is printed and drawn again.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchApp {
    private val started = ArrayList<Activity>()
    private val callers = HashMap<Activity, Activity>()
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
            when {
                action == "back" -> top.onBackPressed()
                action.startsWith("click:") -> find(top.window.decorView) {
                    it.id != View.NO_ID && idName(it) == action.removePrefix("click:")
                }.performClick()
                action.startsWith("text:") -> find(top.window.decorView) {
                    (it as? TextView)?.text?.toString() == action.removePrefix("text:")
                }.let { clickable(it) }.performClick()
                action.startsWith("type:") -> field(top).setText(action.removePrefix("type:"))
                action == "enter" -> field(top).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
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
     * Creates the activities the app has asked to start, in the order it asked (a new task closes the
     * open ones), returns the results of those that finished, lets the work they started in the
     * background finish, then shows the screen on top.
     */
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val returned = returnResults()
            // The shadow hands back the most recent request first.
            val intents = generateSequence { app.nextStartedActivity }.toList().reversed()
            if (intents.isEmpty() && !returned) break
            for (intent in intents) {
                val component = intent.component
                if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                    println("== outside the app: $intent")
                    continue
                }
                if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) started.forEach { it.finish() }
                val caller = started.lastOrNull { !it.isFinishing }
                val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
                started += Robolectric.buildActivity(activityClass, intent).setup().get()
                caller?.let { callers[started.last()] = it }
            }
        }
        HostDevice.settle()
        val top = started.lastOrNull { !it.isFinishing } ?: return
        val name = "${++shot}-${top.javaClass.simpleName}"
        println("== $name\n" + tree(top.window.decorView))
        println("screen: " + capture(top, name).absolutePath)
    }

    /** Hands the result of each activity that has finished to the one it was started from. */
    private fun returnResults(): Boolean {
        val finished = callers.keys.filter { it.isFinishing }
        for (activity in finished) {
            val caller = callers.remove(activity)!!
            // Only an activity started for a result has one to return.
            runCatching { shadowOf(caller).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
        }
        return finished.isNotEmpty()
    }

    private fun find(root: View, match: (View) -> Boolean): View {
        if (match(root) && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return find(root.getChildAt(i), match) }
        }
        throw NoSuchElementException("no such view")
    }

    /** The text field that has focus, else the first one shown. */
    private fun field(activity: Activity): EditText =
        activity.currentFocus as? EditText ?: find(activity.window.decorView) { it is EditText } as EditText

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
        root.draw(Canvas(bitmap))
        val file = File("target/screens", "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
