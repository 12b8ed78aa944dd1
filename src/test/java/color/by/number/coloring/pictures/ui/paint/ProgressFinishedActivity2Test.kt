/*
 * Robolectric tests drive ProgressFinishedActivity2 against a local ApiServer and a content
 * provider registered under the MediaStore authority, so gallery saves end up as real files that
 * the test can read back. setUp starts the server, points api.base.url and ApiClient at it,
 * installs the provider and loads picture 101's detail. Each test may unpack the picture's zip
 * with putPackage, then opens the page with open(), clicks its views and runs the main looper
 * through waitFor until background work posts back. Room reads and writes go through offMain.
 * EventBus listeners are registered before the action and unregistered before the assertions.
 */
package color.by.number.coloring.pictures.ui.paint

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.ConnectivityManager
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.core.KvStore
import app.core.isNullOrZero
import app.dialog2.FreeExperienceNoAdDialog
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.db.bean.RegionInfo
import com.google.gson.Gson
import common.AppStorage
import crypto.ImageCrypto
import event.ImageRefreshEvent
import event.OpenImageEvent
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reward.AdFreeRewardEvent
import stubs.api.ApiServer
import network.ApiClient
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.nio.file.Files
import java.util.zip.ZipInputStream

/**
 * The finished page: a finished picture is saved to the gallery as an image of the coloured picture, shared as a
 * content uri of the app's FileProvider, and reset; a picture whose package is missing is not saved. The page lists
 * recommended pictures, counts the finish and the share for the achievements and offers the ad-free trial.
 */
@RunWith(RobolectricTestRunner::class)
class ProgressFinishedActivity2Test {

