/*
 * Shows a paged grid of daily pictures with full-width header rows, and lets the user reopen a
 * past day's picture after a rewarded ad. initViews sets up the back button, chooses two or three
 * columns from the screen size, and builds an adapter whose load-more listener calls
 * loadDailyImages. loadDailyImages requests the list with skip = page and passes the result to
 * subscriber objects built with this activity. The three EventBus handlers run on the main thread.
 * onRemedyImageEvent records remedyDate and must run before onDailyPaintRewardEvent, which uses
 * that date to post OpenImageEvent.
 */
package color.by.number.coloring.pictures.ui.explore

import event.DailyRewardEvent
import ad.mediation.AdManager
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.placeholder.PlaceholderFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import com.jakewharton.rxbinding4.view.clicks
import app.core.AdSettings2
import app.ui2.DateHeaderAdapter
import databinding.DailyImageListBinding
import app.decoration.HalfGridSpacingDecoration
import event.ImageRefreshEvent
import event.ImageRemedyEvent
import event.OpenImageEvent
import app.paint.ImageImpressionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.LogBuilder
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.toast.makeToast
import app.melvenix.DailyImageConsumer
import app.melvenix.MultiCallback
import userimage.UserImageHelper
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils

class DailyImageListActivity : PlaceholderFragment() {

    private lateinit var mBinding: DailyImageListBinding
    /**
     * Read from the "dailyId" intent extra, or empty if the extra is absent. It is given to the
     * impression listener and copied into rowId of any picture opened after a reward.
     */
    var dailyId = ""
    private lateinit var dailyRewardFragment: DailyDateFragment
    @JvmField var adapter: DateHeaderAdapter? = null
    /**
     * Sent as skip in every list request. Nothing in this class changes it.
     */
    var page = 0
    val imageList = lazy { ArrayList<String>() }
    val itemList = lazy { ArrayList<ImageBean>() }
    /**
     * Holds the yyyy-MM-dd form of the last remedy request's time. onDailyPaintRewardEvent
     * compares it with each row's date.
     */
    private var remedyDate: String? = null
    private val remedyList by lazy { ArrayList<String>() }

    /**
     * Created on first access, which happens in initViews. It records grid impressions under
     * "discovery".
     */
    val discoverySource = lazy {
        ImageImpressionHelper("discovery")
    }

    override fun isTopBarEnabled(): Boolean = true

