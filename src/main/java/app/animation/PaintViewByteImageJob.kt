/*
 * Decodes an in-memory image byte array into the PaintView's main image with Glide. It shows a
 * placeholder while loading and a solid colour on failure, and skips the load if the activity is
 * gone.
 */
package app.animation

import android.graphics.drawable.ColorDrawable
import appcontext.AppContextHolder
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide

class PaintViewByteImageJob(
    private val paintView: PaintView,
    private val imageBytes: ByteArray,
) {
    fun run() {
        if (paintView.isActivityGone()) return
        Glide.with(paintView.context).load(imageBytes)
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
