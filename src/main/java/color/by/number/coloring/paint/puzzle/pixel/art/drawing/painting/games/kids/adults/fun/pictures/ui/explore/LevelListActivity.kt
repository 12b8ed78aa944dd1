/*
 * Shows a list of levels for one explore entry, which arrives as a serializable "data" extra.
 * initData reads the entry, initView sets the title, load-more, item clicks and starting items on
 * one lazily built ExploreAdapter, and loadData then calls loadLevels. Requests and their results
 * pass through LevelListCallback instances built with different ints for the back click, success
 * and error. initView and loadLevels both read data, so initData must run first.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.view.View
import com.jakewharton.rxbinding4.view.clicks

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ExploreBean

import adapter.ExploreAdapter
import callback.LevelListCallback
import common.BaseListActivity
import databinding.CollectionBinding
import listener.ExploreItemListener
import network.ApiClient
import network.SchedulerTransformer

import java.util.concurrent.TimeUnit

class LevelListActivity : BaseListActivity() {

    lateinit var data: ExploreBean
    lateinit var mBinding: CollectionBinding
    /**
     * Sent as the page argument of every getLevelList request.
     */
    var page = 0
    private val listAdapter by lazy { ExploreAdapter(isNumber = true) }
    override fun createContentView(): View {
        mBinding = CollectionBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        // The cast throws if the extra is missing or is not an ExploreBean.
        data = intent.getSerializableExtra("data") as ExploreBean
    }

    override fun initView() {
        super.initView()
        // A 500 ms throttle drops repeated back taps after the first one.
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(LevelListCallback(this, 2))
        mBinding.viewTopBar.tvTitle.text = data.name
        mBinding.recyclerView.setHasFixedSize(true)
        adapter().loadMoreConfig().run {
            isEnabled = true
            isAutoLoad = true
            isLoadOnAttach = false
            loadMoreListener = androidx.core.view.a_2(this@LevelListActivity)
            isEnabled = true
        }
        adapter().onItemClick = ExploreItemListener(adapter(), 1)
        // Items from buildItems are placed in the adapter before any network result arrives.
        adapter().setItems(buildItems())
        mBinding.recyclerView.run {
            adapter = adapter()
            layoutManager = LinearLayoutManager(this@LevelListActivity)
            addItemDecoration(DividerItemDecoration(this@LevelListActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(context.getDrawable(R.drawable.shape_divider)!!)
            })
        }
    }
    override fun loadData() {
        super.loadData()
        loadLevels()
    }
    fun adapter() = listAdapter

    fun loadLevels() {
        // Only entries with style 5 trigger a request; for any other style the list keeps just the
        // buildItems items.
        if (data.style == 5) {
            ApiClient.instance.service().getLevelList(data.id, page = page)
                .compose(SchedulerTransformer)
                .subscribe(LevelListCallback(this, 0), LevelListCallback(this, 1))
        }
    }
}
