package host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import app.config.EnvironmentConfig
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.MeetingServer

/**
 * The host part of the start command, used by tests too: runs the app's activities as Android would (an activity
 * started by another is created, its result goes back to the caller when it finishes), plays steps on the visible
 * screen (tap, type, back, open a link, wait), and shows the screen as text and as a PNG.
 */
class AppDriver(val server: MeetingServer = MeetingServer().start()) : AutoCloseable {

    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Entry?)

    private val stack = ArrayDeque<Entry>()
    val activity: Activity get() = stack.last().controller.get()

    /** Intents the app sent outside itself (share sheet, e-mail, browser), oldest first. */
    val external = mutableListOf<Intent>()

    init {
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, server.url)
        // The app's own services (declared in its manifest) are created and bound as Android would: Robolectric
        // builds the service, calls onCreate and onBind and hands the binder to the connection (not a null binder).
        System.setProperty("robolectric.bindRealServices", "true")
        // A run is a new process on Android: the view-model factory that lifecycle keeps in a static field would
        // otherwise hand view models the application of an earlier test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // So would the app's process-wide object graphs of the join and the meeting (built once per process, with
        // the application and the server of their first run).
        listOf("app.conference.JoinComponentHolder" to "component", "app.di.MeetingInitializer" to "meetingComponent")
            .forEach { (type, field) -> Class.forName(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
    }

    /** The activity the launcher starts, as the manifest names it (MainActivity). */
    @Suppress("UNCHECKED_CAST")
    private val launcher: Class<out Activity> = RuntimeEnvironment.getApplication().let { app ->
        Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
    } as Class<out Activity>

    /** Starts the app as the launcher does. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): AppDriver = apply {
        start(launcher, intent, null)
        settle()
    }

    private fun start(type: Class<out Activity>, intent: Intent, caller: Entry?) {
        caller?.controller?.pause()?.stop()
        stack += Entry(Robolectric.buildActivity(type, intent).setup(), intent, caller)
    }

    /** Runs the main looper until nothing is left to do, following activities that were started or finished. */
    fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            val top = stack.lastOrNull() ?: return
            val started = shadowOf(top.controller.get()).nextStartedActivity
            if (started != null) {
                val component = started.component
                if (component != null && component.packageName == top.controller.get().packageName) {
                    @Suppress("UNCHECKED_CAST")
                    start(Class.forName(component.className) as Class<out Activity>, started, top)
                } else if (started.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    // The system's permission dialog: the user allows what the app asks for.
                    val asked = started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
                    println("[host] permissions allowed: ${asked.joinToString()}")
                    // The answer goes to the activity that asked (it may be under the top one).
                    val asking = Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest")
                        .apply { isAccessible = true }
                    val requester = stack.map { it.controller.get() }.lastOrNull { asking.getBoolean(it) }
                    shadowOf(requester ?: top.controller.get()).receiveResult(started, Activity.RESULT_OK, Intent(started)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size)))
                } else {
                    println("[host] external intent: ${started.action} ${started.data ?: ""}")
                    external += started
                }
            } else if (top.controller.get().isFinishing && stack.size > 1) {
                val shadow = shadowOf(top.controller.get())
                stack.removeLast()
                top.controller.pause().stop().destroy()
                val caller = stack.last()
                shadowOf(caller.controller.get()).receiveResult(top.intent, shadow.resultCode, shadow.resultIntent)
                caller.controller.restart().resume()
            } else {
                return
            }
        }
    }

    /** Lets time pass, for answers that come from other threads (the server). */
    fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            settle()
        }
    }

    /** The visible windows, topmost last: the activity, then dialogs and popups over it. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown }.ifEmpty { listOf(activity.window.decorView) }
    }

    private fun all(root: View): Sequence<View> = sequence {
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(all(root.getChildAt(i)))
    }

    private fun idName(view: View): String? = view.id.takeIf { it != View.NO_ID }
        ?.let { runCatching { view.resources.getResourceEntryName(it) }.getOrNull() }

    /** A view by `id:name` or `text:Some text` (or plain text), searched in the topmost window first. */
    fun find(target: String): View {
        val byId = target.startsWith("id:")
        val key = target.removePrefix("id:").removePrefix("text:")
        return windows().asReversed().asSequence().flatMap { all(it) }.firstOrNull { view ->
            if (byId) idName(view) == key else (view as? TextView)?.text?.toString() == key
        } ?: error("no visible view $target\n${screen()}")
    }

    fun tap(target: String) {
        val view = find(target)
        val list = view.parent as? AdapterView<*>
        // An entry of a list (a dialog's choices) is tapped through its list, as a touch on it would be.
        if (!view.performClick()) list?.performItemClick(view, list.getPositionForView(view), 0) ?: (view.parent as? View)?.performClick()
        settle()
    }

    fun type(target: String, text: String) {
        (find(target) as EditText).setText(text)
        settle()
    }

    fun back() {
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Opens a link as the system would: a VIEW intent to the app's main activity. */
    fun open(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(activity, launcher)
        stack.first().controller.newIntent(intent)
        settle()
    }

    /** The visible screen as text: one line a view with its class, id name, text and state. */
    fun screen(): String = buildString {
        append("== ").append(activity.javaClass.simpleName).append('\n')
        windows().forEach { root ->
            all(root).forEach { view ->
                val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
                val id = idName(view)
                if (id == null && text == null) return@forEach
                append("  ").append(view.javaClass.simpleName)
                id?.let { append(" #").append(it) }
                text?.let { append(" \"").append(it.replace("\n", "\\n")).append('"') }
                if (!view.isEnabled) append(" [disabled]")
                if (view is Checkable && view.isChecked) append(" [checked]")
                append('\n')
            }
        }
    }

    /** Draws the visible windows into a PNG file. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        val width = decor.width.coerceAtLeast(1)
        val height = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        windows().forEach { root ->
            val location = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Plays one step of a steps file; see README. */
    fun play(step: String) {
        val words = step.trim().split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            "tap" -> tap(words.drop(1).joinToString(" "))
            "type" -> type(words[1], words.getOrElse(2) { "" })
            "back" -> back()
            "open" -> open(words[1])
            "wait" -> waitFor(words[1].toLong())
            else -> error("unknown step: $step")
        }
    }

    override fun close() {
        while (stack.isNotEmpty()) stack.removeLast().controller.pause().stop().destroy()
        server.close()
        System.clearProperty(EnvironmentConfig.SERVER_PROPERTY)
        System.clearProperty("robolectric.bindRealServices")
    }
}
