/*
 * Binds ImageBean items into cards sized by layoutType, then loads the picture into the card's
 * PaintView. Layout type 0 uses the half-width calculation and any other value uses the full-width
 * one. Each width is computed at most once per adapter through lazy. Items that are not loadable
 * are marked locked and may show a remaining-time label.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callbacks.BaseLayoutAdapter
import app.core.isNullOrZero
import app.json.internal.formatDuration
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SquarePictureAdapter(
    var layoutType: Int
) : BaseLayoutAdapter<Any?, BaseViewHolder>(R.layout.lay_pic_square_with_duration, null) {

    val halfWidthLazy = lazy(HalfWidthCalculator)
    val fullWidthLazy = lazy(FullWidthCalculator)

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val imageBean = item as ImageBean

        val itemWidth: Int = if (layoutType == 0) {
            halfWidthLazy.value
        } else {
            fullWidthLazy.value
        }
        // Rectangular images are drawn 16:9 tall, so a 288 px width gives 288 × 16 / 9 = 512 px
        // high; other images stay square.
        val itemHeight = if (imageBean.checkRectangularImage()) itemWidth * 16 / 9 else itemWidth

        val viewGroup = holder.getView<ViewGroup>(R.id.lay_item_cnt)
        val layoutParams = viewGroup.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        // Reassigning layoutParams makes the container lay itself out again at the new size.
        viewGroup.layoutParams = layoutParams

        holder.setVisible(R.id.rv_tag, false)

        val paintView = holder.getView<PaintView>(R.id.pv_goods_img)
        paintView.loadingState = itemWidth
        paintView.displayMode = itemHeight
        PaintView.loadImageWithDefaults(
            paintView = paintView,
            scope = scope,
            imageBean = imageBean,
            colorMode = false,
            pageType = null,
            action = null,
            paintLogEnable = layoutType != 0,
            applyLoadImageSize = false,
            isRectangularImage = false
        )

        // Both time views are hidden on every bind, so a recycled row never keeps the last item's
        // label. They are shown again only for locked items whose lastSec passes the null-or-zero
        // check.
        holder.setVisible(R.id.iv_pv_time_bg, false)
        holder.setVisible(R.id.tv_pv_time, false)
        if (!imageBean.loadable) {
            // The lock state passed in depends only on the layout: true for type 0, false for
            // every other type.
            holder.getView<PaintView>(R.id.pv_goods_img).setLocked(layoutType == 0)

            if (!isNullOrZero(imageBean.lastSec)) {
                holder.setVisible(R.id.iv_pv_time_bg, true)
                val textView = holder.getView<TextView>(R.id.tv_pv_time)
                textView.visibility = View.VISIBLE
                val lastSec = imageBean.lastSec
                // lastSec is widened to Long for formatDuration; a null lastSec would leave the
                // text null.
                val durationText = if (lastSec != null) {
                    formatDuration(lastSec.toLong())
                } else null
                textView.text = durationText
            }
        }
    }
}
