/*
 * Lists the daily images in a two-column paged grid, reusing the collection screen binding and
 * fetching pages through weeklyGroup. initView builds the grid and creates the adapter once. It
 * then attaches two scroll listeners: a ScrollPreloadListener given the adapter's items, and one
 * that pauses Glide while scrolling. initData issues the request, whose results and errors go to
 * DailyImageCallback instances. An EventBus handler redraws any row whose image matches a refresh
 * event.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c0.ImageSource
import c0.ScrollPreloadListener
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import i.ExploreImageAdapter
import j.AdapterListener
import j0.GridSpacingDecoration
import com.jakewharton.rxbinding4.view.clicks
import m.CollectionBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.ImageRefreshEvent
import s.ApiClient
import s.SchedulerTransformer
import base.BaseActivity
import x.DailyImageCallback
import java.util.concurrent.TimeUnit

class DailyImageListActivity : BaseActivity() {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    private lateinit var mBinding: CollectionBinding
    /**
     * Nullable so initView builds it only when absent; the span lookup also reads it before it
     * exists.
     */
    private var adapter: ExploreImageAdapter? = null
    private var page: Int = DEFAULT_PAGE
    private var dailyId: String = ""

    private val idList by lazy { arrayListOf<String>() }
    private val imageList by lazy { arrayListOf<ImageBean>() }
    private val discoverySource by lazy { ImageSource("discovery") }

    override fun createView(): View {
        mBinding = CollectionBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView() {
        super.initView()

        // A missing extra becomes an empty string rather than null.
        dailyId = intent.getStringExtra("dailyId") ?: ""
        // Extra back clicks within 500 ms of the first are dropped before reaching
        // DailyImageCallback.
        mBinding.viewTopBar.ivBack.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(DailyImageCallback(this, 0))
        mBinding.viewTopBar.tvTitle.text = resources.getString(R.string.app_daily_clock)

        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // items of view type 2 take the whole row
            override fun getSpanSize(position: Int): Int {
                // With two spans, non-type-2 items return 1 and sit two per row. While adapter is
                // null the type is null, so the item gets 1.
                val itemViewType = adapter?.getItemViewType(position)
                return if (itemViewType == 2) {
                    2
                } else {
                    1
                }
            }
        }
        mBinding.recyclerView.apply {
            setHasFixedSize(true)
            // Horizontal padding of dp_16 on each side and dp_48 at the bottom, with no top
            // padding.
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.dp_16),
                0,
                context.resources.getDimensionPixelSize(R.dimen.dp_16),
                context.resources.getDimensionPixelSize(R.dimen.dp_48)
            )
            this.layoutManager = layoutManager
            addItemDecoration(
                GridSpacingDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.dp_48),
                    context.resources.getDimensionPixelSize(R.dimen.dp_16)
                )
            )
        }

        // The adapter and its load-more and listener setup are built once and reused if initView
        // runs again.
        if (adapter == null) {
            adapter = ExploreImageAdapter().apply {
                loadMoreConfig().apply {
                    enableLoadMore = true
                    enableAutoLoadMore = true
                    enablePending = false
                    loadMoreStateFactory = androidx.core.view.a_2(this@DailyImageListActivity)
                    enableLoadMore = true
                }
                // Inside apply, this is the new adapter, so the listener is tied to it and to this
                // activity.
                listener = AdapterListener(this, this@DailyImageListActivity)
                bind(pageTag())
            }
        }

        mBinding.recyclerView.adapter = adapter
        // The adapter is non-null here because the block above assigns it when absent.
        val itemSource = adapter!!.items
        try {
            mBinding.recyclerView.addOnScrollListener(
                ScrollPreloadListener(
                    layoutManager,
                    discoverySource,
                    itemSource
                )
            )
        } catch (e: Exception) {
            // preloading is optional; the list works without it
        }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Glide.with rejects a destroyed activity, so callbacks after destruction return
                // early.
                if (isDestroyed) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@DailyImageListActivity).resumeRequests()
                } else {
                    Glide.with(this@DailyImageListActivity).pauseRequests()
                }
            }
        })
    }

    /**
     * Overrides the BaseActivity hook with a constant true for this screen.
     */
    override fun isTransparentStatus(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        loadDailyImages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        adapter?.items?.forEachIndexed { idx, img ->
            if (img.id == imageRefreshEvent.image?.id) {
                adapter!!.notifyItemChanged(idx)
            }
        }
    }

    private fun loadDailyImages() {
        // Requests page, which stays at DEFAULT_PAGE in this class. The first DailyImageCallback
        // takes results and the second takes errors.
        ApiClient.service()
            .weeklyGroup(page = page)
            .compose(SchedulerTransformer.ioToMain)
            .subscribe(
                DailyImageCallback(this, 1),
                DailyImageCallback(this, 2)
            )
    }

}
