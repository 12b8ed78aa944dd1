/*
 * Tests achievements from start to finish. TaskRecorder steps post AchievementProgressEvents and
 * store progress in AppDatabase. AchievementDialogActivity pays a level's reward into CoinWallet
 * once. AchievementActivity's list opens each kind at its next level, and the icon download tells
 * its listener the key once the icons are unpacked. The test object subscribes to EventBus around
 * each test and records every (pid, progress) pair it receives. Levels come from the data_ach.json
 * asset. Stored progress is read before stepping, so the expected numbers hold whatever progress
 * earlier tests left.
 */
package color.by.number.coloring.pictures.ui.ach

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import app.dialog.PreloadAchievementIconCallback
import app.files.FileUtils
import color.by.number.coloring.pictures.download.DownloadHelper
import color.by.number.coloring.pictures.download.DownloadListener
import com.google.gson.Gson
import network.ApiClient
import stubs.api.ApiServer
import java.nio.file.Files
import com.google.gson.reflect.TypeToken
import event.AchievementProgressEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast
import task.TaskRecorder
import java.util.Collections
import kotlin.concurrent.thread
import wallet.CoinWallet

@RunWith(RobolectricTestRunner::class)
class AchievementTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because events are posted from the threads that io starts, not the test thread.
     */
    private val progress = Collections.synchronizedList(mutableListOf<Pair<Int, Int>>())

    @Subscribe
    fun onEvent(event: AchievementProgressEvent) {
        // Events are recorded in the order they are posted, and
        // eachStepCountsOnceAndOnlyItsOwnKind checks that order.
        progress.add(event.pid to event.progress)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** The achievements as MainActivity and the list read them from the asset. */
    private fun achievements(): List<AchievementData> {
        val json = app.assets.open("data_ach.json").bufferedReader().use { it.readText() }
        // getParameterized builds the List<AchievementData> type that Gson needs to parse a
        // generic list.
        return Gson().fromJson(json, TypeToken.getParameterized(List::class.java, AchievementData::class.java).type)
    }

    /** The database work runs off the main thread, as the app runs it. */
    private fun <T> io(block: () -> T): T {
        // runCatching captures any Throwable thrown on the worker thread, and getOrThrow rethrows
        // it on the test thread after join.
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** The stored progress of an achievement kind (0 before its first step). */
    private fun stored(pid: Int) = io { AppDatabase.getInstance().achievementDao.findBean(pid)?.progress ?: 0 }

    /**
     * Idles the looper, checks done(), then sleeps 20 ms, up to 200 times (a little over 4 s), and
     * fails with "timed out". A condition that is already true returns after the first idle,
     * without sleeping.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Opens the dialog for a level and its next level, and returns only once the name text has
     * been filled in.
     */
    private fun openDialog(page: AchievementData.AchievementPageBean, next: AchievementData.AchievementPageBean?): AchievementDialogActivity {
        val intent = Intent(app, AchievementDialogActivity::class.java)
            .putExtra("currentPageBean", page).putExtra("nextPageBean", next)
        val dialog = Robolectric.buildActivity(AchievementDialogActivity::class.java, intent).setup().get()
        idleUntil { dialog.rootBinding.tvName.text.isNotEmpty() }
        return dialog
    }

    @Test
    fun finishedPicturesCompleteTheAchievementAndItsRewardIsGivenOnce() {
        val painting = achievements().first { it.pid == 2 }
        val done = stored(2)
        // The level reached next is the first page whose target is above the stored progress. With
        // targets 5, 10, 20 and 3 stored, level is 0 and the loop below finishes 2 pictures. If
        // every target is already met, indexOfFirst gives -1 and the next line throws.
        val level = painting.pageList.indexOfFirst { it.targetProgress > done }
        val first = painting.pageList[level]
        val recorder = TaskRecorder(0)
        val animal = ImageBean().apply { categories = listOf("ANI") }
        // Each finished animal picture is one step for kind 2. The assertions also expect an event
        // for kind 5.
        io { repeat(first.targetProgress - done) { recorder.onImageFinished(animal) } }
        assertTrue(progress.contains(2 to first.targetProgress))
        assertTrue(progress.any { it.first == 5 })
        assertEquals(first.targetProgress, stored(2))

        val hints = CoinWallet.count()
        // pageList[level + 1] must exist, so the test relies on the reached level not being the
        // last.
        val dialog = openDialog(first, painting.pageList[level + 1])
        assertEquals(app.getString(R.string.master_of_coloring), dialog.rootBinding.tvName.text.toString())
        assertEquals("+${first.reward}", dialog.rootBinding.tvReward.text.toString())
        dialog.rootBinding.llReward.performClick()
        // Waits until the database marks this level's item, looked up by aid, as received.
        idleUntil { io { AppDatabase.getInstance().achievementItemDao.findByAid(first.aid) }?.isReceived == true }
        assertEquals(hints + first.reward, CoinWallet.count())
        assertEquals(app.getString(R.string.ach_received), ShadowToast.getTextOfLatestToast())

        // opened again, the dialog knows the reward was taken and gives nothing more
        val again = openDialog(first, painting.pageList[level + 1])
        // isRewardReceived becomes true once the reopened dialog has read the stored item.
        idleUntil { again.isRewardReceived }
        again.rootBinding.llReward.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.ach_received_already), ShadowToast.getTextOfLatestToast())
        assertEquals(hints + first.reward, CoinWallet.count())

        // the list opens the kind at its next level, with the progress so far
        val list = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The list has one row per achievement kind, so it is ready when it has as many children
        // as the asset has entries. The kind-2 row sits at the same index as in the asset.
        idleUntil { rows.childCount == achievements().size }
        val row = rows.getChildAt(achievements().indexOfFirst { it.pid == 2 }) as ViewPager
        // The row opens one page past the level just reached.
        assertEquals(level + 1, row.currentItem)
        // instantiateItem returns the fragment for the page the pager already shows, so its view
        // can be checked.
        val shown = (row.adapter as FragmentStatePagerAdapter).instantiateItem(row, row.currentItem) as Fragment
        idleUntil { shown.view?.findViewById<TextView>(R.id.tv_progress)?.text.toString().startsWith("${first.targetProgress}/") }
    }

    @Test
    fun eachStepCountsOnceAndOnlyItsOwnKind() {
        val recorder = TaskRecorder(0)
        // The three kinds' progress before the steps, so the expected events can be built from
        // them.
        val shared = stored(3)
        val finished = stored(2)
        val other = stored(-1)
        io {
            recorder.complete(3)
            recorder.complete(3)
            recorder.onImageFinished(ImageBean())
        }
        // Two complete(3) calls raise kind 3 by 1 and then 2. A picture with no categories raises
        // kind 2 and kind -1 by one each, and posts nothing for kind 5.
        assertEquals(listOf(3 to shared + 1, 3 to shared + 2, 2 to finished + 1, -1 to other + 1), progress)
        // A null picture counts for no kind, so no fifth event appears.
        io { recorder.onImageFinished(null) }
        assertEquals(4, progress.size)
    }

    @Test
    fun theLastLevelHidesTheNextGoal() {
        val pages = achievements().first { it.pid == 3 }.pageList
        // At the last level there is no next page, and the next-goal group is hidden.
        val dialog = openDialog(pages.last(), null)
        assertEquals(View.GONE, dialog.rootBinding.group.visibility)
        dialog.rootBinding.ivClose.performClick()
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun theIconDownloadTellsItsListenerTheKeyOnceTheIconsAreUnpacked() {
        // This test starts its own stub. The finally block stops it and clears the cached client,
        // so later tests do not reuse this URL.
        val server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
        try {
            val dir = FileUtils.getDir(app, "achievement")
            val heard = Collections.synchronizedList(mutableListOf<String>())
            // The listener is made for the achievement directory, and its callback records each
            // key it is told.
            val listener = PreloadAchievementIconCallback(dir).apply { callback = DownloadListener.Callback { heard.add(it) } }
            DownloadHelper().start(listener)
            idleUntil { heard.isNotEmpty() }
            // The listener is told exactly once, and the key is the directory it was made for.
            assertEquals(listOf(dir), heard)
        } finally {
            server.stop()
            ApiClient.apiInstance = null
        }
    }
}
