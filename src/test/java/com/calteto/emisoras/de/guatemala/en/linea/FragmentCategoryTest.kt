/*
 * End-to-end tests of the category list. Each test writes a JSON array to a temporary file and
 * serves it with CategoryServer on the port of AppConfig.getServerUrl. It then launches
 * MainActivity and polls the main thread until rows, a toast, or the empty or failed view appear.
 * The helpers idleUntil and rows are shared with RunApp.
 */
package com.calteto.emisoras.de.guatemala.en.linea

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calteto.emisoras.de.guatemala.en.linea.activities.CategoryDetails
import com.calteto.emisoras.de.guatemala.en.linea.activities.MainActivity
import com.calteto.emisoras.de.guatemala.en.linea.models.Radio
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.CategoryServer
import unnamed.AppConfig

/** Runs the main thread, with its clock, until [done] holds or about 10 s have passed. */
fun idleUntil(done: () -> Boolean) {
    // The HTTP answer comes on Volley's own threads in real time, so each round advances the
    // looper clock by 300 ms and then sleeps 100 ms. On timeout it returns quietly and the
    // caller's asserts fail.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        if (done()) return
        Thread.sleep(100)
    }
}

fun rows(activity: MainActivity): List<String> {
    val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
    // Counts only the children laid out at the moment, and casts each one to TextView.
    return (0 until recyclerView.childCount).map { (recyclerView.getChildAt(it) as TextView).text.toString() }
}

@RunWith(RobolectricTestRunner::class)
class FragmentCategoryTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Lazy, because the TemporaryFolder rule creates its root only once the test starts.
     */
    private val data by lazy { File(folder.root, "categories.json") }
    private var server: HttpServer? = null

    private fun serve(vararg names: String, key: String = AppConfig.getApiKey()) {
        // Each name's index becomes its id, so serve("A", "B") gives ids "0" and "1", covers A.png
        // and B.png, and files A.mp3 and B.mp3. With no names the file holds [].
        data.writeText(names.withIndex().joinToString(",", "[", "]") { (i, name) ->
            """{"id":"$i","name":"$name","url_covercat":"$name.png","file":"$name.mp3"}"""
        })
        // The server rereads the file on every request, so later calls change the answer without a
        // restart. The key, though, is fixed at start.
        if (server == null) server = CategoryServer.start(data.toPath(), URI(AppConfig.getServerUrl()).port, key)
    }

    private fun startShowingRows(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { rows(activity).isNotEmpty() }
        return activity
    }

    @After
    fun stopServer() {
        // A zero delay stops it at once, freeing the port for the next test.
        server?.stop(0)
    }

    @Test
    fun fetchedCategoriesShowOneRowEach() {
        serve("Noticias", "Deportes", "Música")
        val activity = startShowingRows()
        assertEquals(listOf("Noticias", "Deportes", "Música"), rows(activity))
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing)
        // Span 2, spacing 12, edges included: the columns alternate 12/6 and 6/12, the first row gets a top.
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Asks item decoration 0 directly for the offsets of the children at positions 0 to 2.
        val offsets = (0..2).map {
            Rect().also { r -> recyclerView.getItemDecorationAt(0).getItemOffsets(r, recyclerView.getChildAt(it), recyclerView, RecyclerView.State()) }
        }
        assertEquals(listOf(Rect(12, 12, 6, 12), Rect(6, 12, 12, 12), Rect(12, 0, 6, 12)), offsets)
    }

    @Test
    fun emptyAnswerShowsNoCategoryFound() {
        // An empty array, for which the fragment is expected to show the no_category_found
        // message.
        serve()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val noItemView = activity.findViewById<View>(R.id.no_item_view)
        idleUntil { noItemView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noItemView.visibility)
        assertEquals(activity.getString(R.string.no_category_found), activity.findViewById<TextView>(R.id.no_item_message).text.toString())
    }

    @Test
    fun elementMissingAFieldShowsErrorAndNoRows() {
        serve("Noticias")
        // The file is overwritten after the server started. The second element lacks url_covercat
        // and file, and the test expects the whole answer rejected, with no row kept.
        data.writeText("""[{"id":"1","name":"Noticias","url_covercat":"n.png","file":"n"},{"id":"2","name":"Deportes"}]""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "))
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing)
    }

    @Test
    fun refusedKeyShowsErrorAndRetryFetchesAgain() {
        // The server compares the X-API-KEY query parameter with another-key and answers 401.
        // Volley reports that as AuthFailureError, whose text here is just its class name.
        serve("Noticias", key = "another-key")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("com.android.volley.AuthFailureError", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), rows(activity))
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.failed_view).visibility)
        assertEquals("com.android.volley.AuthFailureError", activity.findViewById<TextView>(R.id.failed_message).text.toString())
        // Because the key is fixed at start, the server must be stopped and cleared so that serve
        // starts a new one with the app's key.
        stopServer()
        server = null
        serve("Noticias")
        activity.findViewById<View>(R.id.failed_retry).performClick()
        idleUntil { rows(activity).isNotEmpty() }
        assertEquals(listOf("Noticias"), rows(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.failed_view).visibility)
    }

    @Test
    fun pullToRefreshReplacesTheRows() {
        serve("Noticias", "Deportes")
        val activity = startShowingRows()
        serve("Noticias", "Deportes", "Música")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Reaches the registered listener through the private mListener field and calls onRefresh,
        // as a pull gesture would; this breaks if the library renames that field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Three rows, not five: the second fetch is expected to replace the rows rather than
        // append.
        idleUntil { rows(activity).size == 3 }
        assertEquals(listOf("Noticias", "Deportes", "Música"), rows(activity))
    }

    @Test
    fun searchFiltersRowsByName() {
        serve("Noticias", "Deportes", "Música")
        val activity = startShowingRows()
        val searchView = shadowOf(activity).optionsMenu.findItem(R.id.search).actionView as SearchView
        // With submit false only the text-change listener fires; upper-case DEP must still match
        // Deportes.
        searchView.setQuery("DEP", false)
        idleUntil { rows(activity).size == 1 }
        assertEquals(listOf("Deportes"), rows(activity))
        // An empty query matches every name and brings all three rows back.
        searchView.setQuery("", false)
        idleUntil { rows(activity).size == 3 }
        assertEquals(listOf("Noticias", "Deportes", "Música"), rows(activity))
    }

    @Test
    fun tappingARowOpensItsCategory() {
        serve("Noticias", "Deportes")
        val activity = startShowingRows()
        // The second row has index 1, so its Radio carries id "1". categoryName is expected empty,
        // since the served elements have no such field.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Radio("1", "Deportes", "", "Deportes.png", "Deportes.mp3"), intent.getSerializableExtra("key.EXTRA_OBJC"))
        // The name is read back through the view that CategoryDetails published in adHiddenView.
        val details = Robolectric.buildActivity(CategoryDetails::class.java, intent).setup().get()
        assertEquals("Deportes", (CategoryDetails.adHiddenView as TextView).text)
    }
}
