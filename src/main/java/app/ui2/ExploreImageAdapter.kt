/*
 * Binds ImageBean items into one of two layouts chosen per bean, then starts each PaintView's
 * image load with sizes taken from its own layout parameters.
 */
package app.ui2

import android.view.ViewGroup
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.callbacks.BaseListAdapter
import me.jessyan.autosize.AutoSizeCompat

class ExploreImageAdapter : BaseListAdapter(), LoadMoreModule {
    init {
        addItemType(0, R.layout.view_item_explore_image)
        addItemType(1, R.layout.view_item_explore_rectangular_image)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val img = holder.getView<PaintView>(R.id.img)
        // These are layout-param values, not measured sizes, so they can also be the negative
        // MATCH_PARENT or WRAP_CONTENT constants.
        val width = img.layoutParams.width
        val height = img.layoutParams.height
        img.loadingState = width
        img.displayMode = height
        img.loadImageWithDefaults(scope, item, false, source = "explore")
    }

    override fun getDefItemViewType(position: Int): Int {
        val model = data[position]
        // Only beans passing checkRectangularImage use layout 1; every other bean uses layout 0.
        return if (model.checkRectangularImage()) {
            1
        } else {
            0
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }
}
