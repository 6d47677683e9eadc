/*
 * Drives the app under Robolectric the way a user would, in three steps that run in order. start
 * resolves the launcher activity from the package's launch intent and brings it to the resumed
 * state. press sends each key and drains the main looper before the next one. screen then reads
 * fixed views, the history rows, the toast and the clipboard into lines of text. MainActivityTest
 * calls the same three companion functions, so both the host run and the tests read one text
 * format.
 */
package com.example.stashcode

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The host's part, with Robolectric as the host: starts the launcher activity that the manifest
 * names, presses -Dkeys in order as a user taps them and prints what the screen shows; -Dshot=FILE
 * also saves the window as a PNG. Run: mvn -q test -Dtest=Launch -Dkeys="btn_7 btn_plus btn_2 btn_equals"
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launch {

    @Test
    fun run() {
        val activity = start()
        press(activity, System.getProperty("keys", ""))
        println(screen(activity))
        System.getProperty("shot")?.let { file ->
            val window = activity.window.decorView
            // The bitmap matches the decor view's laid-out size, which the qualifiers in @Config
            // fix at w411dp-h891dp-xxhdpi.
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    companion object {
        fun start(): Activity {
            val app = RuntimeEnvironment.getApplication()
            // Both !! operators throw if the manifest declares no launcher activity.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() runs the activity through create, start, resume and visible, so its views
            // are laid out before any key is pressed.
            return Robolectric.buildActivity(launcher, intent).setup().get()
        }

        /** Keys: a view id name clicks it, long:NAME long-presses it, row:N taps history row N, back. */
        fun press(activity: Activity, keys: String) {
            for (key in keys.split(' ').filter { it.isNotEmpty() }) {
                // With no colon, substringAfter returns the whole key, so "btn_7" stays "btn_7",
                // "long:display_result" becomes "display_result" and "row:1" becomes "1".
                val name = key.substringAfter(':')
                when {
                    // A down event and then an up event together make one full back press.
                    key == "back" -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                        activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
                    }
                    key.startsWith("long:") -> view(activity, name).performLongClick()
                    // The holder is null for rows that are not laid out, and !! then fails. Only
                    // visible rows can be tapped.
                    key.startsWith("row:") -> activity.findViewById<RecyclerView>(R.id.recycler_history)
                        .findViewHolderForAdapterPosition(name.toInt())!!.itemView.performClick()
                    else -> view(activity, name).performClick()
                }
                // Runs the tasks queued on the main looper, so each key's effects, such as adapter
                // updates and panel switches, finish before the next key is sent.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /**
         * Looks up the id by its resource name, so the names in -Dkeys must match ids declared in
         * the app's resources.
         */
        private fun view(activity: Activity, name: String): View =
            activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

        private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text

        fun screen(activity: Activity): String {
            val lines = mutableListOf(
                "header: " + text(activity, R.id.header_title),
                "expression: " + text(activity, R.id.display_expression),
                "result: " + text(activity, R.id.display_result)
            )
            // isShown is true only when this view and every ancestor are visible, so a hidden
            // panel counts as absent.
            if (activity.findViewById<View>(R.id.layout_history).isShown) {
                lines += "panel: history"
                if (activity.findViewById<View>(R.id.tv_empty_history).isShown) {
                    lines += "empty: " + text(activity, R.id.tv_empty_history)
                }
                val rows = activity.findViewById<RecyclerView>(R.id.recycler_history)
                // childCount counts only the row views that are currently attached, not every item
                // in the adapter.
                for (i in 0 until rows.childCount) {
                    val row = rows.getChildAt(i) as ViewGroup
                    // Each row's first child is read as the expression and its second as the
                    // result, for example "row 0: 7*6 = | 42".
                    lines += "row $i: " + (row.getChildAt(0) as TextView).text + " | " + (row.getChildAt(1) as TextView).text
                }
            } else {
                lines += "panel: keypad"
            }
            // A back press on the keypad finishes the activity, and that shows up here.
            if (activity.isFinishing) lines += "app: left"
            // Reports only the most recent toast shown during the run.
            ShadowToast.getTextOfLatestToast()?.let { lines += "toast: $it" }
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first item of the clip is printed.
            clipboard.primaryClip?.let { lines += "clipboard: " + it.getItemAt(0).text }
            return lines.joinToString("\n")
        }
    }
}
