/*
 * Shows a paged grid of the items in one explore collection, taken from the ExploreBean passed in
 * the intent. The bean's style picks the request: style 1 calls getCollectionData, style 4 calls
 * getJigsaw. Both results go through showPage, which fills the adapter and stores the server's
 * skip in page for the next request. refreshConnectionState shows a loading view and starts the
 * first load, and the adapter's load-more footer asks for each later page. EventBus handlers
 * redraw the rows that match a refresh event.
 */
package color.by.number.coloring.pictures.ui.explore

import app.ui2.ExploreCollectionAdapter2
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import network.ApiClient
import network.ResponseTransformer
import app.ui.placeholder.PlaceholderFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import color.by.number.coloring.pictures.bean.CollectionData
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.JigsawData
import databinding.LevelListBinding
import app.decoration.GridItemSpacingDecoration
import event.DiamondRefreshEvent
import event.ImageRefreshEvent
import java.util.concurrent.TimeUnit
import app.loadmore.LoadMoreFooter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jakewharton.rxbinding4.view.clicks

class CollectionActivity : PlaceholderFragment() {

    lateinit var mBinding: LevelListBinding
    lateinit var data: ExploreBean
    val adapter by lazy { ExploreCollectionAdapter2(R.layout.fragment_explore_1, 14) }
    private val itemSpacing by lazy {
        resources.getDimensionPixelSize(R.dimen.level_item_spacing)
    }
    /**
     * Offset sent with the next request. While it is 0, showPage replaces the list instead of
     * appending to it.
     */
    var page = 0


    override fun createContentView(): View {
        mBinding = LevelListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun readIntentData() {
        // A missing extra leaves data uninitialized, so initViews and loadPageData finish the
        // activity.
        intent.getSerializableExtra("data")?.also {
            data = it as ExploreBean
        }
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        super.initViews()
        if (!::data.isInitialized) {
            finish()
            return
        }

        mBinding.viewTopBar.ivBack.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
        mBinding.viewTopBar.tvTitle.setText(data.name)


        // Screens smaller than large get 2 columns, and large or xlarge screens get 3. For
        // example, SCREENLAYOUT_SIZE_NORMAL (2) is below SCREENLAYOUT_SIZE_LARGE (3), so the grid
        // has 2 columns.
        mBinding.recyclerView.layoutManager = GridLayoutManager(this,
            if (applicationContext.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE) 2 else 3)
        mBinding.recyclerView.addItemDecoration(GridItemSpacingDecoration(itemSpacing,itemSpacing))
        // The mode is also passed to the detail screen when an item is tapped.
        adapter.mode = data.style
        val recyclerView = mBinding.recyclerView
        recyclerView.setHasFixedSize(true)
        val quickAdapter = adapter
        quickAdapter.loadMoreModule.apply {
            loadMoreView = LoadMoreFooter()
            isEnableLoadMore = true
            isAutoLoadMore = true
            // A first page too short to fill the screen does not trigger another load by itself.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                loadPageData()
            }
        }
        quickAdapter.setOnItemClickListener { _, _, position ->
            ExploreCollectionDetailActivity.start(this, quickAdapter.getItem(position), adapter.mode, data.id)
        }
        recyclerView.adapter = quickAdapter

    }

    override fun refreshConnectionState() {
        super.refreshConnectionState()
        // The loading view stays until showPage removes it or loadErrorDone puts the empty view in
        // its place.
        adapter.setEmptyView(getLoadingViewWithColor(0))
        loadPageData()
    }

    @SuppressLint("CheckResult")
    private fun loadPageData() {
        if (!::data.isInitialized) {
            finish()
            return
        }
        // Styles other than 1 and 4 start no request, so the loading view stays on screen.
        when(data.style){
            1 -> {
                ApiClient.getApi().getCollectionData(data.id, skip = page)
                    .compose(ResponseTransformer.transformer())
                    .subscribe(
                        this::loadResultDone,
                        this::loadErrorDone,
                    )
            }
            4 -> {
                ApiClient.getApi().getJigsaw(data.id, 10, page)
                    .compose(ResponseTransformer.transformer())
                    .subscribe(
                        this::loadResultDone,
                        this::loadErrorDone,
                    )
            }
        }
    }

    /**
     * Two overloads let one method reference serve each stream, because Kotlin picks the one whose
     * parameter matches that stream's result type.
     */
    private fun loadResultDone(result: CollectionData) = showPage(result.collectionList, result.skip)

    private fun loadResultDone(result: JigsawData) = showPage(result.jigsawList, result.skip)

    /** A page of the row: the first replaces the list, later ones are appended; an empty one ends it. */
    private fun showPage(list: List<CollectionBean>, skip: Int) {
        adapter.removeEmptyView()
        if (page == 0) adapter.setList(list) else adapter.addData(list)
        // The server's skip becomes the next offset. If a response reports skip 20, the next
        // load-more requests skip = 20.
        page = skip
        // An empty page calls loadMoreEnd, which stops later auto-loading. Any other page marks
        // the footer complete so it can load again.
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
    }

    private fun loadErrorDone(error: Throwable) {
        // The loading view is swapped for the empty view, and the footer is marked failed.
        adapter.setEmptyView(getEmptyView())
        adapter.loadMoreModule.loadMoreFail()
        error.printStackTrace()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiamondEvent(diamondRefreshEvent: DiamondRefreshEvent) {
        // Only style 1 collections react to diamond events. Every row whose id equals the event id
        // is redrawn.
        if (data.style == 1) {
            diamondRefreshEvent.id.also { id ->
                adapter.items.forEachIndexed { index, item ->
                    if (item.id == id) {
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // The == true check skips rows whose imageIds is null. A row is redrawn when its image id
        // list contains the refreshed image's id.
        adapter.items.forEachIndexed { index, item ->
            if (item.imageIds?.contains(imageRefreshEvent.image?.id) == true) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
