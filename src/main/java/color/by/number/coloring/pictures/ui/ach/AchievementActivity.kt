/*
 * Lists achievements in a RecyclerView. initView reads data_ach.json from assets on an IO
 * coroutine and parses it with Gson. For each entry it attaches the stored bean from the database
 * and picks the first page whose achievement is not yet received. It then switches to the main
 * thread to set the layout manager, spacing and adapter.
 */
package color.by.number.coloring.pictures.ui.ach

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import base.BaseActivity

import listener.BackClickListener

import decoration.SpacingItemDecoration

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.ActivityAchievementBinding

import color.by.number.coloring.pictures.db.AppDatabase

import app.data.AchievementRepository

import adapter.AchievementAdapter

class AchievementActivity : BaseActivity(), CoroutineScope {

    companion object {
        @JvmField
        val companion = this
        const val DEFAULT_PID = 0
    }

    private val scope = MainScope()
    /**
     * The scope is delegated to the MainScope, so launch and cancel in this class act on it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val achievementStore = AchievementRepository()
    private val achievementRepo = AppDatabase.getInstance()
    private lateinit var rootView: ActivityAchievementBinding

    override fun inflateContentView(): View {
        // Stores the binding in the lateinit rootView as a side effect, and reading rootView
        // before this runs throws.
        return ActivityAchievementBinding.inflate(layoutInflater)
            .also { rootView = it }
            .root
    }

    override fun initView() {
        intent.getIntExtra("pid", -1)
        launch(Dispatchers.IO) {
        }
        launch(Dispatchers.IO) {
            // use closes the asset stream after the whole file is read as text.
            val jsonStr = assets.open("data_ach.json").bufferedReader().use {
                it.readText()
            }
            // The anonymous TypeToken subclass keeps the generic List<AchievementData> type that
            // Gson needs. If parsing yields null, nothing is shown.
            val list = Gson().fromJson<List<AchievementData>>(jsonStr, object :
                TypeToken<List<AchievementData>>() {}.type)
            if (list != null) {
                list.forEach { data ->
                    data.achievementBean = achievementRepo.achievementDao.findBean(data.pid)
                    // Select the first page whose achievement has not been received yet
                    for (itemIndex in data.pageList.indices) {
                        val pageBean = data.pageList[itemIndex]
                        val ach = achievementStore.queryAchievementItem(pageBean.aid)
                        // A page with no stored achievement counts as not received. For example,
                        // if page 0 is received and page 1 has no record, selectedItem becomes 1.
                        // If every page is received, selectedItem is left unchanged.
                        if (ach == null || !ach.isReceived) {
                            data.selectedItem = itemIndex
                            break
                        }
                    }
                }
                // View setup must run on the main thread, so it waits until the IO work is done.
                withContext(Dispatchers.Main) {
                    val layoutManager = LinearLayoutManager(this@AchievementActivity)
                    rootView.recyclerView.layoutManager = layoutManager
                    rootView.recyclerView.addItemDecoration(SpacingItemDecoration(
                        1,
                        resources.getDimensionPixelSize(R.dimen.item_spacing),
                        true
                    ))
                    val adapter = AchievementAdapter(list, supportFragmentManager)
                    rootView.recyclerView.adapter = adapter
                    rootView.recyclerView.isFocusable = false
                    rootView.recyclerView.isNestedScrollingEnabled = false
                }
            }
        }
    }

    override fun initListeners() {
        rootView.backButton.setOnClickListener(BackClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a still-running load before it reaches the views of the
        // destroyed activity.
        cancel()
    }
}