    /** The phone's media store, as far as a save uses it: rows with files under a folder of the test. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * Holds every inserted row's file, in insert order; a row's id is its position in this
         * list plus one, which is how fileOf finds it again.
         */
        val files = ArrayList<File>()
        /**
         * Created on first use, so the provider makes no temp folder until something is inserted.
         */
        private val root: File by lazy { Files.createTempDirectory("media").toFile() }

        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The row's folder mirrors the RELATIVE_PATH value under root, and is created so the
            // output stream can open a file in it.
            val dir = File(root, values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "")
            dir.mkdirs()
            val file = File(dir, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "file")
            files.add(file)
            // The id is the list size after adding, e.g. the second insert returns a uri ending in
            // /2, and fileOf(/2) gives files[1].
            val row = ContentUris.withAppendedId(uri, files.size.toLong())
            // Without this supplier the app's openOutputStream on the returned row has no target;
            // with it, the written bytes land in the file, which the save tests then measure.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { FileOutputStream(file) }
            return row
        }

        /**
         * Every uri gets one row with only the DATA column, the file's absolute path; projection,
         * selection, arguments and order are ignored.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA))
            cursor.addRow(arrayOf(fileOf(uri).absolutePath))
            return cursor
        }

        /**
         * Only ids issued by insert are valid here; any other id indexes outside the list and
         * throws.
         */
        private fun fileOf(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]

        override fun getType(uri: Uri): String? = null
        /**
         * Type, delete and update are not used by the tested flows, so they answer null or zero
         * rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private lateinit var server: ApiServer
    private lateinit var mediaStore: MediaStoreStandIn
    private lateinit var picture: ImageBean

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port, and its state lives in a fresh temp folder, so
        // no test sees another's server state.
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        // Clears the cached client so the next request builds one with the new base url.
        ApiClient.apiInstance = null
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // Reads the detail endpoint once per test; the response wraps the picture in a data field,
        // which Detail unwraps.
        picture = Gson().fromJson(URL(server.url() + "/api/v1/library/image/101").readText(), Detail::class.java).data
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Mirrors only the data wrapper of the detail response.
     */
    private class Detail(val data: ImageBean)

    /** Puts the picture's package where a download leaves it. */
    private fun putPackage() {
        val dir = File(AppStorage.getImageDir())
        /**
         * Entries are written under the image folder with their relative paths; directory entries
         * are skipped and parent folders are made for each file.
         */
        ZipInputStream(URL(server.url() + "/files/zip/${picture.name}.zip").openStream()).use { zip ->
            generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                val file = File(dir, entry.name)
                file.parentFile?.mkdirs()
                // readBytes reads the current entry to its end, then nextEntry moves on.
                file.writeBytes(zip.readBytes())
            }
        }
        /**
         * Sets the KvStore flag keyed by the picture's name, after the files are in place.
         */
        KvStore.getInstance().putBoolean(picture.name, true)
    }

    private fun open(): ProgressFinishedActivity2 {
        // The page gets the picture as the imageBean extra and the isFromPaintPage flag; setup()
        // takes it through create, start and resume.
        val intent = Intent(RuntimeEnvironment.getApplication(), ProgressFinishedActivity2::class.java)
            .putExtra("imageBean", picture)
            .putExtra("isFromPaintPage", true)
        return Robolectric.buildActivity(ProgressFinishedActivity2::class.java, intent).setup().get()
    }

    /** Runs the main thread's queue until the condition holds (background work posts back to it). */
    private fun waitFor(condition: () -> Boolean) {
        // At most 200 rounds of 25 ms, about 5 s; on timeout it returns quietly and the test's own
        // assertion reports the failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    /** Room answers off the main thread only. */
    private fun <T> offMain(work: () -> T): T {
        var result: Result<T>? = null
        // The worker's result or exception is captured, and join makes it visible to the test
        // thread before reading.
        val thread = Thread { result = runCatching(work) }
        thread.start()
        thread.join()
        // getOrThrow rethrows a worker's exception on the test thread, so a failing query fails
        // the test.
        return result!!.getOrThrow()
    }

    @Test
    fun finishedPictureIsSavedAsAnImageOfTheColouredPicture() {
        putPackage()
        val activity = open()
        activity.rootView.saveBtn.performClick()
        // Waits for bytes, not for the row: insert creates the file entry before the image is
        // written.
        waitFor { mediaStore.files.any { it.length() > 0 } }

        // single() also fails if the save inserted more than one row.
        val saved = mediaStore.files.single()
        assertTrue(saved.name.endsWith(".png"))
        val image = BitmapFactory.decodeFile(saved.absolutePath)
        // The finished image is stored encrypted, so it is decrypted and decoded before comparing.
        val finished = ImageCrypto.decrypt(File(picture.finishedImgPath).readBytes())
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(finished.width, image.width)
        assertEquals(finished.height, image.height)
        // The top-left quarter holds the coloured picture (the logo goes in the bottom-right corner).
        for (x in 0 until finished.width / 2 step 7) {
            // Samples every 7th pixel of the top-left quarter, e.g. a 700-wide image checks x = 0,
            // 7, …, 343.
            for (y in 0 until finished.height / 2 step 7) {
                assertEquals(finished.getPixel(x, y), image.getPixel(x, y))
            }
        }
    }

    @Test
    fun shareHandsTheSavedPictureAsAContentUriOfTheAppsProvider() {
        putPackage()
        // a phone has an app that takes shared pictures
        val receiver = ComponentName("com.example.gallery", "com.example.gallery.ShareActivity")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(receiver)
        val filter = IntentFilter(Intent.ACTION_SEND, "image/*")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        packages.addIntentFilterForActivity(receiver, filter)
        val activity = open()

        activity.rootView.shareBtn.performClick()
        // The share button opens a dialog; its picture entry starts the share.
        waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ll_sharePic).performClick()
        var chooser: Intent? = null
        // Polls the started-for-result queue and keeps the intent as a side effect once one
        // appears.
        waitFor { shadowOf(activity).nextStartedActivityForResult?.intent?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser carries the real send intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("color.by.number.coloring.pictures.fileprovider", uri.authority)
        // The receiver can only read the content uri if this read grant flag is set.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Opening through the page's resolver checks that the provider actually serves a decodable
        // image at that uri.
        val shared = activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertNotNull(shared)
    }

    @Test
    fun resetClearsTheRegionsAndTheFinishRecord() {
        putPackage()
        val db = AppDatabase.getInstance()
        // Seeds one region and one finish record for this picture, which the reset must remove.
        offMain {
            db.regionDao.insert(RegionInfo().apply { imageId = picture.id; number = 1; color = "#FF0000" })
            db.finishDao.insert(ImageFinishInfo().apply { imagePath = picture.id; finishTime = 1 })
        }
        val activity = open()

        activity.rootView.resetBtn.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmBtn).performClick()
        // Confirming the reset ends with the page finishing, so that marks the end of the work.
        waitFor { activity.isFinishing }

        // countByImageId and findByImagePath show nothing remains for the picture id.
        assertEquals(0, offMain { db.regionDao.countByImageId(picture.id) })
        assertNull(offMain { db.finishDao.findByImagePath(picture.id) })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAnimatedPictureSharedWithoutNetworkIsSavedAsItsAnimation() {
        // Picture 113 replaces 101 for this test only; putPackage then unpacks its zip by the new
        // name.
        picture = Gson().fromJson(URL(server.url() + "/api/v1/library/image/113").readText(), Detail::class.java).data
        putPackage()
        // without network the page hands on the picture's animation, not a drawn still
        val app = RuntimeEnvironment.getApplication()
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = open()

        activity.rootView.shareBtn.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ll_sharePic).performClick()
        // The save is clicked only once the decrypted animation file exists.
        waitFor { File(picture.finishedDecryptGifPath).isFile }
        activity.rootView.saveBtn.performClick()
        waitFor { mediaStore.files.any { it.length() > 0 } }

        val saved = mediaStore.files.single()
        assertTrue(saved.name.endsWith(".gif"))
        // The first four bytes of a GIF file are "GIF8", so this checks the saved file is an
        // animation and not a PNG.
        assertEquals("GIF8", String(saved.readBytes().copyOf(4)))
    }

    class RefreshListener {
        val refreshed = ArrayList<String>()

        @Subscribe
        fun onEvent(event: ImageRefreshEvent) {
            // Keeps the id of every ImageRefreshEvent in arrival order.
            refreshed.add(event.imageBean.id)
        }
    }

    @Test
    fun leavingThePageRedrawsThePictureInTheLists() {
        val listener = RefreshListener()
        // Registered before the page opens so no event from the page is missed.
        EventBus.getDefault().register(listener)
        // the first picture of the day: no challenge gift stands before leaving
        KvStore.getInstance().remove("daily_paint_sum" + SimpleDateFormat("yyyyMMdd").format(Date()))
        val activity = open()

        activity.rootView.ivBack.performClick()
        waitFor { activity.isFinishing }

        // Unregistering before the assertion keeps this listener from collecting events of later
        // tests.
        EventBus.getDefault().unregister(listener)
        // Leaving posts exactly one refresh, and only for this picture.
        assertEquals(listOf(picture.id), listener.refreshed)
    }

    @Test
    fun pictureWithoutItsPackageIsNotSavedButOffersTheDownload() {
        // No putPackage here, so the picture's package is absent.
        val activity = open()
        activity.rootView.saveBtn.performClick()
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }

        assertTrue(activity.supportFragmentManager.fragments.any { it is app.dialog2.CommonStringDialog })
        // No file is created at all, not even an empty one.
        assertFalse(mediaStore.files.any { it.exists() })
    }

    class OpenListener {
        val opened = ArrayList<String>()

        @Subscribe
        fun onEvent(event: OpenImageEvent) {
            opened.add(event.imageBean!!.id)
        }
    }

    @Test
    fun thePageListsRecommendedPicturesAndATapOpensOne() {
        val listener = OpenListener()
        EventBus.getDefault().register(listener)
        val activity = open()
        // Keeps the list object the adapter returns at this point; the wait below checks that
        // object.
        val shown = activity.recommendAdapter.data
        waitFor { shown.isNotEmpty() }

        val list = activity.rootView.recyclerView
        // Six recommendations, none of them the finished picture itself.
        assertEquals(6, shown.size)
        assertFalse(shown.any { it.id == picture.id })
        // Picks the first recommendation without a diamond price or featured tag, so the tap opens
        // it directly.
        val free = shown.indexOfFirst { it.diamond.isNullOrZero() && !it.checkFeaturedTag() }
        // Scrolls so the holder at that position is bound before it is clicked.
        list.scrollToPosition(free)
        waitFor { list.findViewHolderForAdapterPosition(free) != null }
        list.findViewHolderForAdapterPosition(free)!!.itemView.performClick()
        waitFor { listener.opened.isNotEmpty() }
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(shown[free].id), listener.opened)
    }

    @Test
    fun theFinishAndTheShareCountForTheirAchievements() {
        val db = AppDatabase.getInstance()
        // Reads an achievement's progress off the main thread; a missing row counts as 0.
        fun progress(pid: Int) = offMain { db.achievementDao.findBean(pid)?.progress ?: 0 }
        // 2 pictures finished, 9 landscapes (the picture's category), 3 pictures shared
        val before = listOf(2, 9, 3).map { progress(it) }
        val activity = open()
        // Opening the page counts the finish, and the category count is the last one awaited.
        waitFor { progress(9) > before[1] }
        // The finish adds 1 to the pictures-finished and landscape counts; the share count is
        // unchanged.
        assertEquals(listOf(before[0] + 1, before[1] + 1, before[2]), listOf(2, 9, 3).map { progress(it) })

        // the share chooser comes back
        val chooser = Intent(Intent.ACTION_CHOOSER)
        // Starting the chooser for a result and then delivering RESULT_OK sends onActivityResult,
        // which counts the share.
        activity.startActivityForResult(chooser, 100)
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null)
        waitFor { progress(3) > before[2] }
        assertEquals(before[2] + 1, progress(3))
    }

    @Test
    fun theFifthFinishedPictureOffersTheAdFreeTrialAndItsAcceptStartsIt() {
        val kv = KvStore.getInstance()
        // With 3 stored, the test treats the first open as the fourth finished picture and the
        // second as the fifth.
        kv.putInt("paint_count", 3)
        kv.remove("show_free_experience_no_ad")
        // -1 is also the default read at the end, so a value above 0 proves the trial started.
        kv.putLong("free_experience_no_ad_start_time", -1L)
        val fourth = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fourth.supportFragmentManager.findFragmentByTag("FreeExperienceNoAdDialog"))

        val fifth = open()
        waitFor { fifth.supportFragmentManager.findFragmentByTag("FreeExperienceNoAdDialog") != null }
        val offer = fifth.supportFragmentManager.findFragmentByTag("FreeExperienceNoAdDialog") as FreeExperienceNoAdDialog
        // tv_button accepts the offer.
        offer.requireDialog().findViewById<View>(R.id.tv_button).performClick()
        // the "adFree" video's reward, as MainActivity posts it
        EventBus.getDefault().post(AdFreeRewardEvent())
        // The reward event is handled on the main looper, so it is drained before the start time
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(kv.getLong("free_experience_no_ad_start_time", -1L) > 0)
    }
}
