/*
 * Shows a full-screen, dimmed dialog fragment with a grid of the current month's days, each
 * carrying a status code, and lets the user pick a day that can be made up. onViewCreated wires
 * the throttled buttons and the adapter's selection callback. It then starts an IO coroutine that
 * builds one DailyDateBean per day from a stored monthly reward flag and overlays purchase records
 * for the current date from the database. The finished list is submitted to the adapter on the
 * main thread. The chosen day is kept in the public selectedDate.
 */
package app.dialog2

import app.ui2.SelectableDailyDateAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.DailyDateBean
import color.by.number.coloring.pictures.db.AppDatabase
import com.jakewharton.rxbinding4.view.clicks
import app.core.AdSettings2
import app.core.KvStore
import app.core.getScreenHeight
import app.core.getScreenWidth
import databinding.DialogDailyRemedyBinding
import app.decoration.GridItemSpacingDecoration
import com.blankj.utilcode.util.LogUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("CheckResult")
class DailyRemedyDialog : BaseDialogFragment() {
    private lateinit var mBinding: DialogDailyRemedyBinding
    /**
     * Unsynchronised lazy, so it must be read on the main thread and after attach because of
     * context!!; the first read is in onViewCreated.
     */
    private val spacing by lazy(LazyThreadSafetyMode.NONE) { context!!.resources.getDimensionPixelSize(R.dimen.dp_12) }
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { SelectableDailyDateAdapter() }
    val calendar = Calendar.getInstance()
    private val dailyDates: MutableList<DailyDateBean> = mutableListOf()
    private val currentTime by lazy(LazyThreadSafetyMode.NONE) { AdSettings2.currentDate() }
    /**
     * Computed once when the fragment is constructed, from the same calendar instance, so the grid
     * always has that month's length, for example 30 for a 30-day month.
     */
    private val maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    var selectedDate: DailyDateBean? = null
    private var dataLoaded = false

    companion object {
        const val initialValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogDailyRemedyBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * The window exists only once the dialog has started, so it is made transparent, dimmed to 0.8
     * and stretched to the full screen size here. FLAG_NOT_FOCUSABLE keeps the window from taking
     * key input focus.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)//背景透明
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            val windowLayoutParams = attributes
            windowLayoutParams.dimAmount = .8f
            windowLayoutParams.width = getScreenWidth(AppContextHolder.getContext())
            windowLayoutParams.height = getScreenHeight(AppContextHolder.getContext())
            attributes = windowLayoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(false)
        setCancelable(false)
        mBinding.llRemedy.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(androidx.core.view.inputmethod.a_2(this, 20))
        mBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        mBinding.rvDates.apply {
            if (itemDecorationCount == 0) {
                addItemDecoration(GridItemSpacingDecoration(spacing, spacing))
            }
            adapter = mAdapter
        }
        val monthName = AdSettings2.getDateFormat("MMM yyyy").format(calendar.time)
        mBinding.tvMonth.text = monthName

        // A tap keeps a day that can be made up (2 missed, 3 today, 4 finished on another day), the
        // days the adapter marks as selected. A finished or future day clears the selection.
        mAdapter.onDateSelected = { date ->
            if (date.status in 2..4) {
                selectedDate = date
            } else {
                selectedDate = null
            }
        }
        // List building and database reads run off the main thread; only submitList switches back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            run {
                val count = calendar.get(Calendar.DAY_OF_MONTH)
                for (i in 1..maxDayOfMonth) {
                    // The key is per month, so every day reads the same flag; a non-zero value
                    // marks today and all past days as 1.
                    val rewardStatus = KvStore.getInstance().getInt("explore_daily_reward_${AdSettings2.currentMonth()}", 0)
                    // For example, on the 15th of a 30-day month with the flag at 0, days 1 to 14
                    // get 2, day 15 gets 3 and days 16 to 30 get 0.
                    val currentPublishStatus = if (i == count) {
                        if (rewardStatus == 0) 3 else 1
                    } else if (i < count) {
                        // 已过去的日期
                        if (rewardStatus == 0) 2 else 1
                    } else {
                        // 未来日期
                        0
                    }
                    dailyDates.add(DailyDateBean(i, currentPublishStatus))
                }
            }
            run {//查询数据库当前月份是否有数据
                val appDatabaseInstance = AppDatabase.getInstance()
                // An empty current date or a null query result skips the whole database overlay
                // and leaves the statuses computed above.
                val currentTime = currentTime.takeIf { it.isNotEmpty() } ?: return@run
                val resultData = appDatabaseInstance.purchaseDao.queryByDate(currentTime) ?: return@run
                resultData.forEach {
                    LogUtils.log(LogUtils.V, "DailyDateFragment", "it.imageFinishedDate == it.imagePublishDate = ${it.imageFinishedDate == it.imagePublishDate}-----------data-$it")
                    // The publish date's day of month picks the list slot, so day d updates
                    // dailyDates[d - 1].
                    val tempDate = AdSettings2.parseDate(it.imagePublishDate, "yyyy-MM-dd")
                    val imageDate = Calendar.getInstance().apply { time = tempDate }.get(Calendar.DAY_OF_MONTH)
                    if (it.imageFinishedDate == it.imagePublishDate) {
                        // A record finished on its publish day becomes status 1 and copies its
                        // remedy value; runCatching absorbs an index outside the list, for example
                        // day 31 against a 30-day list.
                        runCatching {
                            dailyDates[imageDate - 1].apply {
                                status = 1
                                remedy = it.remedy
                            }
                        }
                    } else if (it.imagePublishDate.contains(currentTime) && it.imageFinishedDate.contains(currentTime)) {
                        // Published and finished on different days, both within the current date
                        // string, becomes status 4.
                        dailyDates[imageDate - 1].status = 4
                    }
                }
            }
            // The same mutable list is handed to the adapter once all overlays are applied.
            withContext(Dispatchers.Main) { mAdapter.submitList(dailyDates) }
        }
    }
}
