/*
 * Binds explore entries of view type 7 that show a recommended collection. A full bind sets the
 * title and wires the explore button to ExploreClickListener kind 0. It then fills a vertical
 * 3-column grid with at most the first six images and starts impression reporting on that grid. A
 * partial bind uses ExploreNotifyBean payloads either to refresh the whole grid or to redraw one
 * cell.
 */
package app.callbacks2

import android.app.Activity
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paint.ImageImpressionHelper
import app.ui2.ExploreHomeTodayRecommendAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class TodayRecommendPodDelegate(@JvmField var activity: FragmentActivity) : BaseItemProvider<Any>() {
    override val layoutId: Int get() {
      return R.layout.item_spider_today_recommend
    }

    override val itemViewType: Int get() {
      return 7
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val data = item as ExploreBean
        // Binding stops for a destroyed Activity, leaving the holder as it was.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
        }
        holder.setText(R.id.tv_title, data.name)
        val exploreButton = holder.getView<Button>(R.id.btn_explore)
        // Kind 0 casts the target to Button and the payload to ExploreBean. A click then opens the
        // recommended collection's detail screen.
        exploreButton.setOnClickListener(
            ExploreClickListener(
                exploreButton,
                data,
                0
            )
        )
        val recyclerView = holder.getView<RecyclerView>(R.id.home_recycler)
        recyclerView.setHasFixedSize(true)
        (recyclerView.layoutManager as GridLayoutManager).let {
            it.initialPrefetchItemCount = 6
            it.orientation = GridLayoutManager.VERTICAL
            it.spanCount = 3
        }
        // recommendCollection must be non-null here. Its free flag is fixed into the adapter at
        // creation.
        val homeAdapter = ExploreHomeTodayRecommendAdapter(
            data.recommendCollection!!.isFree()
        ).also { listAdapter ->
            listAdapter.setOnItemClickListener(ExploreItemClickListener(listAdapter, data, this, 2))
            try {
                // subList(0, 6) throws IndexOutOfBoundsException when fewer than six images exist,
                // so the catch shows the full list instead. For example, 4 images are all shown.
                val images = data.recommendCollection?.images?.subList(
                    0, 6
                )
                listAdapter.setList(images)
            } catch (e: Exception) {
                listAdapter.setList(data.recommendCollection?.images)
                e.printStackTrace()
            }
        }
        recyclerView.adapter = homeAdapter
        val helper = ImageImpressionHelper("discovery")
        data.recommendCollection?.let {
            helper.reportFromStart(it.images, 5)
        }
        helper.addGridListener(
            recyclerView,
            recyclerView.layoutManager as GridLayoutManager,
            homeAdapter.data
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        item as ExploreBean

        payloads.forEach {
            if (it is ExploreNotifyBean) {
                holder.getView<RecyclerView>(R.id.home_recycler).apply {
                    adapter?.let { adp ->
                        if (adp is ExploreHomeTodayRecommendAdapter) {
                            // A negative index means the whole grid is refreshed. Otherwise only
                            // that cell is redrawn.
                            if (it.index < 0) {
                                adp.notifyDataSetChanged()
                            } else {
                                adp.notifyItemChanged(
                                    it.index
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
