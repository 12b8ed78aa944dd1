/*
 * Provides the event row (itemViewType 1003) that lists collection puzzles in the nested list and
 * refreshes single cells on payload binds. A full bind builds an ExplorePuzzleAdapter and hands
 * cover taps to a DispatchListener. A partial bind passes the ExploreNotifyBean's index and id to
 * that adapter's notifyItemChanged.
 */
package app.pod

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import app.ui2.ExplorePuzzleAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.EventsBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean

class PuzzlePod : BaseCollectionPod(0) {

    override fun onFullUpdate(recyclerView: RecyclerView, item: EventsBean) {
        // Casts the existing layout manager, so the container must supply a LinearLayoutManager;
        // otherwise this throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 进行预取
        layoutManager.initialPrefetchItemCount = 2
        recyclerView.setHasFixedSize(true)

        val adapter = ExplorePuzzleAdapter(R.layout.item_recycler_image_in_recyclerview)
        adapter.setList(item.data as List<CollectionPuzzleBean>)
        // The cell's picture is the child view whose tap the listener below receives.
        adapter.addChildClickViewIds(R.id.cover)
        // The pod is passed as extra, but the puzzle branch of DispatchListener reads only host,
        // which must be this ExplorePuzzleAdapter.
        adapter.setOnItemChildClickListener(
            DispatchListener(adapter, this, DispatchListener.DIRECTION_COLLECTION_PUZZLE))
        recyclerView.adapter = adapter
    }

    override fun onExplorePartialUpdate(
        recyclerView: RecyclerView,
        item: ExploreBean,
        payload: ExploreNotifyBean
    ) {
    }

    override fun onPartialUpdate(recyclerView: RecyclerView, item: EventsBean, exploreNotifyBean: ExploreNotifyBean) {
        LogUtils.log(Log.VERBOSE, "---111", "PuzzlePod  局部更新了")
        val adapter = recyclerView.adapter
        // The type check skips the update when the nested list has no puzzle adapter, such as
        // before any full bind. The id travels as the payload, so index 3 rebinds only the fourth
        // cell.
        if (adapter is ExplorePuzzleAdapter) {
            adapter.notifyItemChanged(exploreNotifyBean.index, exploreNotifyBean.id)
        }
    }

    /**
     * 1003 is also the code DispatchListener logs for puzzle cover clicks.
     */
    override val itemViewType: Int
        get() = 1003
}
