/*
 * Robolectric tests for ActivityWebPageView: opening a bookmark, the address bar and buttons,
 * WebViewClient callbacks and back-press handling. Pages are launched through the activity's own
 * getIntentForUrl, or through the intent ActivityHome actually started. The shadow WebView records
 * loaded URLs, history and reload calls, which the assertions read.
 */
package com.galterix.bookmark_manager

import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import com.galterix.bookmark_manager.model.BookMarkItem
import com.galterix.bookmark_manager.repository.DataRepository
import com.galterix.bookmark_manager.view_controllers.ActivityHome
import com.galterix.bookmark_manager.view_controllers.ActivityWebPageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityWebPageViewTest {

    @Before
    fun setUp() = resetDatabase()

    /**
     * setup() runs the activity through create, start and resume, so its views and WebView client
     * exist before the test uses them.
     */
    private fun launchPage(intent: Intent) = Robolectric.buildActivity(ActivityWebPageView::class.java, intent).setup().get()

    private fun launchPage(url: String) = launchPage(ActivityWebPageView.getIntentForUrl(RuntimeEnvironment.getApplication(), url))

    private fun webView(page: ActivityWebPageView) = page.findViewById<WebView>(R.id.web_view)

    @Test
    fun openBookmarkInBrowser() {
        val home = launchHome().get()
        waitFor { rows(home) == seeded }
        // Clicking a row must start the page activity with that bookmark's URL.
        row(home, 1).performClick()
        assertEquals("https://kotlinlang.org/", shadowOf(webView(launchPage(shadowOf(home).nextStartedActivity))).lastLoadedUrl)

        // A bookmark saved without a URL still opens, and the page falls back to the Google home
        // page.
        offMain { DataRepository.addBookMarkItems(home, listOf(BookMarkItem(name = "No URL"))) }
        waitFor { rows(home) == seeded + "No URL" }
        row(home, seeded.size).performClick()
        assertEquals("https://www.google.com/", shadowOf(webView(launchPage(shadowOf(home).nextStartedActivity))).lastLoadedUrl)
    }

    @Test
    fun browse() {
        val page = launchPage("https://a.example/")
        val web = webView(page)
        val addressBar = page.findViewById<EditText>(R.id.address_bar)
        val goButton = page.findViewById<ImageButton>(R.id.go_button)
        // The action-bar home item is handled, and its parent intent points at ActivityHome.
        assertTrue(shadowOf(page).clickMenuItem(android.R.id.home))
        assertEquals(ActivityHome::class.java.name, page.supportParentActivityIntent!!.component!!.className)

        // When a page starts loading, its URL must be copied into the address bar.
        shadowOf(web).webViewClient.onPageStarted(web, "https://b.example/", null)
        assertEquals("https://b.example/", addressBar.text.toString())
        addressBar.setText("https://c.example/")
        // Go loads whatever text is in the address bar.
        goButton.performClick()
        assertEquals("https://c.example/", shadowOf(web).lastLoadedUrl)
        // Links are kept inside this WebView: the client claims the URL (true) and loads it
        // itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://d.example/"))
        assertEquals("https://d.example/", shadowOf(web).lastLoadedUrl)

        shadowOf(web).pushEntryToHistory("https://a.example/")
        shadowOf(web).pushEntryToHistory("https://b.example/")
        web.goBack()
        addressBar.setText(web.url)
        goButton.performClick()
        assertEquals("https://b.example/", web.url)
        page.findViewById<ImageButton>(R.id.refresh_button).performClick()
        // Refresh reloads the current page once.
        assertEquals(1, shadowOf(web).reloadInvocations)

        shadowOf(web).webViewClient.onPageCommitVisible(web, web.url)
        // Once a page is visible, its title becomes the action bar title.
        assertEquals(web.title, page.supportActionBar!!.title)

        // Back steps through WebView history first and finishes the activity only when no earlier
        // page remains.
        page.onBackPressed()
        assertEquals("https://a.example/", web.url)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun backPressQueueRunsLastTaskFirstOncePerPress() {
        val page = launchPage("https://a.example/")
        val ran = mutableListOf<String>()
        page.addToBackPressTaskQueue { ran += "first" }
        val removed = page.addToBackPressTaskQueue { ran += "removed" }
        page.addToBackPressTaskQueue { ran += "last" }
        page.removeTaskFromQueue(removed)
        shadowOf(webView(page)).pushEntryToHistory("https://a.example/")
        shadowOf(webView(page)).pushEntryToHistory("https://b.example/")

        page.onBackPressed()
        assertEquals(listOf<String>(), ran)
        page.onBackPressed()
        assertEquals(listOf("last"), ran)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        page.onBackPressed()
        assertEquals(listOf("last", "first"), ran)
        assertTrue(page.isFinishing)
    }
}
