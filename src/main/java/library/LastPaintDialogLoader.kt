/*
 * Shows a one-time shortcut to the last unfinished drawing in the library tab. It looks up the
 * stored image id, builds an ImageBean from the repository record and loads a thumbnail. After one
 * second it shows and animates the shortcut on the main thread. The stored id is then removed so
 * the shortcut appears once, and seven seconds later the layout is hidden and removed.
 */
package library

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.callbacks.ItemClickListener
import app.core.KvStore
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import app.data.ImageInfoRepository
import databinding.IncludeTabBinding
import cache.CacheImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadLastPaintDialog(libraryFragment: LibraryFragment) {
    val decoder = KvStore.getInstance()
    // A missing key gives an empty id; if the repository finds no record for it, the function does
    // nothing.
    val lastDrawId = decoder.getStringOrDefault("last_unfinished_draw", "")
    val info = ImageInfoRepository().getById(lastDrawId)
    if (info != null) {
        val imageBean = ImageBean()
        imageBean.id = info.imageId
        imageBean.name = info.name
        imageBean.zip_path = info.path
        imageBean.type = info.type
        imageBean.thumbnail = info.thumbnail
        // Nullable square and key are stored as empty strings in the bean.
        imageBean.square = info.square ?: ""
        imageBean.key = info.key ?: ""
        imageBean.cells = info.cellCount
        val categories = info.categories
        if (!categories.isNullOrEmpty()) {
            // e.g. "animal,flower" becomes ["animal", "flower"]; a null or empty value leaves
            // categories as ImageBean sets them.
            imageBean.categories = categories.split(",").toMutableList()
        }
        var thumbnail: Drawable? = null
        libraryFragment.context?.run {
            // The 200x200 cached thumbnail is loaded before switching to Main, in the caller's
            // context, and stays null when the fragment has no context.
            thumbnail = CacheImageLoader.loadThumbnail(this, imageBean.id, 200, 200)
        }
        delay(1000)
        withContext(Dispatchers.Main) {
            val includeTab: IncludeTabBinding = libraryFragment.rootView.includeTab
            libraryFragment.context?.run {
                val scaleAnimation: Animation =
                    AnimationUtils.loadAnimation(this, R.anim.last_paint_anim)
                includeTab.lastPaintLayout.visibility = View.VISIBLE
                includeTab.lastPaintLayout.startAnimation(scaleAnimation)
            }
            // The click listener is set even when there was no context to run the animation.
            includeTab.lastPaintLayout.setOnClickListener(
                ItemClickListener(
                    libraryFragment,
                    includeTab,
                    imageBean,
                    1
                )
            )
            libraryFragment.activity?.run {
                if (!isFinishing && !isDestroyed) {
                    // The cached drawable is used first; otherwise Glide loads
                    // imageBean.thumbnail, and nothing is set while the activity is finishing or
                    // destroyed.
                    thumbnail?.run {
                        includeTab.lastPaintImage.setImageDrawable(this)
                    } ?: run {
                        Glide.with(this)
                            .load(imageBean.thumbnail)
                            .into(includeTab.lastPaintImage)
                    }
                }
            }
        }
        //仅仅展示一次
        KvStore.getInstance().remove("last_unfinished_draw")
        // After seven more seconds the layout is hidden and then removed from layoutLibrary.
        delay(7000)
        withContext(Dispatchers.Main) {
            val includeTab: IncludeTabBinding? = libraryFragment.rootView.includeTab
            if (includeTab != null) {
                includeTab.lastPaintLayout.visibility = View.GONE
                libraryFragment.rootView.layoutLibrary.removeView(includeTab.lastPaintLayout)
            }
        }
    }
}