    override fun createContentView(): View {
        mBinding = DailyImageListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initViews() {
        super.initViews()
        dailyId = intent.getStringExtra("dailyId") ?: ""
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { finish() }

        mBinding.viewTopBar.tvTitle.text = resources.getString(R.string.dn)
        dailyRewardFragment =
            mBinding.fragmentContainer.getFragment<DailyDateFragment>()
        // Screens of size large or bigger get three columns, all others get two. For example, a
        // screen reporting normal size gets 2.
        val spanCount = if ((applicationContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            3
        } else {
            2
        }
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 2 takes the whole row
                if (adapter?.getItemViewType(position) == 2) {
                    // A header row fills the whole row, so with 3 columns it takes 3 spans while
                    // each picture takes 1.
                    return spanCount
                }
                return 1
            }
        }
        mBinding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            val spacing =
                context.resources.getDimensionPixelSize(R.dimen.et)
            // The list gets half the spacing as left and right padding, and the decoration
            // receives the full spacing both ways.
            val halfSpacing = spacing / 2
            setPadding(halfSpacing, 0, halfSpacing, 0)
            addItemDecoration(HalfGridSpacingDecoration(spacing, spacing))
        }
        // An adapter that is already set is kept, so a repeated initViews call reuses it and its
        // rows.
        if (adapter == null) {
            adapter = DateHeaderAdapter().apply {
                loadMoreModule.apply {
                    isEnableLoadMore = true
                    isAutoLoadMore = true
                    // Load-more does not fire while the first page is too short to fill the
                    // screen.
                    isEnableLoadMoreIfNotFullPage = false
                    setOnLoadMoreListener { loadDailyImages() }
                }
                setOnItemClickListener(MultiCallback(this, this@DailyImageListActivity, 0))
                // The loading view stays visible until rows arrive.
                setEmptyView(getLoadingView())
            }
        }
        mBinding.recyclerView.adapter = adapter
        // adapter is non-null here because it was assigned just above. Its dataList is passed by
        // reference, so the listener sees rows added later.
        discoverySource.value.addGridListener(
            mBinding.recyclerView,
            gridLayoutManager,
            adapter!!.dataList,
            dailyId
        )
    }

    override fun refreshConnectionState() {
        super.refreshConnectionState()
        // Reconnecting requests again with the current page value.
        loadDailyImages()
    }

    fun loadNextPage() = loadDailyImages()

    fun getErrorView() = getEmptyView()

    fun createEmptyView() = getEmptyView()

    /**
     * Success goes to the first subscriber and errors go to the second. Nothing here resets page
     * or clears rows before the request.
     */
    fun loadDailyImages() {
        ApiClient.getApi().getDailyList(skip = page)
            .compose(ResponseTransformer.transformer())
            .subscribe(androidx.core.view.inputmethod.a_2(this, 7), DailyImageConsumer(this, 1))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDailyPaintRewardEvent(dailyPaintRewardEvent: DailyRewardEvent) {
        LogUtils.log(Log.VERBOSE, "DailyDateFragment", " 收到广告看完的通知")
        // Casts every row to ImageBean, so it assumes each row in dataList is one.
        this.adapter?.dataList?.forEachIndexed { _, item ->
            val imageBean = item as ImageBean
            LogUtils.log(
                Log.VERBOSE,
                "DailyDateFragment",
                " imageBean.date = " + imageBean.date + " remedyDate = " + remedyDate + "  imageBean.date == remedyDate = " + (imageBean.date == remedyDate)
            )
            // Every row whose date matches is flagged and opened. Two rows with the same date
            // would therefore post two OpenImageEvents.
            if (imageBean.date == remedyDate) {
                imageBean.module = "discovery"
                imageBean.rowId = dailyId
                imageBean.remedy = true
                LogUtils.log(
                    Log.VERBOSE,
                    "DailyDateFragment",
                    " imageBean.date = " + imageBean.date + " remedyDate = " + remedyDate + " "
                )
                EventBus.getDefault()
                    .post(OpenImageEvent(imageBean, true))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        this.adapter?.dataList?.forEachIndexed { index, item ->
            val imageBean = item as ImageBean
            // Only the first row with a matching id is redrawn and passed on, because the return
            // ends the loop.
            if (imageBean.id == imageRefreshEvent.imageBean?.id) {
                adapter!!.notifyItemChanged(index)
                val fragment = dailyRewardFragment
                val ids = ArrayList<String>()
                ids.add(imageBean.id)
                // The two jobs run separately on IO in the fragment's scope, so neither waits for
                // the other. Both are cancelled when the fragment's lifecycle ends.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.afterImageDownload(ids, imageBean)
                }
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.refreshDailyImages()
                }
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemedyImageEvent(imageRemedyEvent: ImageRemedyEvent) {
        // The date is stored before the ad check, so it changes even when no ad is shown.
        remedyDate = AdSettings2.formatDate(imageRemedyEvent.time, "yyyy-MM-dd")
        // If the ad cannot be shown, a toast appears and no stored data is touched.
        if (!AdManager.instance.showAd("daily")) {
            makeToast(this, R.string.ml, Toast.LENGTH_SHORT).show()
            return
        }
        val bean =
            this.adapter?.dataList?.firstOrNull { ((it as ImageBean).date == remedyDate) } as ImageBean?
        if (bean != null && imageRemedyEvent.type == 4) {
            lifecycleScope.launch(Dispatchers.IO) {
                LogBuilder.log(bean.id)
                // drop the saved regions and the finished record of this image
                val regionDao = AppDatabase.getInstance().regionDao
                val regionImageId = bean.id
                // An empty id skips the query entirely.
                if (!TextUtils.isEmpty(regionImageId)) {
                    val regionInfos = regionDao.queryByImageId(regionImageId)
                    regionInfos?.forEach {
                        regionDao.delete(it)
                    }
                }
                val imageFinishDao = AppDatabase.getInstance().finishDao
                val finishImageId = bean.id
                if (!TextUtils.isEmpty(finishImageId)) {
                    // The finish record is looked up by the image id.
                    val imageFinishInfo = imageFinishDao.findByImagePath(finishImageId)
                    if (imageFinishInfo != null) {
                        imageFinishDao.delete(imageFinishInfo)
                        // Also removes the entry from the in-memory map of finished images, so the
                        // database and the map stay in step.
                        UserImageHelper.instance.allFinishImageMap.remove(imageFinishInfo.imagePath)
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        /** The rows of the page being added: its new months' title rows and its pictures. */
        @JvmStatic
        fun getRemedyList(activity: DailyImageListActivity) = activity.itemList.value
    }
}
