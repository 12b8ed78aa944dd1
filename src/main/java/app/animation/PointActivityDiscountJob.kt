/*
 * Decides whether opening a picture costs diamonds, then either opens it directly or shows a
 * priced confirmation dialog. The dialog is wired to DiamondConsumeCallback, which later checks
 * the balance and performs the unlock.
 */
package app.animation

import androidx.fragment.app.FragmentActivity
import app.core.isNullOrZero
import app.dialog2.ImageDialog2
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView

class PointActivityDiscountJob(
    private val inCollection: Boolean,
    private val imageBean: ImageBean,
    private val paintView: PaintView,
    private val beans: List<ImageBean>?,
    private val owned: Boolean,
    private val activity: FragmentActivity,
) {
    fun run() {
        // Pictures already in the collection skip pricing and open straight away.
        if (!inCollection) {
            // With the discount activity on, the discounted price wins unless isNullOrZero holds
            // for it. For example, diamond 30 and discounted 20 charge 20. With the activity off,
            // the price stays 30.
            val effectiveDiamond = if (ColorPaintApplication.isDiscountActivityOn) {
                if (imageBean.discounted.isNullOrZero()) imageBean.diamond else imageBean.discounted
            } else {
                imageBean.diamond
            }
            // A price for which isNullOrZero holds means the picture is free, so it opens without
            // a dialog.
            if (effectiveDiamond.isNullOrZero()) {
                paintView.postOpenEvent(imageBean, beans.orEmpty(), owned)
            } else {
                val consumeCallback =
                    DiamondConsumeCallback(
                        effectiveDiamond!!,
                        activity,
                        paintView,
                        imageBean,
                        beans
                    )
                // A null thumbnail is passed to the dialog as an empty string.
                ImageDialog2.Companion.showImage(
                    activity.supportFragmentManager,
                    imageBean.thumbnail ?: "",
                    effectiveDiamond,
                    consumeCallback
                )
            }
        } else {
            paintView.postOpenEvent(imageBean, beans.orEmpty(), owned)
        }
    }
}
