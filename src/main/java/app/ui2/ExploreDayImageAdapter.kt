/*
 * Binds ImageBean items into one of two layouts, chosen per position by the bean's isToday flag,
 * and hands each bean to a PaintView for loading. The card's layout-param width and height are
 * copied onto the PaintView before the load starts.
 */
package app.ui2

import android.view.ViewGroup
import android.widget.RelativeLayout
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.callbacks.BaseListAdapter
import me.jessyan.autosize.AutoSizeCompat

class ExploreDayImageAdapter : BaseListAdapter(), LoadMoreModule {
    init {
        addItemType(0, R.layout.view_item_daily_today_image)
        addItemType(1, R.layout.view_item_daily_image)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val isToday: Boolean
        if (item.isToday) {
            holder.setText(R.id.day, item.date.trim())
            isToday = true
        } else {
            holder.setText(R.id.day, item.date.trim())
            isToday = false
        }

        // Width goes into loadingState and height into displayMode before loadImageWithDefaults,
        // so the PaintView has both values when the load begins.
        val frameLayout = holder.getView<RelativeLayout>(R.id.card)
        val layoutParam = frameLayout.layoutParams
        val img = holder.getView<PaintView>(R.id.paintView)
        img.loadingState = layoutParam.width
        img.displayMode = layoutParam.height
        img.loadImageWithDefaults(scope, item, false, source = "explore")
    }

    override fun getDefItemViewType(position: Int): Int {
        val model = data[position]
        // Type 0 uses the today layout and type 1 the regular one, matching the addItemType
        // registrations in init.
        return if (model.isToday) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }
}
