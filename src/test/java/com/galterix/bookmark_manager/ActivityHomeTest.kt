/*
 * Robolectric tests that drive ActivityHome through its menu, long-clicks, swipes and dialogs.
 * Each test starts from a fresh database and polls with waitFor until the visible rows match the
 * expected names. Stored rows are read through offMain and checked as well as the screen, so a
 * change that shows on screen but is never saved still fails.
 */
package com.galterix.bookmark_manager

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galterix.bookmark_manager.repository.DataRepository
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityHomeTest {

    @Before
    fun setUp() = resetDatabase()

    @Test
    fun startShowsSeededBookmarksOnce() {
        val controller = launchHome()
        waitFor { rows(controller.get()) == seeded }
        // Pausing, resuming and then launching a second activity must not insert the seed rows a
        // second time.
        controller.pause().resume()
        val again = launchHome().get()
        // Leaves time for any background insert that the second launch might start, so the count
        // below would catch a second seeding.
        Thread.sleep(300)
        waitFor { rows(again) == seeded }
        assertEquals(seeded.size, storedCount(again))
    }

    @Test
    fun subscriptionsClearOnPauseAndAreTakenAfterResume() {
        val controller = launchHome()
        val beforePause = Disposables.empty()
        controller.get().mDisposable.add(beforePause)
        // Pausing must dispose subscriptions added before the pause.
        controller.pause()
        assertTrue(beforePause.isDisposed)
        controller.resume()
        val afterResume = Disposables.empty()
        // After resume the container must still hold new subscriptions live, so emptying it on
        // pause must leave it usable.
        controller.get().mDisposable.add(afterResume)
        assertFalse(afterResume.isDisposed)
    }

    @Test
    fun addBookmark() {
        val home = launchHome().get()
        waitFor { rows(home) == seeded }
        shadowOf(home).clickMenuItem(R.id.add_bookmark_item_menu_item)
        submitForm("Example", "https://example.com/")
        waitFor { "New Bookmark Added." in snacks(home) }
        waitFor { rows(home) == seeded + "Example" }

        shadowOf(home).clickMenuItem(R.id.add_bookmark_item_menu_item)
        // A blank title is rejected with an error snackbar.
        submitForm("  ", "https://example.org/")
        waitFor { "New Bookmark Addition failure!!! Please provie valid input." in snacks(home) }
        shadowOf(home).clickMenuItem(R.id.add_bookmark_item_menu_item)
        // "Kotlin" is already a seeded name, so this add is rejected as a duplicate.
        submitForm("Kotlin", "https://example.org/")
        waitFor { "New Bookmark Addition failure!!! Duplicate bookmark name." in snacks(home) }
        // Only the first add is stored, so the count grows by exactly one.
        assertEquals(seeded.size + 1, storedCount(home))
    }

    @Test
    fun editBookmark() {
        val home = launchHome().get()
        waitFor { rows(home) == seeded }
        // Row 1 is "Kotlin", and a long-click opens the form filled with its stored values.
        row(home, 1).performLongClick()
        val form = latestDialog()
        assertEquals("Kotlin", form.findViewById<EditText>(R.id.bookmark_title_edit_text)!!.text.toString())
        assertEquals("https://kotlinlang.org/", form.findViewById<EditText>(R.id.bookmark_url_edit_text)!!.text.toString())
        submitForm("Kotlin Docs", "https://kotlinlang.org/docs/")
        waitFor { "Bookmark modified." in snacks(home) }
        waitFor { rows(home) == seeded.map { if (it == "Kotlin") "Kotlin Docs" else it } }
        assertEquals("https://kotlinlang.org/docs/",
            offMain { DataRepository.findBookMarkItemByName(home, "Kotlin Docs")?.url })
        row(home, 1).performLongClick()
        // Submitting an item's own name with a new URL must not count as a duplicate.
        submitForm("Kotlin Docs", "https://kotlinlang.org/api/")
        waitFor { offMain { DataRepository.findBookMarkItemByName(home, "Kotlin Docs")?.url } == "https://kotlinlang.org/api/" }

        // Row 0 is "Android Developers", so renaming it to "Wikipedia" clashes, and its stored URL
        // must stay unchanged.
        row(home, 0).performLongClick()
        submitForm("Wikipedia", "https://example.org/")
        waitFor { "Bookmark modification failure!!! Duplicate bookmark name." in snacks(home) }
        assertEquals("https://developer.android.com/",
            offMain { DataRepository.findBookMarkItemByName(home, "Android Developers")?.url })
    }

    @Test
    fun deleteBookmark() {
        val home = launchHome().get()
        waitFor { rows(home) == seeded }
        // A swipe asks for confirmation before anything is deleted.
        swipe(home, 0)
        assertEquals("Delete Bookmark item?", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        var redrawn = false
        recycler(home).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                redrawn = true
            }
        })
        // Cancelling must redraw the list through the adapter so the swiped row reappears, and
        // nothing may be removed.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE)
        assertTrue(redrawn)
        waitFor { rows(home) == seeded }
        assertEquals(seeded.size, storedCount(home))

        swipe(home, 0)
        // Confirming deletes row 0, and the row is gone from both the list and the database.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        waitFor { rows(home) == seeded.drop(1) }
        assertNull(offMain { DataRepository.findBookMarkItemByName(home, "Android Developers") })
    }
}
