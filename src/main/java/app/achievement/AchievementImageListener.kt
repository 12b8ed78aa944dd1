package app.achievement

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity

/**
 * The icon of the dialog's share card: once it is in, the card is ready and the share button works
 * (AchievementDialogActivity.isDataLoaded).
 */
class AchievementImageListener(private val activity: AchievementDialogActivity) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.isDataLoaded = true
        return false
    }
}
