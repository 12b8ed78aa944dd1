/*
 * Binds the collection row (view type 1). A full bind builds a fresh ExploreCollectionAdapter2
 * over the item's collections that have image ids, turns on auto load-more handled by
 * BoundActionHandler, and routes item clicks to ActionDispatcher. A partial update forwards the
 * ExploreNotifyBean payload to the existing adapter, so only one item changes.
 */
package app.callbacks2

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pod.BaseCollectionPod
import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import app.loadmore.LoadMoreFooter
import com.blankj.utilcode.util.LogUtils
class ExploreCollectionPod : BaseCollectionPod(1) {
    override fun onBindExplore(view: RecyclerView, item: ExploreBean) {
        LogUtils.log(Log.VERBOSE, "---111", "CollectionPod  全量更新了")

        view.setHasFixedSize(true)
        (view.layoutManager as LinearLayoutManager).initialPrefetchItemCount = 4

        val adapter = ExploreCollectionAdapter2(marginPx = 15).apply {
            spanEnable = 1
        }

        val data = item.collection!!.collectionList.filter { it.imageIds != null && it.imageIds!!.isNotEmpty() }
        adapter.setList(data.toMutableList())


        adapter.loadMoreModule.apply {
            loadMoreView = LoadMoreFooter(0)
            isEnableLoadMore = true
            isAutoLoadMore = true
            enableLoadMoreEndClick = false
            // The 10-item threshold counts the unfiltered list, so 10 collections with 3 lacking
            // image ids show 7 items yet keep paging on.
            if (item.collection!!.collectionList.size < 10) {
                loadMoreEnd()
            }
        }.setOnLoadMoreListener(BoundActionHandler(this, item, adapter, 0))

        adapter.setOnItemClickListener(ActionDispatcher(adapter, this, item, 0))

        view.adapter = adapter
    }

    override fun onExplorePartialUpdate(
        recyclerView: RecyclerView,
        item: ExploreBean,
        payload: ExploreNotifyBean
    ) {
        LogUtils.log(Log.VERBOSE, "---111", "CollectionPod  局部更新了")

        val adapter = recyclerView.adapter
        // The update is skipped when the row's adapter has not been set up as a collection
        // adapter.
        if (adapter is ExploreCollectionAdapter2) {
            adapter.notifyItemChanged(payload.index, payload)
        }
    }

    override val itemViewType: Int get() {
        return 1
    }
}
