/*
 * Paged adapter with two row kinds: type 1 rows show a date badge above a picture, and type 2 rows
 * show only a title taken from the bean's name. submitList appends each page and then tells the
 * load-more module whether paging has ended. The picture's two sizing values come from
 * ColumnWidthProvider and ThumbnailSizeProvider, computed on first bind and reused for every later
 * row.
 */
package app.ui2

import app.callbacks.BaseListAdapter
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import app.ui.common.ColorResolver
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

class DateHeaderAdapter : BaseListAdapter(null),
    LoadMoreModule {
    /**
     * Unsynchronized lazy: the provider runs once, on first read, and every later bind reuses that
     * value.
     */
    private val imageWidth by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = ColumnWidthProvider
    )
    private val imageHeight by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = ThumbnailSizeProvider
    )

    init {
        addItemType(1, R.layout.item_date_content)
        addItemType(2, R.layout.item_date_title)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val bean = item
        when (holder.getItemViewType()) {
            1 -> {
                // Today's rows show a fixed label with the pink shape; other rows show the trimmed
                // date string with the lilac shape.
                if (bean.isToday) {
                    holder.setText(R.id.date, R.string.date_home_today)
                    holder.setBackgroundResource(R.id.date, R.drawable.date_home_time_today_shape)
                    holder.setTextColor(
                        R.id.date,
                        ColorResolver.getColor(AppContextHolder.getContext(), R.color.colorFF6DAB)
                    )
                } else {
                    holder.setText(
                        R.id.date,
                        bean.date.trim()
                    )
                    holder.setBackgroundResource(R.id.date, R.drawable.date_home_time_shape)
                    holder.setTextColor(
                        R.id.date,
                        ColorResolver.getColor(AppContextHolder.getContext(), R.color.colorD1B5FF)
                    )
                }
                val paintView = holder.getView<PaintView>(R.id.paintView)
                var width = imageWidth
                var height = imageHeight
                // Both values are set on the view before loadImageWithDefaults runs, so the load
                // sees this adapter's sizes.
                paintView.loadingState = width
                paintView.displayMode = height
                paintView.loadImageWithDefaults(
                    scope,
                    bean,
                    false,
                    source = "explore",
                    isTagsAsync = true,
                )
            }

            2 -> {
                holder.setText(R.id.dateTitle, bean.name)
            }
        }
    }

    val dataList: MutableList<ImageBean> get() = data

    /** Appends a page of rows; an empty page ends the paging. */
    fun submitList(list: List<ImageBean>) {
        // The empty view is removed before rows are added, so it never shows next to data.
        removeEmptyView()
        addData(list)
        // An empty page calls loadMoreEnd, which stops further requests. A non-empty page calls
        // loadMoreComplete, which allows the next page to be requested.
        if (list.isEmpty()) loadMoreModule.loadMoreEnd() else loadMoreModule.loadMoreComplete()
    }

    //加载更多提供者
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
