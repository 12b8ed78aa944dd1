/*
 * Shows the contents of one explore entry, received as an ExploreBean in the launching intent, as
 * a paged grid. initView reads the bean's name and style, so getIntentData must have run first.
 * The style then picks the grid setup, and in loadData it picks whether exploreCollection or
 * exploreGroup is requested. Results and errors go to ExploreCallback instances. EventBus handlers
 * redraw single rows when diamond or image events arrive, and a scroll listener pauses Glide while
 * the list moves.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.adapter.explore.ExploreHomeCollectionAdapter
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ExploreBean
import com.bumptech.glide.Glide
import j.AdapterListener
import j0.DividerDecoration
import com.jakewharton.rxbinding4.view.clicks
import m.CollectionBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.DiamondRefreshEvent
import event.ImageRefreshEvent
import s.ApiClient
import s.SchedulerTransformer
import t1.DensityUtils
import base.BaseActivity
import x.ExploreCallback
import java.util.concurrent.TimeUnit

class CollectionActivity : BaseActivity() {

    companion object {
        /**
         * Initial value of page, which loadData sends as the page argument of each request.
         */
        const val DEFAULT_PAGE = 0
    }

    private lateinit var mBinding: CollectionBinding
    /**
     * Created on first use, so the adapter configured in initView is the same one both event
     * handlers later walk.
     */
    private val adapter by lazy { ExploreHomeCollectionAdapter() }

    private lateinit var data: ExploreBean
    private var page = DEFAULT_PAGE

    override fun createView(): View {
        mBinding = CollectionBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun getIntentData() {
        // data is non-null, so the cast throws if the extra is absent or is not an ExploreBean.
        data = intent.getSerializableExtra("data") as ExploreBean
    }

    override fun initView() {
        super.initView()
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap reaches ExploreCallback once.
        mBinding.viewTopBar.ivBack.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(ExploreCallback(this, 2))
        mBinding.viewTopBar.tvTitle.text = data.name

        // The adapter receives the same style value that selects the layout below.
        adapter.layoutType = data.style
        // Styles 1 and 4 get an identical two-column grid with a divider built from 24 dp and 12
        // dp converted to pixels; any other style leaves the layout manager unset here.
        when (data.style) {
            1 -> {
                mBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
                mBinding.recyclerView.addItemDecoration(
                    DividerDecoration(
                        DensityUtils.dp2px(24f),
                        DensityUtils.dp2px(12f)
                    )
                )
            }
            4 -> {
                mBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
                mBinding.recyclerView.addItemDecoration(
                    DividerDecoration(
                        DensityUtils.dp2px(24f),
                        DensityUtils.dp2px(12f)
                    )
                )
            }
        }

        mBinding.recyclerView.setHasFixedSize(true)

        // bind loadmore
        adapter.compact = true
        // Load-more is switched on in automatic mode with pending disabled, and a_2 supplies the
        // load-more state for this activity.
        adapter.loadMoreConfig().apply {
            enableLoadMore = true
            enableAutoLoadMore = true
            enablePending = false
            loadMoreStateFactory = androidx.core.view.a_2(this@CollectionActivity)
            enableLoadMore = true
        }
        adapter.listener = AdapterListener(adapter, this)
        adapter.bind(pageTag())

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Glide.with rejects a destroyed activity, so late scroll callbacks return before
                // calling it.
                if (isDestroyed) return
                // Image requests pause while the list is dragged or settling and resume once it
                // comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@CollectionActivity).resumeRequests()
                } else {
                    Glide.with(this@CollectionActivity).pauseRequests()
                }
            }
        })
        // The adapter is attached last, after the layout manager, decorations and load-more are
        // configured.
        mBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiamondEvent(diamondRefreshEvent: DiamondRefreshEvent) {
        // Only style 1 lists react; every row whose id equals the event id is redrawn, so
        // duplicate ids are each updated.
        if (1 == data.style) {
            val id = diamondRefreshEvent.id
            adapter.items.forEachIndexed { pos, item ->
                if (item.id == id) {
                    adapter.notifyItemChanged(pos)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        adapter.items.forEachIndexed { pos, item ->
            if (item.imageIds?.contains(imageRefreshEvent.image?.id) ?: false) {
                adapter.notifyItemChanged(pos)
            }
        }
    }

    private fun loadData() {
        // Style 1 requests exploreCollection and style 4 requests exploreGroup for data.id at the
        // current page, through the ioToMain transformer. The first callback takes results and the
        // second takes errors. Other styles send no request.
        when (data.style) {
            1 -> {
                ApiClient.service()
                    .exploreCollection(data.id, page = page)
                    .compose(SchedulerTransformer.ioToMain)
                    .subscribe(
                        ExploreCallback(this, 0),
                        ExploreCallback(this, 1)
                    )
            }
            4 -> {
                ApiClient.service()
                    .exploreGroup(data.id, page = page)
                    .compose(SchedulerTransformer.ioToMain)
                    .subscribe(
                        ExploreCallback(this, 3),
                        ExploreCallback(this, 4)
                    )
            }
        }
    }
}
