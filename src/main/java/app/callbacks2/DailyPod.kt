/*
 * Binds the daily-paintings row (view type 0) of the explore list. Each full bind sets the title,
 * builds a fresh ExploreDayImageAdapter for the nested horizontal RecyclerView with auto load-more
 * and click handling, and attaches impression tracking to it. Unless the per-day "explore_new_"
 * flag is set, a trailing image marked isToday is held back: the list is shown without it, and
 * after 1200 ms the removed image goes to ClickConsumer on the main thread. Partial binds carry
 * ExploreNotifyBean payloads and refresh only one inner item by its index.
 */
package app.callbacks2

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AdSettings2
import app.core.KvStore
import app.paint.ImageImpressionHelper
import app.ui2.ClickConsumer
import app.ui2.ExploreDayImageAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import color.by.number.coloring.pictures.bean.ImageBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.loadmore.LoadMoreFooter
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.chad.library.adapter.base.provider.BaseItemProvider
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable

class DailyPod(var activity: FragmentActivity) : BaseItemProvider<ExploreBean>() {
    override val itemViewType: Int get() {
        return 0
    }
    override val layoutId: Int get() {
        return R.layout.item_daily_painting2
    }
    override fun convert(helper: BaseViewHolder, item: ExploreBean) {
        helper.setText(R.id.title, item.name)
        // Passing false to setGone shows the "more" view rather than hiding it.
        helper.setGone(R.id.more, false)
        val view = helper.getView<RecyclerView>(R.id.recycler_view)

        view.setHasFixedSize(true)

        (view.layoutManager as LinearLayoutManager).initialPrefetchItemCount = 4

        // convert runs on every bind of a recycled holder, so the divider is added only when none
        // exists; otherwise each rebind would stack another divider.
        if (view.itemDecorationCount <= 0) {
            view.addItemDecoration(
                DividerItemDecoration(view.context, DividerItemDecoration.HORIZONTAL).apply {
                    setDrawable(view.context.getDrawable(R.drawable.divider_daily)!!)
                }
            )
        }

        val imageList = item.daily!!.imageList

        val adapter = ExploreDayImageAdapter().apply {
            loadMoreModule.apply {
                loadMoreView = LoadMoreFooter(0)
                isEnableLoadMore = true
                isAutoLoadMore = true
                enableLoadMoreEndClick = false
                // A first page under 10 images counts as the last page, e.g. 7 images end paging
                // at once, while 10 leave auto load-more on.
                if (imageList!!.size < 10) {
                    loadMoreEnd()
                }
            }.setOnLoadMoreListener(BoundActionHandler(this@DailyPod, item, this, 1))

            setOnItemClickListener(ActionDispatcher(this, item, this@DailyPod))

            // The flag is read per AdSettings2.today(). When it is set, the list is shown
            // unchanged.
            if (KvStore.getInstance().getBooleanOrDefault("explore_new_${AdSettings2.today()}", false)) {
                setList(imageList)
            } else {
                // With the flag unset and today's image last, that image is taken out before
                // setList, so the list first appears without it.
                if (imageList!!.last().isToday) {
                    val lastRemoved: ImageBean = imageList.last()
                    if (imageList.isNotEmpty()) {
                        imageList.removeAt(imageList.size - 1)
                    }
                    setList(imageList)

                    // The timer emits once after 1200 ms, and observeOn delivers that emission on
                    // the main thread, where the consumer can touch the adapter.
                    val observable = Flowable.timer(1200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                    observable.subscribe(ClickConsumer(this, lastRemoved, imageList, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                } else {
                    setList(imageList!!)
                }
            }
        }
        view.adapter = adapter

        // This must follow the adapter assignment, because the listener is handed the adapter's
        // data list read back from view.adapter.
        ImageImpressionHelper("discovery").apply {
            reportFromStart(imageList, 2)
            addLinearListener(
                view,
                view.layoutManager as LinearLayoutManager,
                (view.adapter as ExploreDayImageAdapter).data
            )
        }
    }

    /**
     * Called for payload binds: each ExploreNotifyBean payload refreshes the inner item at its
     * index, and other payload types are ignored.
     */
    override fun convert(helper: BaseViewHolder, item: ExploreBean, payloads: List<Any>) {
        LogUtils.log(Log.VERBOSE, "---111", "DailyPod  局部更新了")
        payloads.forEach {
            if (it is ExploreNotifyBean) {
                val view = helper.getView<RecyclerView>(R.id.recycler_view)
                if (view.adapter is ExploreDayImageAdapter) {
                    (view.adapter as ExploreDayImageAdapter?)?.notifyItemChanged(it.index)
                }
            }
        }
    }

}
