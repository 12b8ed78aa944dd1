package app.animation

import android.graphics.drawable.ColorDrawable
import appcontext.AppContextHolder
import app.paint.NetworkUtil
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide
import java.io.File
import kotlin.jvm.internal.Ref

class FileImageLoadJob(
    private val paintView: PaintView,
    private val pathHolder: Ref.ObjectRef<String>,
    private val imageBean: ImageBean,
) {
    fun run() {
        if (paintView.isActivityGone()) return
        val glide = Glide.with(paintView.context)
        // The network check runs when the job runs, not when it is built; only type 30 pictures
        // loaded offline get k() applied.
        // The path is read from the ref here, so a value set after construction is the one loaded.
        val request = if (imageBean.type == 30 && !NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            glide.asGif().load(File(pathHolder.element))
        } else {
            glide.load(File(pathHolder.element))
        }
        request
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
