/*
 * Shows or hides the remedy group of a daily fragment, depending on how many coloring records
 * match the fragment's current time. The count is read in the suspend function, and only the view
 * change runs on Main.
 */
package app.melvenix

import android.view.View
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.ui.explore.DailyDateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DailyRemedyVisibilityJob(
    private val fragment: DailyDateFragment,
) {

    suspend fun setRemedyVisible() {
        val dailyColoringDao = AppDatabase.getInstance().purchaseDao
        val currTime = fragment.currTime
        // An empty currTime skips the query and counts as 0, which leaves the group visible.
        val count = if (currTime.isNotEmpty()) {
            dailyColoringDao.countByTime(currTime)
        } else {
            0
        }
        withContext(Dispatchers.Main) {
            DailyRemedyVisibilityUpdateJob(fragment, count).updateVisibility()
        }
    }

    class DailyRemedyVisibilityUpdateJob(
        private val fragment: DailyDateFragment,
        private val count: Int,
    ) {
        fun updateVisibility() {
            // For example, 9 matching records show the group, and 10 or more hide it.
            val visibility = if (count < 10) View.VISIBLE else View.GONE
            fragment.mBinding.groupRemedy.visibility = visibility
        }
    }
}
