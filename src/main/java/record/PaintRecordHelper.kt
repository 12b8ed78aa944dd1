package record

import android.app.Activity
import app.data.FinishInfo
import app.data.RegionCache
import cache.CacheImageLoader
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.bean.RegionInfo
import event.ImageRefreshEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** What a user does to a picture they painted. */
object PaintRecordHelper {

    /**
     * Resets the picture: its painted regions and its finish record are cleared and its progress thumbnail dropped,
     * then the lists showing it are refreshed. source says where the reset was asked (1: the finished page); regions
     * are the regions the page showed.
     */
    @JvmStatic
    fun reset(activity: Activity, source: Int, regions: List<RegionInfo>, bean: ImageBean?) {
        val imageBean = bean ?: return
        // The page closes right after; the reset must outlive it.
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.IO) {
            RegionCache(0).deleteByImageId(imageBean.id)
            FinishInfo().recordEvent(imageBean.id)
            CacheImageLoader.remove(imageBean.id)
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(ImageRefreshEvent(imageBean))
            }
        }
    }
}
