/*
 * Provides the event row (itemViewType 1001) whose nested list shows news cards in a two-column
 * staggered grid. convert is overridden to always take the EventsBean path, and bindCollectionItem
 * hides the more button after the base sets the title and divider. Each full bind replaces the
 * layout manager and the adapter, and tapping a cover opens the news detail screen.
 */
package app.pod

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.EventsBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import color.by.number.coloring.pictures.bean.NewsBean
import color.by.number.coloring.pictures.ui.explore.NewsDetailActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewsPod : BaseCollectionPod(0) {

    override fun onFullUpdate(recyclerView: RecyclerView, item: EventsBean) {
        LogUtils.log(Log.VERBOSE, "---111", "LevelPod  全量更新了")
        // A new manager is set on every full bind, replacing whatever the recycled view held.
        recyclerView.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.setHasFixedSize(true)

        val adapter = NewsAdapter()
        // Unchecked cast: every element must be a NewsBean, since NewsAdapter and the click
        // handler below cast each item.
        adapter.setList(item.data as List<NewsBean>)
        // The cell's picture is the child view whose tap the listener below receives.
        adapter.addChildClickViewIds(R.id.ivCollection)
        adapter.setOnItemChildClickListener(
            OnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, _, position1: Int ->
                val newsBean = adapter1.data[position1] as NewsBean
                NewsDetailActivity.start(adapter1.context, newsBean)
            })

        recyclerView.adapter = adapter
    }

    override val itemViewType: Int
        get() = 1001

    override fun onExplorePartialUpdate(recyclerView: RecyclerView, item: ExploreBean, payload: ExploreNotifyBean) {
    }

    /**
     * Skips the base's viewType switch so the ExploreBean branch is never taken here.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindCollectionItem(helper, item as EventsBean)
    }

    override fun bindCollectionItem(helper: BaseViewHolder, item: EventsBean) {
        super.bindCollectionItem(helper, item)
        // Runs after the base bind and on every bind, so a recycled row never shows the more
        // button.
        helper.setGone(R.id.btnMoreCollection, true)
    }
}
