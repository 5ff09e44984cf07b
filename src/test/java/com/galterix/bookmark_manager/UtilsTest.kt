/*
 * Robolectric checks for DisplayUtils' HTML and density conversions, and for DataRepository's name
 * lookup.
 */
package com.galterix.bookmark_manager

import android.widget.TextView
import com.galterix.bookmark_manager.model.BookMarkItem
import com.galterix.bookmark_manager.repository.DataRepository
import com.galterix.bookmark_manager.utils.DisplayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "xhdpi")
    fun displayUtilsCollapsesBreaksAndConvertsAtDensity() {
        val textView = TextView(app)
        DisplayUtils.displayHtmlText(textView, "a<br><br><br> <br>b")
        assertEquals("a\n\nb", textView.text.toString())
        assertEquals(16f, DisplayUtils.dpToPx(8, app))
        assertEquals(8f, DisplayUtils.pxToDp(16, app))
    }

    @Test
    fun findBookMarkItemByNameGivesNullOrFirstMatch() {
        resetDatabase()
        offMain {
            DataRepository.addBookMarkItems(app, listOf(
                BookMarkItem(name = "Twin", url = "https://one.example/"),
                BookMarkItem(name = "Twin", url = "https://two.example/")))
            assertNull(DataRepository.findBookMarkItemByName(app, "Nobody"))
            assertEquals("https://one.example/", DataRepository.findBookMarkItemByName(app, "Twin")!!.url)
        }
    }
}
