/*
 * Loads the bean's thumbnail into the given ImageView with Glide, tied to the activity's
 * lifecycle. A placeholder image shows while loading, and a plain white drawable shows if loading
 * fails. The Glide target is returned, typed as Any.
 */
package app.melvenix

import kotlinx.coroutines.CoroutineScope
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import appcontext.AppContextHolder
import app.ui.common.ColorResolver
import com.bumptech.glide.Glide
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity

class JigsawThumbnailLoadJob(
    private val activity: JigsawFinishedActivity,
    private val bean: ImageBean,
    private val view: ImageView,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope) = loadFromNet()


    fun loadFromNet(): Any {
        // The application context is used only to resolve the white error color.
        val context = AppContextHolder.getContext()
        return Glide.with(activity)
            .load(bean.thumbnail)
            .placeholder(R.mipmap.base_holder_new)
            .error(ColorDrawable(ColorResolver.getColor(context, R.color.white)))
            .into(view)
    }
}
