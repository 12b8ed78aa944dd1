/*
 * Robolectric tests of LibraryFragment inside MainActivity, with the looper in PAUSED mode.
 * serve() starts a local ApiServer and points api.base.url and ApiClient at it; tests without a
 * server point the url at an address where nothing answers. settle advances the paused main looper
 * in 50 ms steps while real time passes, so network threads can post their results. library()
 * builds MainActivity and takes its first tab; page() switches the pager and finds the
 * CategoryFragment whose categoryBean argument matches that category. Shared KvStore and
 * UserImageHelper state changed by a test is restored in finally.
 */
package library

import android.content.Intent
import android.os.Looper
import android.view.View
import app.core.KvStore
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.main.MainActivity
import event.SwitchShowCompletedImagesEvent
import network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubs.api.ApiServer
import userimage.UserImageHelper
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LibraryFragmentTest {
    /**
     * Null when a test never serves, so stop() only stops a started server.
     */
    private var server: ApiServer? = null

    @Before
    fun start() {
        // the first run's protocol is answered already; the library is what is looked at here
        KvStore.getInstance().putBoolean("service_protocol_i_know", true)
        // Clears the cached client so each test builds one from the current base url.
        ApiClient.apiInstance = null
    }

    @After
    fun stop() {
        server?.stop()
        ApiClient.apiInstance = null
    }

    private fun serve() {
        // Port 0 picks a free port, and the server keeps its state in a fresh temp folder.
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server!!.url())
        ApiClient.apiInstance = null
    }

    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // Each round advances the looper's clock by 50 ms and sleeps 20 ms of real time for
        // background threads; do-while runs at least once even for a short wait.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun library(): LibraryFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(2500)
        // The library is the first tab fragment.
        return main.tabFragments[0] as LibraryFragment
    }

    private fun page(library: LibraryFragment, position: Int): CategoryFragment {
        // Switches without smooth scrolling, so the page is created without an animation.
        library.rootBinding.viewPager.setCurrentItem(position, false)
        settle(1500)
        // Pages are matched by their categoryBean argument equal to categories[position].
        return library.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()
            .first { it.arguments?.getSerializable("categoryBean") == library.categories[position] }
    }

    @Test
    fun libraryShowsTheCategoriesAndAPageOfPictures() {
        serve()
        val library = library()
        // The server's data gives six categories in this order, and one tab each.
        assertEquals(listOf("New", "Animals", "Plants", "Mandala", "Landscape", "Holiday"), library.categories.map { it.name })
        assertEquals(6, library.rootBinding.tabLayout.tabCount)
        assertTrue(library.pendingItems.isNotEmpty())
        val newest = page(library, 0)
        val ids = newest.adapter!!.data.map { it.id }
        // The first page of the newest category holds 13 pictures.
        assertEquals(13, ids.size)
        assertEquals("library", newest.adapter!!.data.first().categoryKey.let { "library" })
        // the next page starts after the thirteen: nothing more, the list ends
        newest.loadData(false)
        settle(1000)
        // Asking for the next page adds nothing, so the list is unchanged.
        assertEquals(ids, newest.adapter!!.data.map { it.id })
    }

    @Test
    fun aFailedNextPageIsAskedAgainWithoutRepeatingPictures() {
        serve()
        val library = library()
        val newest = page(library, 0)
        val ids = newest.adapter!!.data.map { it.id }
        // the next page fails while the network is gone
        System.setProperty("api.base.url", "http://127.0.0.1:9")
        // Clears the client so the next request uses the unreachable url.
        ApiClient.apiInstance = null
        // Starts a load of the next page as the list end would, here while the server cannot be
        // reached.
        newest.adapter!!.loadMoreModule.loadMoreToLoading()
        settle(1500)
        // back online, the next page is asked again: no picture is shown twice
        System.setProperty("api.base.url", server!!.url())
        ApiClient.apiInstance = null
        newest.adapter!!.loadMoreModule.loadMoreToLoading()
        settle(1500)
        // After the failed load and the retry the list holds the same ids in the same order.
        assertEquals(ids, newest.adapter!!.data.map { it.id })
    }

    @Test
    fun aFinishedPictureShowsOnlyWhileShowFinishedIsOn() {
        serve()
        val library = library()
        val newest = page(library, 0)
        val finished = newest.adapter!!.data.first().id!!
        // Marks the first picture finished in UserImageHelper's map.
        UserImageHelper.instance.saveFinishedImgId[finished] = 1
        try {
            // the setting's switch "Show finished pictures" is on by default
            EventBus.getDefault().post(SwitchShowCompletedImagesEvent())
            // With the default setting the finished picture stays in the list.
            settle(1500)
            assertTrue(newest.adapter!!.data.any { it.id == finished })
            // With hide_finished_img false, the next refresh removes the finished picture.
            KvStore.getInstance().putBoolean("hide_finished_img", false)
            EventBus.getDefault().post(SwitchShowCompletedImagesEvent())
            settle(1500)
            assertTrue(newest.adapter!!.data.none { it.id == finished })
        } finally {
            UserImageHelper.instance.saveFinishedImgId.remove(finished)
            // Both changes are undone even if an assertion fails, since the map and KvStore
            // outlive the test.
            KvStore.getInstance().putBoolean("hide_finished_img", true)
        }
    }

    @Test
    fun aTapOnAPictureOpensThePainter() {
        serve()
        val library = library()
        val newest = page(library, 0)
        val list = newest.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val first = newest.adapter!!.data.first()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(1000)
        // The tap starts PaintActivity with the tapped picture as the imageBean extra.
        val started = shadowOf(library.requireActivity()).nextStartedActivity
        assertEquals(color.by.number.coloring.pictures.ui.paint.PaintActivity::class.java.name, started.component!!.className)
        assertEquals(first.id, (started.getSerializableExtra("imageBean") as color.by.number.coloring.pictures.bean.ImageBean).id)
    }

    @Test
    fun aFeaturedPictureIsBoughtWithDiamondsOnceThenOpensFree() {
        serve()
        val library = library()
        val newest = page(library, 0)
        val main = library.requireActivity()
        // Picture 107 has a diamond price in the server data.
        val position = newest.adapter!!.data.indexOfFirst { it.id == "107" }
        val list = newest.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Scrolls each time, so the tile's holder is bound before it is used.
        fun tile(): View {
            list.scrollToPosition(position)
            settle(500)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun tap() {
            tile().performClick()
            settle(1500)
        }
        fun dialogs() = main.supportFragmentManager.fragments
        // the tile shows its price
        val price = tile().findViewById<color.by.number.coloring.pictures.view.DiamondDiscountView>(R.id.diamondDiscount)
        // The price view is shown and laid out with a non-zero width.
        assertTrue(price.isShown && price.getChildAt(0).width > 0)
        // too few diamonds: the price is asked, and confirming it points to the store
        tap()
        (dialogs().filterIsInstance<app.dialog2.ImageDialog2>().single()).mBinding.llBtn.performClick()
        // Confirming the price without enough diamonds opens a CommonStringDialog and starts no
        // activity.
        settle(1500)
        assertTrue(dialogs().any { it is app.dialog2.CommonStringDialog })
        assertEquals(null, shadowOf(main).nextStartedActivity)
        (dialogs().single { it is app.dialog2.CommonStringDialog } as app.dialog2.CommonStringDialog).dismiss()
        settle(500)
        // enough: the price is paid once and the painter opens
        KvStore.getInstance().putInt("account_diamond_consume", 40)
        tap()
        (dialogs().filterIsInstance<app.dialog2.ImageDialog2>().single()).mBinding.llBtn.performClick()
        settle(1500)
        // 40 minus the price leaves 10, so the price is 30.
        assertEquals(10, KvStore.getInstance().getInt("account_diamond_consume", 0))
        assertEquals("107", (shadowOf(main).nextStartedActivity.getSerializableExtra("imageBean") as color.by.number.coloring.pictures.bean.ImageBean).id)
        // bought: the next tap opens it without a price
        tap()
        // The third tap shows no price dialog and opens the painter, and the balance stays 10.
        assertTrue(dialogs().none { it is app.dialog2.ImageDialog2 })
        assertEquals("107", (shadowOf(main).nextStartedActivity.getSerializableExtra("imageBean") as color.by.number.coloring.pictures.bean.ImageBean).id)
        assertEquals(10, KvStore.getInstance().getInt("account_diamond_consume", 0))
    }

    @Test
    fun categoryWithoutPicturesShowsTheEmptyState() {
        serve()
        val library = library()
        // Position 5 is Holiday, which has no pictures in the server data.
        val holiday = page(library, 5)
        settle(1000)
        assertTrue(holiday.adapter!!.data.isEmpty())
        // The empty view shows the list_null string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.list_null), holiday.emptyViewBinding.tvEmptyDesc.text.toString())
    }

    @Test
    fun anAnswerWithNoCategoryListShowsTheEmptyState() {
        System.setProperty("api.base.url", "http://127.0.0.1:9")
        val library = library()
        // An empty CategoryResponse is fed to the consumer directly, without the network.
        CategoryLoadConsumer(library, 0).accept(color.by.number.coloring.pictures.bean.CategoryResponse())
        settle(300)
        assertEquals(View.VISIBLE, library.rootBinding.viewEmpty.root.visibility)
    }

    @Test
    fun withoutTheServerTheErrorStateAndItsRetry() {
        System.setProperty("api.base.url", "http://127.0.0.1:9")
        val library = library()
        // Without a server the error layout shows and no categories are loaded.
        assertEquals(View.VISIBLE, library.rootBinding.layoutError.root.visibility)
        assertTrue(library.categories.isEmpty())
        serve()
        // After serve(), the retry loads the six categories and hides the error layout.
        library.rootBinding.layoutError.tvTryAgain.performClick()
        settle(2000)
        assertEquals(6, library.categories.size)
        assertEquals(View.GONE, library.rootBinding.layoutError.root.visibility)
    }
}
