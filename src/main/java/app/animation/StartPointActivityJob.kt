/*
 * Looks up whether a picture has collection records and then runs PointActivityDiscountJob on the
 * main thread with that result. The database query runs in whatever coroutine context the caller
 * uses. Only the follow-up UI step switches to Dispatchers.Main.
 */
package app.animation

import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.view.PaintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartPointActivityJob(
    private val imageBean: ImageBean,
    private val paintView: PaintView,
    private val beans: List<ImageBean>?,
    private val owned: Boolean,
    private val activity: FragmentActivity,
) {
    suspend fun run() {
        // A null result and an empty result both count as not in the collection.
        val hasCollection = AppDatabase.getInstance().cmCollectionDao.queryByImageId(imageBean.id)?.isNotEmpty() == true
        withContext(Dispatchers.Main) {
            PointActivityDiscountJob(
                inCollection = hasCollection,
                imageBean = imageBean,
                paintView = paintView,
                beans = beans,
                owned = owned,
                activity = activity
            ).run()
        }
    }

}
