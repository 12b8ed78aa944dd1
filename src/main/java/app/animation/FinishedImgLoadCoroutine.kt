/*
 * Loads the full image bytes into the PaintView's main image through Glide, showing a placeholder
 * while loading and a solid placeholder color on error.
 */
package app.animation

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.paint.NetworkUtil

/**
 *  Load full image
 */
suspend fun PaintView.finishedImgLoadCoroutine(
    imageBytes: ByteArray?,
    bean: ImageBean
) {
    if (isActivityGone()) return
    val requestManager = Glide.with(context)
    var requestBuilder: RequestBuilder<out Drawable> = requestManager.asDrawable()
        // For beans of type 30 with no network, the request switches to GIF decoding; otherwise
        // the bytes are decoded as a generic drawable.
        if(bean.type == 30){
            if(!NetworkUtil.isNetworkAvailable(appcontext.AppContextHolder.getContext())){
                requestBuilder = requestManager.asGif()
            }
        }
        requestBuilder.load(imageBytes)
        .placeholder(R.mipmap.placeholder)
        .error(ColorDrawable(app.ui.common.ColorResolver.getColor(appcontext.AppContextHolder.getContext(), R.color.colorPlaceHolder)))
        .into(mainImage!!)

}
