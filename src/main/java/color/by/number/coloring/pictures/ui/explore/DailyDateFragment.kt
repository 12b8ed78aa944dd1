package color.by.number.coloring.pictures.ui.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiActionConsumer
import app.databinding.DailyDateFragmentBinding
import app.melvenix.DailyColoringLoadJob
import app.melvenix.DailyRemedyVisibilityJob
import app.ui2.DailyDateAdapter
import app.ui2.EventConsumer
import base.BaseFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.DailyDateBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The month calendar above the daily pictures: one cell per day (finished, made up, missed or to
 * come), how many days are finished, and the way to make up a missed day.
 */
class DailyDateFragment : BaseFragment() {
    lateinit var mBinding: DailyDateFragmentBinding

    val adapter = DailyDateAdapter()

    @JvmField
    var selectedBean: DailyDateBean? = null

    @JvmField
    var isSelected = false

    var finishedCount = 0

    /** This month as yyyy-MM, the month of the finished daily pictures' rows. */
    var currTime = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DailyDateFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initView(view: View) {
        val calendar = Calendar.getInstance()
        currTime = SimpleDateFormat("yyyy-MM", Locale.US).format(calendar.time)
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        // Days to come are status 0, past days 2 and today 3 until their picture is finished.
        val days = (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).map {
            DailyDateBean(it, if (it > today) 0 else if (it == today) 3 else 2)
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_date)
        recyclerView.layoutManager = GridLayoutManager(context, 7)
        recyclerView.adapter = adapter
        adapter.setList(days)
        adapter.setOnItemClickListener(androidx.room.rxjava3.d_2(this, 5))
        mBinding.progressBar.max = days.size
        mBinding.arrowIcon.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(MultiActionConsumer(this, 7))
        mBinding.actionButton.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 6))
        view.findViewById<View>(R.id.ll_remedy).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EventConsumer(this, 5))
        lifecycleScope.launch(Dispatchers.IO) { refreshDailyImages() }
    }

    /** The day of month of a daily picture's date (yyyy-MM-dd), 0 when it cannot be read. */
    fun parseDayOfMonth(date: String): Int = date.substringAfterLast('-').trim().toIntOrNull() ?: 0

    /** Marks this month's finished daily pictures and whether a missed day can still be made up. */
    suspend fun refreshDailyImages() {
        val finished = AppDatabase.getInstance().purchaseDao.queryByDate(currTime)
        withContext(Dispatchers.Main) {
            finishedCount = 0
            finished.forEach {
                val day = parseDayOfMonth(it.imagePublishDate)
                if (day in 1..adapter.data.size) {
                    adapter.data[day - 1].status = 1
                    adapter.data[day - 1].remedy = it.remedy
                    finishedCount++
                }
            }
            adapter.notifyDataSetChanged()
            mBinding.progressBar.progress = finishedCount
            mBinding.countText.text = finishedCount.toString()
            refreshRewardViews()
        }
        DailyRemedyVisibilityJob(this).setRemedyVisible()
    }

    /** A daily picture was finished: its day is marked once its row is stored. */
    suspend fun afterImageDownload(ids: ArrayList<String>, bean: ImageBean) {
        DailyColoringLoadJob(ids, this, bean).coloringImg()
    }

    /** The button that makes up a missed day is offered while some past day is missed. */
    fun refreshRewardViews() {
        mBinding.actionButton.isEnabled = adapter.data.any { it.status == 2 }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
