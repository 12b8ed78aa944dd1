/*
 * Provides the event row (viewType 0, itemViewType 1002) whose nested list shows collection
 * covers. Each full bind builds a new ExploreCollectionAdapter from the event's data and sets it
 * on the nested RecyclerView. Its cover-tap handler logs the click and opens the collection detail
 * screen. onPartialUpdate is not overridden, so payload binds leave the nested list as it is.
 */
package app.pod

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import app.ui2.ExploreCollectionAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import color.by.number.coloring.pictures.bean.EventsBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity

class LevelPod : BaseCollectionPod(0) {

    override fun onFullUpdate(recyclerView: RecyclerView, item: EventsBean) {
        LogUtils.log(Log.VERBOSE, "---111", "LevelPod  全量更新了")
        // Casts the layout manager already present, so the container layout must supply a
        // LinearLayoutManager; otherwise this throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 进行预取
        layoutManager.initialPrefetchItemCount = 2
        recyclerView.setHasFixedSize(true)

        val adapter = ExploreCollectionAdapter(R.layout.item_multi_explore_collection_item)
        // Unchecked cast: the list is not checked here, and a non-CollectionBean element fails
        // only when the click handler casts it.
        adapter.setList(item.data as List<CollectionBean>)
        // The cell's picture is the child view whose tap the listener below receives.
        adapter.addChildClickViewIds(R.id.cover)
        adapter.setOnItemChildClickListener(
            OnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, _, position1: Int ->
                val bean = adapter1.data[position1] as CollectionBean
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logCollectionCoverClick(
                    bean.cover,
                    bean.id,
                    1002
                )

                // Every collection opened from this row gets the fixed arguments 1 and an empty
                // string.
                ExploreCollectionDetailActivity.start(adapter1.context, bean, 1, "")
            })

        recyclerView.adapter = adapter
    }

    override fun onExplorePartialUpdate(recyclerView: RecyclerView, item: ExploreBean, payload: ExploreNotifyBean) {
    }

    /**
     * 1002 is also the code logged for cover clicks above.
     */
    override val itemViewType: Int
        get() = 1002

}
