package imaging

import android.graphics.Bitmap
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide

/** Pictures' images as bitmaps, loaded off the main thread. */
object BitmapLoader {

    /** The picture's thumbnail; blocks until it is loaded, so it must not run on the main thread. */
    fun load(bean: ImageBean): Bitmap? {
        return Glide.with(AppContextHolder.getContext()).asBitmap().load(bean.thumbnail).submit().get()
    }
}
