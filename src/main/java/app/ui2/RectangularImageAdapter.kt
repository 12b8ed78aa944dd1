/*
 * Picture adapter that chooses a square or rectangular item layout for each bean. Each image is
 * loaded at the width and height that its card's layout params hold. Taps are forwarded as the
 * data position to onItemClick.
 */
package app.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.BaseListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

class RectangularImageAdapter(
    list: ArrayList<ImageBean>? = null
) : BaseListAdapter(list), LoadMoreModule {
    /** Called with the tapped picture's position in the data (the header not counted). */
    var onItemClick: ((Int) -> Unit)? = null

    init {
        // onItemClick is read at tap time, so it can be assigned after construction; while it is
        // null, taps do nothing.
        setOnItemClickListener { _, _, position -> onItemClick?.invoke(position) }
        addItemType(0, R.layout.item_image_three)
        addItemType(1, R.layout.item_rectangular_image_three)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val bean = item
        val cardView = holder.getView<ConstraintLayout>(R.id.iv)
        val layoutParams = cardView.getLayoutParams()
        val paintView = holder.getView<PaintView>(R.id.paintView)
        // These are the raw layout param values; they are pixel sizes only when the layout gives
        // fixed dimensions.
        var width = layoutParams.width
        var height = layoutParams.height
        paintView.loadingState = width
        paintView.displayMode = height
        paintView.loadImageWithDefaults(
            scope,
            bean,
            false,
            source = "explore",
            callback = HideViewAction(holder),
            isTagsAsync = false,
        )
    }

    override fun getDefItemViewType(position: Int): Int {
            // checkRectangularImage picks type 1, the rectangular layout; every other bean uses
            // the square one.
            if (data.get(position).checkRectangularImage()) {
                return 1
            } else {
                return 0
            }
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
