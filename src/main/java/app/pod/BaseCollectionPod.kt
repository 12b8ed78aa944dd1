/*
 * Binds rows of a multi-type list where each row shows a title over a nested horizontal
 * RecyclerView, all inflated from one shared container layout. The constructor's viewType picks
 * the branch. With 0, items are EventsBean and a full bind goes through bindCollectionItem to
 * onFullUpdate. With any other value, items are ExploreBean and the bind ends in onBindExplore.
 * Payload binds go to onPartialUpdate or onExplorePartialUpdate, once for each ExploreNotifyBean
 * in the list. Subclasses fill the nested list in these hooks; the base only sets the title and
 * the divider.
 */
package app.pod

import android.util.Log
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.EventsBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseCollectionPod(
    val viewType: Int
) : BaseItemProvider<Any>() {

    /**
     * Final so every subclass uses the container whose tvTitle and rvExploreImage ids the binds
     * below look up.
     */
    final override val layoutId: Int get() = R.layout.item_collection_container

    override fun convert(helper: BaseViewHolder, item: Any) {
        when (viewType) {
            0 -> {
                bindCollectionItem(helper, item as EventsBean)
            }

            else -> {
                // Any viewType other than 0 casts to ExploreBean, so an item of another type
                // throws ClassCastException here.
                val bean = item as ExploreBean
                helper.setText(R.id.tvTitle, bean.name)
                val rv = helper.getView<RecyclerView>(R.id.rvExploreImage)
                // Rows are recycled, so the divider is added only while the nested list has none;
                // without this check each rebind would stack one more divider.
                if (rv.itemDecorationCount <= 0) {
                    val divider = DividerItemDecoration(rv.context, DividerItemDecoration.HORIZONTAL)
                    // The !! throws if the drawable resolves to null.
                    divider.setDrawable(
                        AppContextHolder.getContext().getDrawable(R.drawable.explore_horizontal_divider)!!
                    )
                    rv.addItemDecoration(divider)
                }
                onBindExplore(rv, bean)
            }
        }
    }

    /**
     * Final so subclasses see payloads only through the hooks. Payload entries that are not
     * ExploreNotifyBean are skipped, and an empty list calls no hook here.
     */
    final override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
        when (viewType) {
            0 -> {
                val bean = item as EventsBean
                LogUtils.log(Log.VERBOSE, "---111", "BaseCollectionPod  局部更新了 payloads.size = ${payloads.size}")
                val rv = helper.getView<RecyclerView>(R.id.rvExploreImage)
                payloads.forEach {
                    if (it is ExploreNotifyBean) {
                        LogUtils.log(Log.VERBOSE, "---111", "BaseCollectionPod ------")
                        onPartialUpdate(rv, bean, it)
                    }
                }
            }

            else -> {
                val bean = item as ExploreBean
                LogUtils.log(Log.VERBOSE, "---111", "BaseCollectionPod  局部更新了 payloads.size = ${payloads.size}")
                val rv = helper.getView<RecyclerView>(R.id.rvExploreImage)
                payloads.forEach {
                    if (it is ExploreNotifyBean) {
                        LogUtils.log(Log.VERBOSE, "---111", "BaseCollectionPod ------")
                        onExplorePartialUpdate(rv, bean, it)
                    }
                }
            }
        }
    }

    /**
     * Open so a subclass can extend the bind, as NewsPod does. The title is read from a string
     * resource id in the bean, not from plain text.
     */
    open fun bindCollectionItem(helper: BaseViewHolder, item: EventsBean) {
        helper.setText(R.id.tvTitle, context.getString(item.titleResId))
        val rv = helper.getView<RecyclerView>(R.id.rvExploreImage)
        if (rv.itemDecorationCount <= 0) {
            val divider = DividerItemDecoration(rv.context, DividerItemDecoration.HORIZONTAL)
            divider.setDrawable(
                AppContextHolder.getContext().getDrawable(R.drawable.explore_horizontal_divider)!!
            )
            rv.addItemDecoration(divider)
        }
        onFullUpdate(rv, item)
    }

    open fun onFullUpdate(recyclerView: RecyclerView, item: EventsBean) {
    }

    open fun onPartialUpdate(recyclerView: RecyclerView, item: EventsBean, exploreNotifyBean: ExploreNotifyBean) {
    }

    open fun onBindExplore(recyclerView: RecyclerView, item: ExploreBean) {
    }

    /**
     * The only abstract hook, so every subclass must implement it even when it only uses the
     * EventsBean path.
     */
    abstract fun onExplorePartialUpdate(recyclerView: RecyclerView, item: ExploreBean, payload: ExploreNotifyBean)
}
