/*
 * Does the same load as FinishedBeanThumbnailJob: the finished thumbnail, or the plain thumbnail
 * when that is empty, goes into the main image. It uses the same placeholder and error colour.
 */
package app.animation

import android.graphics.drawable.ColorDrawable
import appcontext.AppContextHolder
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide

class FinishedBeanThumbnailRetryJob(
    private val paintView: PaintView,
    private val imageBean: ImageBean,
) {
    fun run() {
        // The job returns early when the activity is gone, so it starts no request against a dead
        // context.
        if (paintView.isActivityGone()) return
        // mainImage is force-unwrapped, so the job throws if the view has no main image at this
        // point.
        Glide.with(paintView.context)
            .load(imageBean.finishedThumbnail.ifEmpty { imageBean.thumbnail })
            .placeholder(R.mipmap.placeholder)
            .error(
                ColorDrawable(
                    ColorResolver.getColor(
                        AppContextHolder.getContext(),
                        R.color.image_placeholder_bg
                    )
                )
            )
            .into(paintView.mainImage!!)
    }

}
