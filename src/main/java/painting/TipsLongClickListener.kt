package painting

import android.view.View
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity

/**
 * One-tap colouring (a test switch): a long press on the hint button fills every region left of the
 * selected colour.
 */
class TipsLongClickListener(private val activity: NewPaintActivity, private val kind: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val layout = activity.mBinding.fillColorLayout
        val regions = layout.mCurrentColorInfo?.regions ?: return false
        for (region in regions) {
            val bean = layout.cellMap[region.number.toString()] ?: continue
            if (!bean.isColored) layout.fillRegion(bean, region.number, layout.selectedIndex)
        }
        return true
    }
}
