/*
 * Robolectric tests of EventListFragment, run against a local ApiServer stub or against an address
 * where requests fail. `showEvents` points the API at a base URL and resets the cached ApiClient.
 * It then adds a new fragment to a bare FragmentActivity and lets the paused looper run for 3 s
 * before the test reads the adapter. Tests that need the stub start one with a temporary state
 * directory, and `@After` stops it. The tests cover the three loaded rows, the error state, and
 * the screen that each row's first picture opens.
 */
package app.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.NewsDetailActivity
import color.by.number.coloring.pictures.bean.EventsBean
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubs.api.ApiServer
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EventListFragmentTest {

    private var server: ApiServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The URL property is set and ApiClient.apiInstance is cleared before the fragment exists, so
     * its first request goes through a client made after the new URL was set.
     */
    private fun showEvents(baseUrl: String): EventListFragment {
        System.setProperty("api.base.url", baseUrl)
        ApiClient.apiInstance = null
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = EventListFragment()
        // commitNow adds the fragment synchronously, so its view exists before settle starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, events).commitNow()
        settle(3000)
        return events
    }

    @Test
    fun eventsTabListsThePuzzleLevelAndNewsRows() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        val events = showEvents(server!!.url())
        val rows = events.adapter!!.data.map { it as EventsBean }
        // The stub's data gives three rows with styles 1003, 1002 and 1001, each holding two
        // pictures.
        assertEquals(listOf(1003, 1002, 1001), rows.map { it.style })
        assertEquals(listOf(2, 2, 2), rows.map { it.data.size })
        assertEquals(View.GONE, events.rootView.viewLoading.root.visibility)
    }

    @Test
    fun eventsTabShowsItsErrorStateWithoutTheServer() {
        // Nothing answers at this loopback address, so loading fails.
        val events = showEvents("http://127.0.0.1:9")
        assertTrue(events.adapter!!.data.isEmpty())
        // On failure the adapter stays empty but gets an empty view, and the loading view is
        // hidden either way.
        assertTrue(events.adapter!!.hasEmptyView())
        assertEquals(View.GONE, events.rootView.viewLoading.root.visibility)
    }

    @Test
    fun eachRowsPictureOpensItsScreen() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        val events = showEvents(server!!.url())
        val list = events.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Rows 0, 1 and 2 are tapped on cover, cover and ivCollection. Each row is scrolled into
        // view and settled first, because its view holder is null until it is laid out.
        // nextStartedActivity takes the intent started by that row's click off Robolectric's
        // queue.
        val opened = listOf(R.id.cover, R.id.cover, R.id.ivCollection).mapIndexed { row, picture ->
            list.scrollToPosition(row)
            settle(300)
            val cells = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.rvExploreImage)
            cells.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(picture).performClick()
            shadowOf(events.requireActivity()).nextStartedActivity.component!!.className
        }
        // Following the row styles above, this maps 1003 to the puzzle screen, 1002 to the
        // collection screen and 1001 to the news screen.
        assertEquals(listOf(CollectionPuzzleDetailActivity::class.java.name, ExploreCollectionDetailActivity::class.java.name,
            NewsDetailActivity::class.java.name), opened)
    }
}
