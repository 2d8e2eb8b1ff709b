package com.selrevel.radioTrack

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.selrevel.radioTrack.ui.activities.SearchActivity
import com.selrevel.radioTrack.ui.adapter.RadioListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** J10: the search screen. Its query waits on a java.util.Timer, so the tests wait in real time. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private lateinit var activity: SearchActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        TestSupport.setUpHost()
        activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        list = activity.findViewById(R.id.searchList)
        // The search field lives in the options menu, which the toolbar builds on the main looper.
        TestSupport.waitUntil { runCatching { activity.searchView }.isSuccess }
    }

    private fun type(text: String) = activity.searchView.setQuery(text, false)

    private fun results() = (list.adapter as RadioListAdapter?)?.radios?.map { it.name }

    private fun emptyText(): String? {
        val empty = activity.findViewById<View>(R.id.searchEmptyView)
        return if (empty.visibility == View.VISIBLE) empty.findViewById<TextView>(R.id.emptyLabel).text.toString() else null
    }

    private fun idleFor(ms: Long) {
        Thread.sleep(ms)
        TestSupport.waitUntil { true }
    }

    // J10: the hint first; the query runs 2 s after the last keystroke, not before, and shows its results.
    @Test
    fun searchRunsTwoSecondsAfterLastKeystroke() {
        assertEquals(activity.getString(R.string.search_info), emptyText())

        type("har")
        idleFor(1500)
        type("harbor")
        // 2.5 s after "har" and 1 s after "harbor": neither search may have started yet.
        idleFor(1000)
        assertNull(results())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressSearch).visibility)

        TestSupport.waitUntil(15000) { results() != null }
        assertEquals(listOf("Harbor Country Radio", "Harbor Lights Jazz"), results())
        assertNull(emptyText())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressSearch).visibility)
    }

    // J10: results come 20 at a time; scrolling to the end brings the rest.
    @Test
    fun searchResultsPageOnScroll() {
        type("e")
        TestSupport.waitUntil(15000) { results()?.size == 20 }
        list.scrollBy(0, 100000)
        TestSupport.waitUntil { results()?.size == 33 }
        assertNull(emptyText())
    }

    // J10: clearing the text drops the pending search and shows the hint; no result shows no_found.
    @Test
    fun searchClearedAndNoResultStates() {
        type("harbor")
        idleFor(500)
        type("")
        idleFor(2500)
        assertNull(results())
        assertEquals(activity.getString(R.string.search_info), emptyText())

        type("zzzqqq")
        TestSupport.waitUntil(15000) { results() != null }
        assertEquals(emptyList<String>(), results())
        assertEquals(activity.getString(R.string.no_found), emptyText())

        // A new query after a result empties the list and starts from the hint again.
        type("")
        assertEquals(activity.getString(R.string.search_info), emptyText())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressSearch).visibility)
    }

    // J10: a directory that cannot be reached is toasted and the search ends.
    @Test
    fun searchErrorIsToasted() {
        TestSupport.withProxyAt(ServerSocket(0).use { it.localPort }) {
            type("rock")
            TestSupport.waitUntil(15000) { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Erro ao Buscar as Rádios", ShadowToast.getTextOfLatestToast())
            assertNull(results())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressSearch).visibility)
        }

        // So is an answer that cannot be read.
        val toasts = ShadowToast.shownToastCount()
        TestSupport.withDirectoryAnswering("<html><body>Service unavailable</body></html>") {
            type("pop")
            TestSupport.waitUntil(15000) { ShadowToast.shownToastCount() > toasts }
            assertEquals("Erro ao Buscar as Rádios", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressSearch).visibility)
        }
    }
}
