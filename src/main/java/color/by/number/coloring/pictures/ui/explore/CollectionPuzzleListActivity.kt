/*
 * Lists collection puzzle events vertically, ten per request, paged by the skip value the server
 * returns. Each load-more or connection refresh calls loadPageData. loadResultDone replaces the
 * list on the first page and appends later pages. An empty page ends paging, and an empty first
 * page also shows the empty view. Tapping a row opens the puzzle detail screen with an empty third
 * argument, and image refresh events redraw the rows with a matching id.
 */
package color.by.number.coloring.pictures.ui.explore

import app.ui2.ExplorePuzzleAdapter
import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiClient
import network.ResponseTransformer
import app.ui.placeholder.PlaceholderFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzle
import databinding.LevelListBinding
import event.ImageRefreshEvent
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jakewharton.rxbinding4.view.clicks

class CollectionPuzzleListActivity: PlaceholderFragment(){
    lateinit var mBinding: LevelListBinding
    /**
     * Next skip offset. While it is 0, results replace the list instead of being appended.
     */
    var page = 0
    val adapter by lazy { ExplorePuzzleAdapter(R.layout.fragment_explore_3) }

    override fun createContentView(): View {
        mBinding = LevelListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        super.initViews()
        mBinding.viewTopBar.ivBack.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
        mBinding.viewTopBar.tvTitle.text = getString(R.string.puzzle_list_title)

        val recyclerView = mBinding.recyclerView
        recyclerView.setHasFixedSize(true)
        val quickAdapter = adapter
        quickAdapter.loadMoreModule.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                loadPageData()
            }
        }
        quickAdapter.setOnItemClickListener { _, view, position ->
            CollectionPuzzleDetailActivity.start(view.context, quickAdapter.getItem(position), "")
        }
        // The loading view is shown before any request returns. loadResultDone or loadErrorDone
        // puts the empty view in its place when there is nothing to show.
        quickAdapter.setEmptyView(getLoadingView())
        recyclerView.adapter = quickAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Thin divider drawn between the vertical rows.
        val mDivider = DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            // list divider drawable
            setDrawable(
                recyclerView.context.getDrawable(R.drawable.divider_list)!!
                )
        }

        recyclerView.addItemDecoration(mDivider)
    }

    override fun refreshConnectionState() {
        super.refreshConnectionState()
        // page is not reset here, so a refresh after earlier pages loaded requests the next
        // offset.
        loadPageData()
    }

    @SuppressLint("CheckResult")
    private fun loadPageData(){
        // Asks for 10 events starting at the current page offset.
        ApiClient.getApi().getCollectionEvents(10, page)
            .compose(ResponseTransformer.transformer())
            .subscribe(
                this::loadResultDone,
                this::loadErrorDone,
            )
    }

    /** A page of events: the first replaces the list, later ones are appended; an empty one ends it. */
    private fun loadResultDone(result: CollectionPuzzle) {
        val list = result.collectionEventList
        // Only an empty first page means there are no events at all. An empty later page just ends
        // paging.
        if (page == 0 && list.isEmpty()) adapter.setEmptyView(getEmptyView())
        if (page == 0) adapter.setList(list) else adapter.addData(list)
        // The server's skip becomes the next request's offset.
        page = result.skip
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
    }

    private fun loadErrorDone(error: Throwable) {
        adapter.setEmptyView(getEmptyView())
        adapter.loadMoreModule.loadMoreFail()
        error.printStackTrace()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // With no image there is nothing to match. Otherwise each row whose event id equals the
        // image's id is redrawn.
        if(imageRefreshEvent.image == null) return
        adapter.items.forEachIndexed { index, item ->
            if(item.id == imageRefreshEvent.image?.id){
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Lets the user close this list with the swipe-back gesture.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
