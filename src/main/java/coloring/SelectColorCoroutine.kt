package coloring

import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import event.ColorRange
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The painter's colour choice: collects into [regions] the picture's stored regions whose number
 * lies in [range] (from the painter's region cache; none while it has no cache or picture).
 */
class SelectColorCoroutine(
    private val activity: PaintActivity,
    private val regions: ArrayList<RegionInfo>,
    private val range: ColorRange,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val cache = activity.regionCache ?: return
        val imageId = activity.imageInfo?.id ?: return
        cache.queryByImageId(imageId).filterTo(regions) { it.number >= range.start && it.number < range.end }
    }
}
