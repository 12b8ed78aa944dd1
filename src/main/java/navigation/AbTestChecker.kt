package navigation

import android.content.Context
import color.by.number.coloring.pictures.bean.ActivityBaseData
import color.by.number.coloring.pictures.bean.BannerData
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity

/**
 * Opens the screen a server activity points at (the library's activity icon, the activity popup),
 * by the activity's type; a type without a screen here (a story) or no data opens nothing.
 */
object AbTestChecker {
    @JvmStatic
    fun handleClick(context: Context, type: Int, data: BannerData?) {
        val target = data ?: return
        when (type) {
            ActivityBaseData.COLLECTION -> ExploreCollectionDetailActivity.start(context, target.collection, target.style, "")
            ActivityBaseData.GALLERY -> GalleryDetailActivity.start(context, target.gallery, target.id)
            ActivityBaseData.JIGSAW -> ExploreCollectionDetailActivity.start(context, target.jigsaw, target.style, "")
            ActivityBaseData.LEVEL -> LevelDetailActivity.start(context, target.level.id, "")
            ActivityBaseData.SUBSCRIBE -> NewSubscribeActivity.start(context, null)
        }
    }
}
