/*
 * Marks one day of a daily calendar as colored when the database holds coloring records for the
 * given ids. coloringImg queries the DAO on the caller's dispatcher and checks that the day is in
 * range and not yet done. It then switches to Main, where DailyColoringApplyJob updates the
 * adapter item, the finished counter, the progress bar, the count text and the reward views, in
 * that order.
 */
package app.melvenix

import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.DailyColoringBean
import color.by.number.coloring.pictures.ui.explore.DailyDateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DailyColoringLoadJob(
    private val ids: ArrayList<String>?,
    private val fragment: DailyDateFragment,
    private val bean: ImageBean,
) {

    suspend fun coloringImg() {
        val dailyColoringDao = AppDatabase.getInstance().purchaseDao
        // A null or empty id list skips the query and ends the job without touching the UI.
        val coloringList = if (!ids.isNullOrEmpty()) dailyColoringDao.getByIds(ids) else null
        val list = coloringList ?: return
        if (list.isEmpty()) return
        val dayOfMonth = fragment.parseDayOfMonth(bean.date)
        // dayOfMonth is 1-based: with 31 items, day 31 maps to index 30, while 0 or 32 returns
        // here instead of indexing out of range.
        if (dayOfMonth <= 0 || dayOfMonth > fragment.adapter.data.size) return
        // A day already at status 1 is left alone, so finishedCount is not raised twice for the
        // same day.
        if (fragment.adapter.data[dayOfMonth - 1].status == 1) return
        withContext(Dispatchers.Main) {
            DailyColoringApplyJob(fragment, dayOfMonth, list).applyColoring()
        }
    }

    class DailyColoringApplyJob(
        private val fragment: DailyDateFragment,
        private val position: Int,
        private val list: List<DailyColoringBean>,
    ) {
        fun applyColoring() {
            fragment.adapter.data[position - 1].run {
                status = 1
                // Only the first record's remedy is copied, even when several ids matched.
                remedy = list[0].remedy
                fragment.adapter.notifyItemChanged(position - 1)
            }
            // The progress bar and the count text both read finishedCount, so it is incremented
            // before either is set.
            fragment.finishedCount++
            fragment.mBinding.progressBar.progress = fragment.finishedCount
            fragment.mBinding.countText.text = fragment.finishedCount.toString()
            fragment.refreshRewardViews()
        }
    }
}
