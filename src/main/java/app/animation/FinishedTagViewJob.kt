/*
 * Marks a picture as finished and, when asked, restyles the PaintView's badges to show the
 * finished state. It then runs an optional callback.
 */
package app.animation

import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView

class FinishedTagViewJob(
    private val paintView: PaintView,
    private val imageBean: ImageBean,
    private val showTag: Boolean,
    private val onFinished: (() -> Unit)?,
) {
    fun run() {
        // The early return also skips setting isFinished and skips the onFinished callback.
        if (paintView.isActivityGone()) return
        // The bean is marked finished even when showTag is false.
        imageBean.isFinished = true
        // When showTag is set, the finished badge replaces the new/hot tag and the discount view.
        if (showTag) {
            paintView.newHotBadge?.visibility = View.VISIBLE
            paintView.newHotTag?.visibility = View.GONE
            paintView.diamondDiscountView?.visibility = View.GONE
            paintView.newHotBadge?.setImageResource(R.mipmap.ic_finished_2)
            // The featured tag takes precedence over the jigsaw tag. If neither applies, the
            // subtitle's visibility and text are left as they were.
            if (imageBean.checkFeaturedTag()) {
                paintView.subtitleText?.visibility = View.VISIBLE
                paintView.subtitleText?.setBackgroundResource(R.drawable.shape_w35_f9c4)
                paintView.subtitleText?.text =
                    paintView.context.resources.getString(R.string.featured_picture)
            } else if (imageBean.checkJigsawTag()) {
                paintView.subtitleText?.visibility = View.VISIBLE
                paintView.subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd_1)
                paintView.subtitleText?.text =
                    paintView.context.resources.getString(R.string.tag_jigsaw)
            }
        }
        // The callback runs only after the bean and views are updated, whether or not the tag was
        // shown.
        onFinished?.invoke()
    }

}
