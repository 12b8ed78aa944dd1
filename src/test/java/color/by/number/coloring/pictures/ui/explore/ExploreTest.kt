/*
 * Robolectric tests of the explore screens against a new ApiServer stub for each test, with the
 * main looper paused. They cover the explore tab's rows and empty state, collection pages with
 * diamond prices and purchases, rewards for collection puzzles and jigsaws, the daily list and
 * calendar, paging in the daily row, and a level's sections. Before each test the API URL is
 * pointed at the new stub, and the cached ApiClient and AppDatabase instances are cleared.
 * Diamonds are set and read directly through the KvStore key account_diamond_consume. Coin rewards
 * are measured as the change in CoinWallet.count().
 */
package color.by.number.coloring.pictures.ui.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.KvStore
import app.dialog2.DiamondStoreDialog
import app.dialog2.PurchaseDialog
import app.melvenix.ExploreFragment
import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import event.OpenImageEvent
import network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiServer
import wallet.CoinWallet
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ExploreTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
        // Cleared so that the test does not start with the database instance an earlier test left.
        AppDatabase.instance = null
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Each pass advances the paused looper's clock 50 ms and sleeps 20 ms, until `millis` of
     * wall-clock time have passed.
     */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Shows the explore tab in a bare activity and taps the cover of `collectionId` in the
     * collections row (style 1). It checks that ExploreCollectionDetailActivity was started,
     * builds that activity from the same intent so it gets the same extras, and lets it load for 2
     * s.
     */
    private fun openCollection(collectionId: String): ExploreCollectionDetailActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val explore = ExploreFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, explore).commitNow()
        settle(3000)
        // The collections row's cover is tapped, as a finger would.
        val row = explore.getAdapter().beans.indexOfFirst { it.style == 1 }
        explore.mBinding.recyclerView.scrollToPosition(row)
        settle(500)
        // findViewHolderForAdapterPosition is null until the row is laid out, hence the scroll and
        // settle above.
        val list = explore.mBinding.recyclerView.findViewHolderForAdapterPosition(row)!!
            .itemView.findViewById<RecyclerView>(R.id.rvExploreImage)
        val covers = list.adapter as ExploreCollectionAdapter2
        val position = covers.data.indexOfFirst { it.id == collectionId }
        // The adapter's click listener is called with the cover's position, as a tap on that cover
        // would call it.
        covers.getOnItemClickListener()!!.onItemClick(covers, list, position)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ExploreCollectionDetailActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(ExploreCollectionDetailActivity::class.java, started).setup().get()
        settle(2000)
        return page
    }

    @Test
    fun exploreTabShowsItsEmptyStateWithoutTheServer() {
        // Replaces the stub URL from @Before with an address where requests fail. The client is
        // cleared again so the new URL is used.
        System.setProperty("api.base.url", "http://127.0.0.1:9")
        ApiClient.apiInstance = null
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val explore = ExploreFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, explore).commitNow()
        settle(3000)
        // The explore tab's empty view offers a try-again button.
        assertNotNull(explore.getAdapter().emptyLayout!!.findViewById<View>(R.id.tv_try_again))
    }

    @Test
    fun exploreTabListsItsRowsAndOpensACollectionWithItsPictures() {
        val page = openCollection("c1")
        // Collection c1 shows pictures 102, 108 and 106 in that order, and its diamond bar is
        // hidden.
        assertEquals(listOf("102", "108", "106"), page.imageAdapter.items.map { it.id })
        assertFalse(page.mBinding.llDiamond.isShown)
    }

    @Test
    fun unlockingASetIsRefusedWithTooFewDiamondsAndPaidWithEnough() {
        val kv = KvStore.getInstance()
        // 5 diamonds is too few to unlock c2.
        kv.putInt("account_diamond_consume", 5)
        val page = openCollection("c2")
        assertEquals(View.VISIBLE, page.mBinding.llDiamond.visibility)
        page.mBinding.ivPurchase.performClick()
        settle(300)
        // With too few diamonds the diamond store opens and the balance does not change.
        assertTrue(ShadowDialog.getLatestDialog() is DiamondStoreDialog)
        assertEquals(5, kv.getInt("account_diamond_consume", 0))

        ShadowDialog.getLatestDialog().dismiss()
        kv.putInt("account_diamond_consume", 50)
        // The button takes one tap a second.
        settle(1000)
        page.mBinding.ivPurchase.performClick()
        settle(1500)
        // With enough diamonds a PurchaseDialog asks for confirmation, and its ll_btn pays.
        val confirm = ShadowDialog.getLatestDialog() as PurchaseDialog
        confirm.findViewById<View>(R.id.ll_btn).performClick()
        settle(1500)
        // The discounted price (10) of "Sea life" is paid once.
        assertEquals(40, kv.getInt("account_diamond_consume", 0))
        // Once the set is bought, its diamond bar is hidden.
        assertEquals(View.GONE, page.mBinding.llDiamond.visibility)
    }

    @Test
    fun aPictureOfAnUnboughtCollectionShowsItsPriceAndOpensOncePaid() {
        val kv = KvStore.getInstance()
        kv.putInt("account_diamond_consume", 0)
        val page = openCollection("c2")
        // The first picture cell of the unbought set.
        val cell = page.mBinding.rvGallery.findViewHolderForAdapterPosition(0)!!.itemView
        // "Sea life" costs 10 (discounted) for its two pictures: 5 a picture
        val price = cell.findViewById<View>(R.id.discountView)
        assertTrue(price.isShown)
        assertEquals("5", price.findViewById<android.widget.TextView>(R.id.tv_discount).text.toString())
        // With 0 diamonds, tapping the picture opens the diamond store and starts no activity.
        cell.findViewById<View>(R.id.paintView).performClick()
        settle(500)
        assertTrue(ShadowDialog.getLatestDialog() is DiamondStoreDialog)
        assertNull(shadowOf(page).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()
        // 20 diamonds is enough for one picture at 5.
        kv.putInt("account_diamond_consume", 20)
        cell.findViewById<View>(R.id.paintView).performClick()
        settle(1000)
        // Registered only around the confirm tap, so `opened` records just this purchase's
        // OpenImageEvent.
        EventBus.getDefault().register(this)
        page.supportFragmentManager.fragments.filterIsInstance<app.dialog2.ImageDialog2>().single().mBinding.llBtn.performClick()
        settle(1500)
        EventBus.getDefault().unregister(this)
        // 20 - 5 = 15: one picture was paid for, not the whole set.
        assertEquals(15, kv.getInt("account_diamond_consume", 0))
        // the picture opens (MainActivity paints what OpenImageEvent names), and is bought: no price any more
        assertEquals(listOf("105"), opened.map { it.imageBean!!.id })
        assertFalse(page.mBinding.rvGallery.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.discountView).isShown)
    }

    /**
     * Filled by onEvent while this test object is registered on EventBus.
     */
    private val opened = ArrayList<OpenImageEvent>()

    @Subscribe
    fun onEvent(event: OpenImageEvent) {
        opened.add(event)
    }

    @Test
    fun aCollectionPuzzleGivesItsRewardOnce() {
        // A collection puzzle with no pictures.
        val puzzle = CollectionPuzzleListBean("e1", "Spring event", "", ArrayList<ImageBean>(), false)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionPuzzleFinishActivity::class.java)
            .putExtra("data", puzzle)
        val before = CoinWallet.count()
        // The first launch adds 50 coins. The second launch with the same intent adds nothing
        // more.
        Robolectric.buildActivity(CollectionPuzzleFinishActivity::class.java, intent).setup().get().finish()
        settle(1500)
        assertEquals(before + 50, CoinWallet.count())
        Robolectric.buildActivity(CollectionPuzzleFinishActivity::class.java, intent).setup().get()
        settle(1500)
        assertEquals(before + 50, CoinWallet.count())
        // This only checks that the reward DAO exists.
        assertNotNull(AppDatabase.getInstance().collectionRewardDao)
    }

    @Test
    fun aJigsawWhoseGiftWasClaimedOnItsLevelGivesNoSecondCoin() {
        // the level list marks a claimed gift under the collection's id
        KvStore.getInstance().saveBoolean("jigsaw_puzzle_c7", true)
        // Four finished pieces of jigsaw j7 in collection c7, whose gift is marked as claimed
        // above, so no coins are added.
        val pieces = ArrayList((1..4).map { n -> ImageBean().apply { id = "p$n"; jigsawId = "j7"; isFinished = true } })
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), JigsawFinishedActivity::class.java)
            .putExtra("jigsawImages", pieces).putExtra("jigsawId", "j7").putExtra("collectionId", "c7")
        val before = CoinWallet.count()
        Robolectric.buildActivity(JigsawFinishedActivity::class.java, intent).setup()
        settle(1500)
        assertEquals(before, CoinWallet.count())
    }

    @Test
    fun aCollectionPuzzleWithoutPicturesOpensAndAsksToCollectMore() {
        // A puzzle with no picture list.
        val puzzle = CollectionPuzzleBean("e9", "Winter event", "", "", "", "", "#336699", null, true)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionPuzzleDetailActivity::class.java)
            .putExtra("DATA", puzzle)
        val page = Robolectric.buildActivity(CollectionPuzzleDetailActivity::class.java, intent).setup().get()
        settle(500)
        // With no pictures, the finished count reads 0 and the collect-more prompt is visible.
        assertEquals("0", page.mBinding.tvFinishedCount.text.toString())
        assertEquals(View.VISIBLE, page.mBinding.tvCollectMore.visibility)
    }

    @Test
    fun theDailyListShowsItsMonthTitleAndTheDaysPictures() {
        val daily = Robolectric.buildActivity(DailyImageListActivity::class.java).setup().get()
        settle(3000)
        val list = daily.adapter!!
        // The first item is the month title as a text row, and every later item is a picture.
        assertEquals(ImageBean.TYPE_TEXT, list.data.first().itemType)
        assertTrue(list.data.drop(1).all { it.itemType == ImageBean.TYPE_IMAGE })
        // each row is bound with its own layout: the dated picture cells
        assertNotNull(daily.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.date))
        // the make-up tip opens, and its button closes it
        val calendar = daily.supportFragmentManager.fragments.filterIsInstance<DailyDateFragment>().single()
        // ll_remedy opens DailyRewardTipDialog in the calendar fragment's child manager, and
        // tv_i_know removes it again.
        daily.findViewById<View>(R.id.ll_remedy).performClick()
        settle(1000)
        val tip = calendar.childFragmentManager.findFragmentByTag("DailyRewardTipDialog")!!
        tip.requireView().findViewById<View>(R.id.tv_i_know).performClick()
        settle(500)
        assertNull(calendar.childFragmentManager.findFragmentByTag("DailyRewardTipDialog"))
    }

    @Test
    fun theDailyRowKeepsItsPicturesWhenTheNextPageArrives() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val explore = ExploreFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, explore).commitNow()
        settle(3000)
        // The daily row is the one with style 0.
        val row = explore.getAdapter().beans.indexOfFirst { it.style == 0 }
        explore.mBinding.recyclerView.scrollToPosition(row)
        settle(500)
        val days = explore.mBinding.recyclerView.findViewHolderForAdapterPosition(row)!!
            .itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter as app.ui2.ExploreDayImageAdapter
        val firstPage = days.data.map { it.id }
        // The first page holds 7 days.
        assertEquals(7, firstPage.size)
        // the row asks for its next page: the last three days
        days.loadMoreModule.loadMoreToLoading()
        // Loading the next page adds 3 days, giving 10, and the first 7 keep their ids and order.
        settle(2000)
        assertEquals(10, days.data.size)
        assertEquals(firstPage, days.data.take(7).map { it.id })
    }

    @Test
    fun todaysCalendarCellShowsItsDateWithNoIcon() {
        val daily = Robolectric.buildActivity(DailyImageListActivity::class.java).setup().get()
        settle(3000)
        val calendar = daily.supportFragmentManager.fragments.filterIsInstance<DailyDateFragment>().single()
        // the calendar opens from its arrow
        calendar.mBinding.arrowIcon.performClick()
        settle(500)
        // Calendar cells start with day 1 at position 0, so day 15 is position 14.
        val today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)
        val cell = calendar.requireView().findViewById<RecyclerView>(R.id.rv_date)
            .findViewHolderForAdapterPosition(today - 1)!!.itemView
        assertTrue(cell.findViewById<View>(R.id.tv_daily_date).isShown)
        // Today's cell shows its date text and has no drawable in its icon view.
        assertNull(cell.findViewById<android.widget.ImageView>(R.id.img_daily_date).drawable)
    }

    @Test
    fun aLevelShowsEachSectionWithItsPictures() {
        // Level l1 comes from the stub's data.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LevelDetailActivity::class.java).putExtra("levelId", "l1")
        val level = Robolectric.buildActivity(LevelDetailActivity::class.java, intent).setup().get()
        settle(3000)
        val sections = level.findViewById<RecyclerView>(R.id.rv_levels)
        // The level has two sections, and the first holds two pictures. childCount counts the
        // laid-out children, which here are all of them.
        assertEquals(2, sections.childCount)
        val pictures = sections.getChildAt(0).findViewById<RecyclerView>(R.id.imagesContainer)
        assertEquals(2, pictures.childCount)
    }
}
