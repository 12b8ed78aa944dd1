package app.callbacks2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loadmore.LoadMoreFooter
import app.log.Logger2
import app.pod.BaseCollectionPod
import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean

class JigsawPodDelegate : BaseCollectionPod(1) {
    /**
     * Precondition: item.jigsaw must be non-null, or this throws here.
     */
    override fun onBindExplore(recyclerView: RecyclerView, item: ExploreBean) {
        Logger2.log(2, "---111", "JIGSAWPod  全量更新了")
        val recyclerLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerLayoutManager.initialPrefetchItemCount = 4
        // A new adapter is built on every full bind, so the old list state is dropped.
        val adapter = ExploreCollectionAdapter2(0, 15).also {
            it.mode = 4
            it.w(item.jigsaw!!.jigsawList)
        }
        val loadMore = adapter.k()
        loadMore.f = LoadMoreFooter(0)
        loadMore.j(true)
        loadMore.h = true
        loadMore.g = false
        // A first page shorter than 10 items takes the g() path, matching GalleryPodDelegate.
        if (item.jigsaw!!.jigsawList.size < 10) {
            loadMore.g()
        }
        adapter.k().k(LoadMoreCallback(this, item, adapter))
        adapter.f = ExploreItemClickListener(adapter, this, item)
        recyclerView.adapter = adapter
    }

    override fun onExplorePartialUpdate(
        recyclerView: RecyclerView,
        item: ExploreBean,
        notify: ExploreNotifyBean
    ) {
        Logger2.log(2, "---111", "JIGSAWPod  局部更新了")
        recyclerView.adapter?.let {
            if (it is ExploreCollectionAdapter2) {
                // notify.id goes in as the payload, so the adapter gets a partial bind for that
                // cell instead of a full rebind.
                it.notifyItemChanged(
                    notify.index,
                    notify.id
                )
            }
        }
    }

    override fun d(): Int {
        return 4
    }
}
