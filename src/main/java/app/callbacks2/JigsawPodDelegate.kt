/*
 * Binds explore entries of view type 4, each a horizontal row of jigsaw items. A full bind tunes
 * prefetch and builds a new ExploreCollectionAdapter2 seeded with the bean's first page. It sets
 * up auto load-more through ActionDispatcher and item clicks through ExploreItemClickListener. A
 * partial update leaves that adapter in place and asks it to redraw one item, passing the notify
 * id as the payload.
 */
package app.callbacks2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loadmore.LoadMoreFooter
import com.blankj.utilcode.util.LogUtils
import app.pod.BaseCollectionPod
import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean

class JigsawPodDelegate : BaseCollectionPod(1) {
    override fun onBindExplore(recyclerView: RecyclerView, item: ExploreBean) {
        LogUtils.log(LogUtils.V, "---111", "JIGSAWPod  全量更新了")
        val recyclerLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Four items are prepared ahead when the row scrolls into view.
        recyclerLayoutManager.initialPrefetchItemCount = 4
        val adapter = ExploreCollectionAdapter2(0, 15).also {
            it.mode = 4
            // item.jigsaw must be non-null here and again for the size check below.
            it.setNewInstance(item.jigsaw!!.jigsawList)
        }
        val loadMore = adapter.loadMoreModule
        loadMore.loadMoreView = LoadMoreFooter(0)
        loadMore.isEnableLoadMore = true
        loadMore.isAutoLoadMore = true
        loadMore.enableLoadMoreEndClick = false
        // A first page shorter than 10 items ends the load more, matching GalleryPodDelegate.
        if (item.jigsaw!!.jigsawList.size < 10) {
            loadMore.loadMoreEnd()
        }
        adapter.loadMoreModule.setOnLoadMoreListener(ActionDispatcher(this, item, adapter))
        adapter.setOnItemClickListener(ExploreItemClickListener(adapter, this, item))
        recyclerView.adapter = adapter
    }

    override fun onExplorePartialUpdate(
        recyclerView: RecyclerView,
        item: ExploreBean,
        notify: ExploreNotifyBean
    ) {
        LogUtils.log(LogUtils.V, "---111", "JIGSAWPod  局部更新了")
        recyclerView.adapter?.let {
            if (it is ExploreCollectionAdapter2) {
                // Passing notify.id as a payload makes the child adapter perform a partial bind
                // rather than a full one. Nothing happens if the installed adapter has a different
                // type.
                it.notifyItemChanged(
                    notify.index,
                    notify.id
                )
            }
        }
    }

    override val itemViewType: Int get() {
        return 4
    }
}
