/*
 * Fills the PaintView's main image for a picture and then updates its new/hot tag. Pictures of
 * type 20 get a fixed local drawable, centre-cropped and shown without a placeholder. Every other
 * type loads a network URL, and the square URL replaces the thumbnail when useSquare is set.
 */
package app.animation

import android.graphics.drawable.ColorDrawable
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import com.blankj.utilcode.util.LogUtils
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide

class NetImageLoadJob(
    private val paintView: PaintView,
    private val imageBean: ImageBean,
    private val useSquare: Boolean,
) {
    fun run() {
        if (paintView.isActivityGone()) return
        // Type 20 takes the else branch and never reads any URL from the bean.
        if (imageBean.type != 20) {
            var imageUrl: String? = imageBean.thumbnail
            if (useSquare) {
                // square is force-unwrapped, so useSquare with a null square throws before any
                // load starts.
                imageUrl = imageBean.square!!
            }
            // A verbose log line tagged ImageLoad records the picture id for each network load.
            LogUtils.log(LogUtils.V, "ImageLoad", "\u52a0\u8f7d\u7f51\u7edc\u56fe\u7247 -----" + imageBean.id)
            Glide.with(paintView.context)
                .load(imageUrl).placeholder(R.mipmap.placeholder)
                .error(
                    ColorDrawable(
                        ColorResolver.getColor(
                            AppContextHolder.getContext(),
                            R.color.image_placeholder_bg
                        )
                    )
                )
                .into(paintView.mainImage!!)
        } else {
            LogUtils.log(LogUtils.V, "ImageLoad", "\u52a0\u8f7d\u95ee\u53f7\u56fe\u7247 -----" + imageBean.id)
            Glide.with(paintView.context)
                .load(R.mipmap.splash_outtime)
                .error(
                    ColorDrawable(
                        ColorResolver.getColor(
                            AppContextHolder.getContext(),
                            R.color.image_placeholder_bg
                        )
                    )
                )
                .centerCrop()
                .into(paintView.mainImage!!)
        }
        // This runs after either branch, so the tag is refreshed for type 20 as well.
        paintView.setTagNewOrHot(imageBean)
    }

}
