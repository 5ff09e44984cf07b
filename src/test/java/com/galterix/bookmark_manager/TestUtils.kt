/*
 * Shared helpers for the Robolectric tests: database reset, launching the home screen, waiting,
 * running work off the main thread, and reading or driving the bookmark list and dialogs. waitFor
 * moves both real time and the main looper forward, so background results reach the UI. offMain
 * runs database reads on one background thread and blocks until it returns.
 */
package com.galterix.bookmark_manager

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galterix.bookmark_manager.database.ProjectDatabase
import com.galterix.bookmark_manager.view_controllers.ActivityHome
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Names that should appear on a fresh install, in display order.
 */
val seeded = listOf("Android Developers", "Kotlin", "Wikipedia", "Stack Overflow")

/** Gives each test a database of its own Application, as on a fresh install. */
fun resetDatabase() = ProjectDatabase::class.java.getDeclaredField("INSTANCE").run {
    // Clears the private static INSTANCE through reflection, so the next getDatabase call builds a
    // new database.
    isAccessible = true
    set(null, null)
}

@Suppress("UNCHECKED_CAST")
fun launchHome(): ActivityController<ActivityHome> {
    val app = RuntimeEnvironment.getApplication()
    // Takes the activity from the launcher intent, so the cast also requires ActivityHome to be
    // the app's launcher.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<ActivityHome>, intent).setup()
}

fun waitFor(condition: () -> Boolean) {
    // Polls for up to 10 seconds and then fails. Each round sleeps 20 ms of real time for
    // background threads and runs 20 ms of main-looper work.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

private val background = Executors.newSingleThreadExecutor()

/**
 * Blocks the caller until the block finishes on the single background thread, and rethrows its
 * failure wrapped by Future.get.
 */
fun <T> offMain(block: () -> T): T = background.submit(Callable(block)).get()

/**
 * Collects TextView texts depth-first, so the order follows the child order in the view tree.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> listOf()
}

fun recycler(home: ActivityHome): RecyclerView = home.findViewById(R.id.bookmark_item_name_holder)

fun rows(home: ActivityHome) = texts(recycler(home))

/**
 * Reads every text under the top view, which includes any snackbar message shown inside it.
 */
fun snacks(home: ActivityHome) = texts(home.findViewById(R.id.activity_home_top_view))

/**
 * Throws if the row at that position is not laid out.
 */
fun row(home: ActivityHome, position: Int): View = recycler(home).findViewHolderForAdapterPosition(position)!!.itemView

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun click(dialog: AlertDialog, button: Int) {
    dialog.getButton(button).performClick()
    // Runs the main-looper tasks queued by the click before the caller checks anything.
    shadowOf(Looper.getMainLooper()).idle()
}

fun submitForm(name: String, url: String) = latestDialog().run {
    findViewById<EditText>(R.id.bookmark_title_edit_text)!!.setText(name)
    findViewById<EditText>(R.id.bookmark_url_edit_text)!!.setText(url)
    click(this, AlertDialog.BUTTON_POSITIVE)
}

fun swipe(home: ActivityHome, position: Int) {
    // Takes the first item decoration to be the ItemTouchHelper. It then reads the private
    // callback and calls onSwiped directly, without a touch gesture.
    val helper = recycler(home).getItemDecorationAt(0) as ItemTouchHelper
    val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
        .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    callback.onSwiped(recycler(home).findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
}

fun storedCount(home: ActivityHome) = offMain { ProjectDatabase.getDatabase(home).bookMarkItemDao.findAll().size }
