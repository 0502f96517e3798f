package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.AppDataManager
import co.classplus.app.ClassplusApplication
import co.shield.zitdx.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stub.api.ApiStandIn
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start: launches an Activity under Robolectric the way the host does, with the API
 * stand-in answering from a data file, runs the given steps, then prints what the screen shows
 * and the screens it started, and saves a picture of it as target/screen.png. System properties:
 * activity (class name), data (answers file), steps ("view_id=text" types, "view_id" clicks,
 * "list:recycler_id:row" clicks a list row, "list:recycler_id:row:view_id" a view in it, "menu:item_id"
 * chooses an item of the open popup menu or else of the options menu; a view id not on the screen is
 * looked up in the open dialog, and platform ids such as button1 work too;
 * "page:pager_id:page" clicks a page of a ViewPager;
 * separated by ";"), extra.NAME (a string extra of the intent), pref.KEY (a stored app value).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val app = ClassplusApplication.getInstance()
        val api = ApiStandIn.start(app.getString(R.string.api_base_url))
        System.getProperty("data")?.let { api.load(File(it)) }
        val prefs = app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
        val intent = Intent(app, Class.forName(System.getProperty("activity", "app.ui.batchcode.BatchCodeActivity")))
        for (name in System.getProperties().stringPropertyNames()) {
            if (name.startsWith("pref.")) prefs.putString(name.removePrefix("pref."), System.getProperty(name))
            if (name.startsWith("extra.")) intent.putExtra(name.removePrefix("extra."), System.getProperty(name))
        }
        prefs.commit()
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        for (step in System.getProperty("steps", "").split(";").filter { it.isNotBlank() }) {
            val parts = step.substringBefore("=").trim().split(":")
            val id = idOf(parts.last { it.toIntOrNull() == null })
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            when (parts[0]) {
                "menu" -> ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing }
                    ?.let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(id)) }
                    ?: shadowOf(activity).clickMenuItem(id)
                "page" -> activity.findViewById<ViewPager>(id).getChildAt(parts[2].toInt()).performClick()
                "list" -> activity.findViewById<RecyclerView>(idOf(parts[1])).run {
                    measure(0, 0); layout(0, 0, 1080, 4000)
                    val row = findViewHolderForAdapterPosition(parts[2].toInt())!!.itemView
                    (if (parts.size > 3) row.findViewById(id) else row).performClick()
                }
                else -> {
                    val view = activity.findViewById<View>(id) ?: dialog!!.findViewById(id)
                    if ("=" in step) (view as TextView).text = step.substringAfter("=") else view.performClick()
                }
            }
            settle()
        }
        println("== ${activity.javaClass.name}")
        print(activity.window.decorView, "")
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog:"); print(it.window!!.decorView, "  ") }
        generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { println("opened: ${it.data ?: it.component?.className}") }
        api.requests.forEach { println("API got: ${it.method} ${it.path} ${it.body}") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        api.stop()
    }

    /** A view id of the app's resources, else of the platform's (such as a dialog's button1). */
    private fun idOf(name: String): Int = ClassplusApplication.getInstance().resources.run {
        getIdentifier(name, "id", ClassplusApplication.getInstance().packageName).takeIf { it != 0 } ?: getIdentifier(name, "id", "android")
    }

    /** Lets requests on background threads finish and their results reach the screen. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
            println("$indent${view.javaClass.simpleName} $id: ${view.text.ifEmpty { "(hint) " + view.hint }}")
        } else if (view !is TextView && view !is ViewGroup) {
            println("$indent${view.javaClass.simpleName}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent")
    }
}
