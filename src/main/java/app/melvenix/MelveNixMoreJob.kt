/*
 * Builds month-grouped rows for a daily image list and passes them to an adapter. It runs as a
 * suspend function of a coroutine scope. It reports the first page's images, clears the activity's
 * remedy list, then walks the beans, adding a header bean before each new month key and then the
 * image itself. Month keys are kept in the activity's imageList, so they persist across pages and
 * each month gets one header. Only the final submitList switches to the main dispatcher.
 */
package app.melvenix

import kotlinx.coroutines.CoroutineScope
import app.core.AdSettings2

import app.paint.ImageImpressionHelper
import app.ui2.DateHeaderAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.DailyBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MelveNixMoreJob(
    private val activity: DailyImageListActivity,
    private val dailyBean: DailyBean,
    private val callback: DateHeaderAdapter
) : suspend (CoroutineScope) -> Unit {
    /**
     * The extra argument is accepted and discarded.
     */
    constructor(activity: DailyImageListActivity, dailyBean: DailyBean, callback: DateHeaderAdapter, extra: Any?) :
        this(activity, dailyBean, callback)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        if (activity.page == 0) {
            // This runs only on the first page and reads the first bean, so the list must be
            // non-empty there. The index is 3 when that bean is today, else 4.
            val dateIndex = if (dailyBean.imageList[0].isToday) 3 else 4
            activity.discoverySource.value.reportFromStart(dailyBean.imageList, dateIndex, activity.dailyId)
        }
        DailyImageListActivity.getRemedyList(activity).clear()
        dailyBean.imageList.forEach {
            val time = AdSettings2.parseDate(it.date, "yyyy-MM")
            val c = Calendar.getInstance()
            c.time = time
            val monthOfYear = (c.get(Calendar.MONTH) + 1).toString()
            // Drop the trailing "-dd" so every day of a month shares one key
            var index = it.date.length - 3
            // Clamping keeps take from getting a negative count on dates shorter than three
            // characters. A ten-character date gives index 7.
            if (index < 0) index = 0
            val date = it.date.take(index)
            // A header goes just before the first bean of each unseen month key, so beans of one
            // month should arrive together.
            if (!activity.imageList.value.contains(date)) {
                activity.imageList.value.add(date)
                val imageBean = ImageBean()
                val name = when (monthOfYear) {
                    "1", "01" -> activity.resources.getString(R.string.month_1)
                    "2", "02" -> activity.resources.getString(R.string.month_2)
                    "3", "03" -> activity.resources.getString(R.string.month_3)
                    "4", "04" -> activity.resources.getString(R.string.month_4)
                    "5", "05" -> activity.resources.getString(R.string.month_5)
                    "6", "06" -> activity.resources.getString(R.string.month_6)
                    "7", "07" -> activity.resources.getString(R.string.month_7)
                    "8", "08" -> activity.resources.getString(R.string.month_8)
                    "9", "09" -> activity.resources.getString(R.string.month_9)
                    "10" -> activity.resources.getString(R.string.month_10)
                    "11" -> activity.resources.getString(R.string.month_11)
                    "12" -> activity.resources.getString(R.string.month_12)
                    else -> ""
                }
                // A blank resource string falls back to "Other".
                imageBean.name = name.ifBlank { "Other" }
                imageBean.isMonthText = true
                activity.itemList.value.add(imageBean)
            }
            activity.itemList.value.add(it)
        }

        // The earlier steps change lists on the caller's dispatcher. Only the adapter hand-off
        // runs on Main.
        withContext(Dispatchers.Main) {
            callback.submitList(DailyImageListActivity.getRemedyList(activity))
        }
    }
}
