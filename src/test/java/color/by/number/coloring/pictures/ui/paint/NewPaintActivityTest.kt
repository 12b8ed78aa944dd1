/*
 * Robolectric tests of the painting screen on a fixed 360x760 dp xhdpi screen, each with its own
 * ApiServer. open starts NewPaintActivity with a picture from the server and waits until
 * paintProcessor exists. pixelOf finds a pixel of a region in the layout's region bitmap, and tap
 * maps it through the edit view's matrix into a touch down and up. Outcomes are checked in
 * paintBitmap, progress, and Room rows read off the main thread by db. Waiting is done by waitFor,
 * which fails the test after 20 seconds.
 */
package color.by.number.coloring.pictures.ui.paint

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import imagepath.ImagePathHelper
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiServer
import wallet.CoinWallet
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class NewPaintActivityTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper until [done] holds, while the download and file work run on their threads. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(bean: ImageBean): ActivityController<NewPaintActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewPaintActivity::class.java)
            .putExtra("imageBean", bean).putExtra("isGuide", false)
        val controller = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor("the painting") { activity.paintProcessor != null }
        return controller
    }

    private fun picture(id: String): ImageBean = ApiClient.getApi().getImageDetail(id).blockingFirst().data

    /** A pixel of region [number], in bitmap coordinates. */
    private fun pixelOf(layout: FillColorLayout, number: Int): Pair<Int, Int> {
        val cell = layout.cellMap[number.toString()]!!
        val pixels = layout.mRegionPixels!!
        val inside = (cell.y until cell.y + cell.height).flatMap { y -> (cell.x until cell.x + cell.width).map { x -> x to y } }
            .filter { (x, y) -> pixels[y * layout.mRegionWidth + x] and 0xffffff == number }
        // The matches are ordered row by row inside the cell's box. Taking the middle one avoids
        // the region's edges. An empty match list throws.
        return inside[inside.size / 2]
    }

    /** A finger tap on bitmap pixel (x, y) of the picture. */
    private fun tap(layout: FillColorLayout, x: Int, y: Int) {
        // Adding 0.5 aims at the pixel's centre. mapPoints turns the point into view coordinates
        // in place.
        val point = floatArrayOf(x + 0.5f, y + 0.5f)
        layout.mEditView.mMatrix.mapPoints(point)
        val time = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        // Both events share the down time, and the up comes 50 ms later.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
    }

    /** Room refuses the main thread: the test reads the database from another one. */
    private fun <T> db(read: () -> T): T = Executors.newSingleThreadExecutor().submit(read).get()

    /**
     * The first colour flagged as selected. It throws if none is selected.
     */
    private fun selected(activity: NewPaintActivity): ColorInfo = activity.colorAdapter!!.colors.first { it.isSelected }

    @Test
    fun tappingARegionWithItsColourFillsAndStoresIt() {
        val bean = picture("102")
        val activity = open(bean).get()
        val layout = activity.mBinding.fillColorLayout
        val color = selected(activity)
        val number = color.regions!!.first().number
        val (x, y) = pixelOf(layout, number)

        tap(layout, x, y)
        // The tap counts only once a row for this picture and region has reached the database.
        waitFor("the stored region") { db { AppDatabase.getInstance().regionDao.find("102", number) } != null }

        assertEquals(Color.parseColor(color.color), layout.paintBitmap!!.getPixel(x, y))
        // Filling one region raises progress to 1.
        assertEquals(1, layout.progress)
    }

    @Test
    fun aTapOnThePicturesTopLeftPixelFillsItsRegion() {
        val activity = open(picture("111")).get()
        val layout = activity.mBinding.fillColorLayout
        // Index 0 is pixel (0, 0). Its colour is selected explicitly, then the test waits for the
        // layout to switch to it.
        val number = layout.mRegionPixels!![0] and 0xffffff
        val color = activity.colorAdapter!!.colors.first { c -> c.regions!!.any { it.number == number } }
        activity.paintProcessor!!.selectColor(color.number)
        waitFor("the colour") { layout.selectedIndex == color.number }

        tap(layout, 0, 0)
        waitFor("the stored region") { db { AppDatabase.getInstance().regionDao.find("111", number) } != null }

        assertEquals(Color.parseColor(color.color), layout.paintBitmap!!.getPixel(0, 0))
    }

    @Test
    fun aTapOnAnotherColoursRegionFillsNothing() {
        val activity = open(picture("103")).get()
        val layout = activity.mBinding.fillColorLayout
        val chosen = selected(activity).regions!!.map { it.number }.toSet()
        val pixels = layout.mRegionPixels!!
        val width = layout.mRegionWidth
        // a pixel of another colour's region with no region of the chosen colour near it (the
        // layout fills a region of the chosen colour next to a tap that misses one)
        val reach = ((20f - layout.mCurrentScale) * 1.5f).toInt()
        // Takes the first pixel, row by row, that is neither 0 nor one of the chosen colour's
        // regions. No chosen-colour pixel may lie in the square of side 2 * reach + 1 around it,
        // clipped to the bitmap.
        val far = pixels.indices.first { i ->
            val n = pixels[i] and 0xffffff
            val x = i % width
            val y = i / width
            n != 0 && n !in chosen && (maxOf(0, y - reach)..minOf(layout.mRegionHeight - 1, y + reach)).none { yy ->
                (maxOf(0, x - reach)..minOf(width - 1, x + reach)).any { xx -> pixels[yy * width + xx] and 0xffffff in chosen }
            }
        }
        val before = layout.paintBitmap!!.getPixel(far % width, far / width)

        tap(layout, far % width, far / width)
        waitFor("the tap") { true }

        assertEquals(0, layout.progress)
        assertEquals(before, layout.paintBitmap!!.getPixel(far % width, far / width))
        // A miss changes nothing: progress stays 0, the pixel keeps its colour and no region row
        // is stored.
        assertEquals(0, db { AppDatabase.getInstance().regionDao.countByImageId("103") })
    }

    @Test
    fun reopeningAPictureShowsTheRegionsFilledBefore() {
        val bean = picture("104")
        val first = open(bean)
        val layout = first.get().mBinding.fillColorLayout
        val color = selected(first.get())
        val number = color.regions!!.first().number
        val (x, y) = pixelOf(layout, number)
        tap(layout, x, y)
        waitFor("the stored region") { db { AppDatabase.getInstance().regionDao.find("104", number) } != null }
        // The first painter is destroyed, so the second one must rebuild the fill from what was
        // stored.
        first.pause().stop().destroy()

        val again = open(bean).get().mBinding.fillColorLayout

        // cellMap is keyed by the region number as a string.
        assertTrue(again.cellMap[number.toString()]!!.isColored)
        assertEquals(1, again.progress)
        assertEquals(Color.parseColor(color.color), again.paintBitmap!!.getPixel(x, y))
    }

    @Test
    fun leavingAPictureWritesItsProgressWhereTheTilesReadIt() {
        val bean = picture("106")
        val activity = open(bean).get()
        val layout = activity.mBinding.fillColorLayout
        val color = Color.parseColor(selected(activity).color)
        val number = selected(activity).regions!!.first().number
        val (x, y) = pixelOf(layout, number)
        tap(layout, x, y)
        waitFor("the stored region") { db { AppDatabase.getInstance().regionDao.find("106", number) } != null }

        activity.onBackPressed()
        waitFor("the painter to close") { activity.isFinishing }

        val thumbnail = BitmapFactory.decodeFile(ImagePathHelper.getImagePath(bean, true))
        // The pixel is scaled into the thumbnail. For example, x 300 on a 600-wide paint bitmap
        // becomes 150 on a 300-wide thumbnail.
        val pixel = thumbnail.getPixel(x * thumbnail.width / layout.paintBitmap!!.width, y * thumbnail.height / layout.paintBitmap!!.height)
        // the thumbnail is drawn in 16-bit colour
        assertTrue(listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(pixel) - it(color)) <= 8 })
    }

    @Test
    fun aHintSpendsOneHintAndNoneLeftOffersMore() {
        val activity = open(picture("105")).get()
        // The test expects the wallet to hold four hints when the painter opens.
        assertEquals(4, CoinWallet.count())

        activity.mBinding.ivTips.performClick()
        waitFor("the hint") { true }

        assertEquals(3, CoinWallet.count())
        // One tap spends one hint and starts the hint animation.
        assertTrue(activity.mBinding.fillColorLayout.isHintMoving)

        CoinWallet.addCoins(-3)
        Thread.sleep(1100)
        activity.mBinding.ivTips.performClick()
        // With no hints left, the tap opens the unlock offer and spends nothing.
        waitFor("the offer") { activity.supportFragmentManager.findFragmentByTag("ImageUnlockDialog") != null }
        assertEquals(0, CoinWallet.count())
    }

    @Test
    fun aPackageThatCannotBeDownloadedClosesThePainter() {
        // The zip path names a file the server does not have. The painter then closes with a
        // toast, and no processor is ever created.
        val bean = picture("106").apply { zip_path = server.url() + "/files/zip/no_such_picture.zip" }
        val intent = Intent(RuntimeEnvironment.getApplication(), NewPaintActivity::class.java)
            .putExtra("imageBean", bean).putExtra("isGuide", false)
        val activity = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup().get()

        waitFor("the painter to close") { activity.isFinishing }

        assertNull(activity.paintProcessor)
        assertNotNull(ShadowToast.getLatestToast())
    }

    @Test
    fun theMagicToolFillsEveryRegionAndTheFinishedPageFollows() {
        val activity = open(picture("101")).get()
        // leaving a picture coloured half way offers it: that dialog's video button asks for the magic ad
        val asked = ArrayList<String>()
        // EventBus finds the subscriber method through its annotation, and each RewardAdEvent's
        // tag is recorded.
        val listener = object { @org.greenrobot.eventbus.Subscribe fun on(e: event.RewardAdEvent) { asked.add(e.tag) } }
        org.greenrobot.eventbus.EventBus.getDefault().register(listener)
        // A progress of 0.6 with unsaved regions makes onBackBefore show the dialog, instead of
        // leaving straight away.
        activity.paintStateModel().apply { paintProgress = 0.6f; isRegionDirty = true }
        activity.onBackBefore()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.ll_watch_ad).performClick()
        // Exactly one ad request with tag "magic" must be posted.
        waitFor("the magic ad") { asked == listOf("magic") }
        // Unregistering keeps later reward events out of the list.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(listener)
        // the magic reward (MainActivity posts it for the "magic" rewarded ad)
        org.greenrobot.eventbus.EventBus.getDefault().post(event.PaintAllEvent())
        waitFor("the finished page") { activity.isFinishing }
        assertNotNull(db { AppDatabase.getInstance().finishDao.findByImagePath("101") })
        // Painting everything stores a finish row for picture 101 and starts the finished page.
        assertEquals(ProgressFinishedActivity2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
