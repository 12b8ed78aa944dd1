/*
 * Lists levels page by page in a screen built on PlaceholderFragment. inflateContentView creates
 * the binding, and initViews sets up the back button, the title and the list with manual load-more
 * and dividers. loadLevel and initLaunch both call requestLevels, which fetches PAGE_SIZE items
 * for the current page. Results go to MultiActionConsumer and errors go to EventConsumer.
 */
package color.by.number.coloring.pictures.ui.explore

import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.placeholder.PlaceholderFragment

import color.by.number.coloring.pictures.R

import databinding.LevelListBinding

import java.util.concurrent.TimeUnit

import app.ui2.EventConsumer
import app.ui2.ExploreCollectionAdapter

import app.callbacks2.MultiActionConsumer


import network.ApiClient
import network.ResponseTransformer
import com.jakewharton.rxbinding4.view.clicks

class LevelListActivity : PlaceholderFragment() {
    private lateinit var binding: LevelListBinding
    /**
     * Passed as it stands to getLevelList, starting from INITIAL_PAGE.
     */
    @JvmField var page = INITIAL_PAGE
    val adapter by lazy { ExploreCollectionAdapter(R.layout.common_adapter_item) }

    companion object{
        const val PAGE_SIZE = 10
        const val INITIAL_PAGE = 0
    }


    override fun inflateContentView(): View {
        binding = LevelListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        binding.viewTopBar.ivBack
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 10))
        binding.viewTopBar.tvTitle.text = getString(R.string.string_level_title)
        binding.recyclerView.apply {
            // 标记固定高度
            setHasFixedSize(true)
            this@LevelListActivity.adapter.apply {
                loadMoreModule.apply {
                    // Load-more stays available even when the first page does not fill the screen.
                    // With auto load turned off, reaching the end of the list does not trigger a
                    // request by itself.
                    isEnableLoadMore = true
                    isEnableLoadMoreIfNotFullPage = true
                    isAutoLoadMore = false
                    setOnLoadMoreListener(androidx.core.view.inputmethod.a_2(this@LevelListActivity, 3))
                }
                setOnItemClickListener(androidx.room.rxjava3.d_2(
                    this,
                    4
                ))
                // While the list is empty, as it is before the first page arrives, a loading view
                // is shown in its place.
                setEmptyView(getLoadingViewWithColor(0))
            }
            adapter = this@LevelListActivity.adapter
            val padding = resources.getDimension(R.dimen.px2)
            // The px2 dimension is truncated to an int, so 2.6 becomes 2 pixels of horizontal
            // padding.
            setPadding(padding.toInt(), 0, padding.toInt(), 0)
            layoutManager = LinearLayoutManager(this@LevelListActivity)
            val itemDecoration =
                DividerItemDecoration(this@LevelListActivity, LinearLayoutManager.VERTICAL)
            val drawable =
                context.getDrawable(R.drawable.common_space_divider_black_0_w1)!!
            itemDecoration.setDrawable(drawable)
            addItemDecoration(itemDecoration)
        }
    }

    override fun loadLevel() {
        super.loadLevel()
        requestLevels()
    }


    fun initLaunch() = requestLevels()

    fun requestLevels() {
        // Each call asks for PAGE_SIZE items at the current value of page, so repeated calls with
        // page unchanged request the same page.
        val request = ApiClient.getApi().getLevelList(PAGE_SIZE, page)
        request.compose(ResponseTransformer.transformer()).subscribe(MultiActionConsumer(this,
            10
        ), EventConsumer(this, 9))
    }

}
