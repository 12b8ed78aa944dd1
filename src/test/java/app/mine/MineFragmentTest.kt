/*
 * Tests the two work lists on the profile screen against a fresh Room database. Rows are written
 * on a worker thread, and the test joins that thread before it adds the fragment or posts the
 * refresh. The fragment is committed into a FragmentActivity. settle then runs the paused looper
 * in 50 ms steps for a set time and idles once more at the end. The first test seeds a picture in
 * progress, a finished one and a claimed achievement, and checks each tab and its count. The
 * second adds a picture after the empty list is shown and expects the refresh event to bring it in
 * once.
 */
package app.mine

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ImageListAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.AchievementItemBean
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import event.ImageRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MineFragmentTest {

    @Before
    fun freshDatabase() {
        // Drops the cached database so rows from another test are not seen.
        AppDatabase.instance = null
    }

    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A last idle runs anything posted at the end of the timed loop.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds a saved work whose name, zip path and thumbnail all come from the id; for example,
     * work_finished gets work_finished.zip.
     */
    private fun work(id: String) = UserImageInfo().apply {
        imageId = id
        name = id
        infoVersion = "2.0"
        date = "2026-01-01"
        path = "$id.zip"
        thumbnail = "$id.png"
    }

    @Test
    fun worksInProgressAndFinishedAreListedUnderTheirTabsWithTheAchievementCount() {
        // Room answers off the main thread only, as in the app.
        thread {
            val db = AppDatabase.getInstance()
            db.userImageDao.insert(work("work_colouring"))
            // The two works differ only in the finish row added below, which the test expects to
            // put work_finished under the finished tab.
            db.regionDao.insert(RegionInfo().apply { imageId = "work_colouring"; regionId = "1"; color = "#ff0000"; number = 1 })
            db.userImageDao.insert(work("work_finished"))
            db.regionDao.insert(RegionInfo().apply { imageId = "work_finished"; regionId = "1"; color = "#00ff00"; number = 1 })
            db.finishDao.insert(ImageFinishInfo().apply { imagePath = "work_finished"; finishTime = 1L })
            db.achievementItemDao.insert(AchievementItemBean().apply { aid = 1; isReceived = true })
        }.join()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment at once, so its child tab fragments exist when settle
        // runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        settle(2000)

        // Maps each tab's index argument to the ids its adapter shows: index 0 is in progress,
        // index 1 is finished.
        val tabs = mine.childFragmentManager.fragments.filterIsInstance<WorkListFragment>().associate { list ->
            val adapter = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ImageListAdapter
            list.requireArguments().getInt("index") to adapter.data.map { (it as ImageBean).id }
        }
        assertEquals(listOf("work_colouring"), tabs[0])
        assertEquals(listOf("work_finished"), tabs[1])
        // Both tab counts read (1), one work each.
        assertEquals("(1)", mine.coloringCountView!!.text.toString())
        assertEquals("(1)", mine.finishedCountView!!.text.toString())
        // the achievements whose reward was taken, beside the achievement badge
        assertEquals("1", mine.rootView.countView.text.toString())
    }

    @Test
    fun aPictureColouredAfterTheEmptyListWasShownHasOneTile() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        settle(2000)
        // Taken while the list is still empty, so this same fragment must update when the event
        // arrives.
        val inProgress = mine.childFragmentManager.fragments.filterIsInstance<WorkListFragment>()
            .single { it.requireArguments().getInt("index") == 0 }

        // the painter stores the first coloured region and tells the lists
        thread {
            val db = AppDatabase.getInstance()
            db.userImageDao.insert(work("work_colouring"))
            db.regionDao.insert(RegionInfo().apply { imageId = "work_colouring"; regionId = "1"; color = "#ff0000"; number = 1 })
        }.join()
        // Posted after the join, so the row is already stored when the list reloads.
        EventBus.getDefault().post(ImageRefreshEvent(ImageBean().apply { id = "work_colouring" }))
        settle(2000)

        // A single id: the refresh must not add the picture twice.
        assertEquals(listOf("work_colouring"), inProgress.imageAdapter!!.data.map { it.id })
    }
}
