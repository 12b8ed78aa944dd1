/*
 * Tests AppDatabase's DAOs and FinishInfo from a worker thread. `io` submits each block to a new
 * single-thread executor and blocks on `get()`, so the block's result comes back to the test
 * thread. An exception from the block surfaces wrapped in an ExecutionException. The tests cover
 * region progress per picture, keeping one finish record per picture, and the splash screen
 * upgrading an old user-image row.
 */
package color.by.number.coloring.pictures.db

import android.content.Intent
import android.os.Looper
import app.data.FinishInfo
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import color.by.number.coloring.pictures.ui.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /** The app reads and writes its database off the main thread. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    @Test
    fun regionProgressIsKeptPerPicture() {
        val dao = AppDatabase.getInstance().regionDao
        io {
            // Picture 101 gets regions 3 and 5 and picture 102 gets region 3. So 101 has two
            // regions, 102 has one, and find("101", 5) returns the green one.
            dao.insert(RegionInfo().apply { imageId = "101"; number = 3; color = "#FF0000" },
                RegionInfo().apply { imageId = "101"; number = 5; color = "#00FF00" },
                RegionInfo().apply { imageId = "102"; number = 3; color = "#FF0000" })
        }
        // Sorted because the query's order is not part of what is checked.
        assertEquals(listOf(3, 5), io { dao.queryByImageId("101").map { it.number }.sorted() })
        assertEquals("#00FF00", io { dao.find("101", 5).color })
        assertEquals(1, io { dao.countByImageId("102") })
    }

    @Test
    fun aPictureFinishedAgainKeepsOneRecord() {
        // FinishInfo is created on the worker thread as well.
        val finishInfo = io { FinishInfo() }
        io {
            // Picture 101 is saved twice, yet the count below is 2 and not 3, so a repeat save
            // replaces the earlier record.
            finishInfo.save(ImageFinishInfo().apply { imagePath = "101"; finishTime = 1L })
            finishInfo.save(ImageFinishInfo().apply { imagePath = "101"; finishTime = 2L })
            finishInfo.save(ImageFinishInfo().apply { imagePath = "102"; finishTime = 3L })
        }
        assertEquals(2, io { finishInfo.finishedCount() })
        // 102 (finish time 3) comes before 101 (finish time 2).
        assertEquals(listOf("102", "101"), io { finishInfo.dao.all.map { it.imagePath } })
    }

    @Test
    fun theSplashUpgradesOldUserImagesOnce() {
        val dao = AppDatabase.getInstance().userImageDao
        // The row is stored with the combined category flags 0x41 and no infoVersion of "2.0". The
        // upgrade must turn the flags into the category string checked below.
        io { dao.insert(UserImageInfo().apply { imgId = 7; imageId = "7"; path = "/p/7"; category = 0x40 or 0x01 }) }
        Robolectric.buildActivity(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup()
        // the upgrade runs on a worker thread before the splash's 3.5 s minimum ends
        val deadline = System.currentTimeMillis() + 8000
        // Polls every 100 ms for up to 8 s, draining the main looper each time so the splash
        // screen's posted work runs. The loop stops early once infoVersion reads "2.0". If the
        // deadline passes first, the assertions below fail with the old values.
        while (io { dao.findByImageId("7").infoVersion } != "2.0" && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val upgraded = io { dao.findByImageId("7") }
        assertEquals("2.0", upgraded.infoVersion)
        assertEquals("ANI,FIG", upgraded.categories)
        // The upgrade builds the thumbnail by appending ".webp" to the stored path.
        assertEquals("/p/7.webp", upgraded.thumbnail)
    }
}
