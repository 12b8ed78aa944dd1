/*
 * Tests the cloud sync of the user's data. Firebase Storage is pointed at a temporary folder, the
 * Room database is fresh for each test and a signed-in user id is in the key-value store. The
 * looper is paused, so settleUntil advances the main looper in 50 ms steps and sleeps between them
 * so background work can finish, until a condition holds or 10 s pass. The first test fills four
 * tables and the diamond count, uploads, wipes both, restores and compares. The second makes the
 * upload fail, and the third clicks through the sync prompt and its confirmation dialog.
 */
package app.dialog

import android.os.Looper
import app.core.KvStore
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.AchievementBean
import color.by.number.coloring.pictures.db.bean.DailyColoringBean
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CloudBackupTest {

    @get:Rule
    val cloud = TemporaryFolder()

    @Before
    fun signedIn() {
        // Storage writes land in the test's temporary folder, so the uploaded archive can be
        // checked as a plain file.
        System.setProperty("firebase.storage.dir", cloud.root.absolutePath)
        // Drops the cached database so each test starts with its own.
        AppDatabase.instance = null
        KvStore.getInstance().putString("firebase_user_id", "local-user-1")
    }

    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Checked again after the loop, so a timeout fails here with a clear message instead of at
        // a later assertion.
        assertTrue("timed out", done())
    }

    /** Room answers off the main thread only, as in the app. */
    private fun <T> db(block: (AppDatabase) -> T): T {
        var result: T? = null
        // Runs the block on a new thread and joins it; join makes the write to result visible when
        // it is read afterwards.
        thread { result = block(AppDatabase.getInstance()) }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun backupThenRestoreBringsTheTablesBack() {
        db {
            it.userImageDao.insert(UserImageInfo().apply { imageId = "work_finished"; name = "Cat"; infoVersion = "2.0" })
            it.finishDao.insert(ImageFinishInfo().apply { imagePath = "work_finished"; finishTime = 42L })
            it.purchaseDao.insert(DailyColoringBean().apply { imageId = "daily_1" })
            it.achievementDao.insert(AchievementBean().apply { pid = 3; progress = 7 })
        }
        // The diamond balance lives in the key-value store, not in a table, so this round trip
        // also covers store values.
        KvStore.getInstance().putInt("account_diamond_consume", 123)

        val viewModel = MainViewModel()
        var uploaded = false
        viewModel.uploadData2Cloud("local-user-1", onDone = { uploaded = true })
        settleUntil { uploaded }
        // The upload writes one archive for each user, under appUserData and the user id.
        assertTrue(File(cloud.root, "appUserData/local-user-1/appData.zip").isFile)

        // the device loses everything
        db { it.clearAllTables() }
        // 0 is also the default the read below falls back to, so only a real restore can bring
        // back 123.
        KvStore.getInstance().putInt("account_diamond_consume", 0)

        var restored = false
        // The failure callback turns a failed restore into an assertion error that carries its
        // reason.
        viewModel.downloadFromStorage({ restored = true }, { throw AssertionError("restore failed: $it") })
        settleUntil { restored }
        assertEquals("Cat", db { it.userImageDao.findByImageId("work_finished") }.name)
        assertEquals(listOf("work_finished" to 42L), db { d -> d.finishDao.all.map { it.imagePath to it.finishTime } })
        assertEquals(listOf("daily_1"), db { d -> d.purchaseDao.all.map { it.imageId } })
        assertEquals(7, db { it.achievementDao.findBean(3) }.progress)
        assertEquals(123, KvStore.getInstance().getInt("account_diamond_consume", 0))
    }

    @Test
    fun aFailedUploadIsReportedSoTheSyncSpinnerCloses() {
        // the cloud cannot take the archive: its folder name is taken by a file
        val taken = File(com.google.firebase.storage.FirebaseStorage.getInstance().localRoot, "appUserData")
        taken.deleteRecursively()
        taken.parentFile?.mkdirs()
        taken.writeText("")
        try {
            var failed = false
            // onDone throws, so the test fails if the upload is reported as done; only onFailure
            // may end the wait.
            MainViewModel().uploadData2Cloud("local-user-1", onDone = { throw AssertionError("nothing was uploaded") }, onFailure = { failed = true })
            settleUntil { failed }
        } finally {
            // Deleted in finally, so the file does not stay behind even when the wait times out.
            taken.delete()
        }
    }

    @Test
    fun theSyncPromptAsksOnceMoreAndDontAskStopsTheAutomaticSync() {
        val host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var uploaded = false
        fun prompt(): app.dialog2.SyncPromptDialog {
            // Shows the prompt, then waits until the fragment manager has added it under the tag
            // SyncAppDataDialog.
            app.dialog2.SyncPromptDialog.show(host.supportFragmentManager, "", {}, { uploaded = true }, true)
            settleUntil { host.supportFragmentManager.findFragmentByTag("SyncAppDataDialog") != null }
            return host.supportFragmentManager.findFragmentByTag("SyncAppDataDialog") as app.dialog2.SyncPromptDialog
        }
        fun confirm(fm: androidx.fragment.app.FragmentManager) {
            settleUntil { fm.fragments.any { it is app.dialog2.CommonStringDialog } }
            // Exactly one confirmation dialog is expected, and clicking its tvCount view confirms.
            fm.fragments.filterIsInstance<app.dialog2.CommonStringDialog>().single().mBinding.tvCount.performClick()
        }
        // upload: asked once more, then done
        prompt().requireView().findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.tv_upload).performClick()
        // The first click only opens the confirmation, so nothing has been uploaded yet.
        assertTrue(!uploaded)
        confirm(host.supportFragmentManager)
        settleUntil { uploaded && host.supportFragmentManager.findFragmentByTag("SyncAppDataDialog") == null }
        // "don't ask": asked once more, then the automatic sync stays off
        val again = prompt()
        again.requireView().findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.tv_no_ask).performClick()
        // For "don't ask" the confirmation is a child of the prompt, while for upload it sits in
        // the activity's fragment manager.
        confirm(again.childFragmentManager)
        // "Don't ask" is stored as ManuallySyncCloudData set to true.
        settleUntil { KvStore.getInstance().getBoolean("ManuallySyncCloudData", false) }
        settleUntil { host.supportFragmentManager.findFragmentByTag("SyncAppDataDialog") == null }
    }
}
