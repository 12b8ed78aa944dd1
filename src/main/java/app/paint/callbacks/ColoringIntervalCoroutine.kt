/*
 * Collects the regions of each color whose number lies in the given range and that hasCachedRegion
 * reports as absent, and stores them in the activity's region cache. It then emits their indexes,
 * one every 50 ms, to RegionSelectConsumer on the main thread. A failure before subscription is
 * shown as a toast; otherwise the color list scrolls to the selected entry.
 */
package app.paint.callbacks

import android.widget.Toast
import event.ColorRange
import app.toast.makeSafeToast
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class ColoringIntervalCoroutine(
    private val activity: PaintActivity,
    private val regions: MutableList<RegionInfo>,
    private val colorRange: ColorRange
) {

    suspend fun execute() {
        var throwable: Throwable? = null
        try {
            // The range is half-open: start 3 and end 6 take colors 3, 4 and 5. Results are
            // appended, so entries already in the list stay and are inserted again below.
            for (item in activity.colorList.filter { it.number >= colorRange.start && it.number < colorRange.end }) {
                item.regions?.let { regionList ->
                    val filtered = regionList.filter { !activity.hasCachedRegion(it.imageId, it.number) }
                    regions.addAll(filtered)
                }
                delay(100L)
            }
            // This return ends execute, so an empty result neither toasts nor scrolls.
            if (regions.isEmpty()) return
            activity.regionCache.storage.insertAll(regions)
            delay(500L)

            // Emits one index per region every 50 ms
            Flowable.intervalRange(0L, regions.size.toLong(), 0, 50, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer(regions.size)
                .compose(activity.lifecycleSignal())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RegionSelectConsumer(regions, activity, 1),
                    PaintResetBusyConsumer(activity, 1),
                    PaintResetBusyRunnable(activity, 1)
                )
        } catch (e: Throwable) {
            // Errors from the interval stream arrive later at its error consumer, not here.
            throwable = e
        }
        val error = throwable
        if (error != null) {
            withContext(Dispatchers.Main) {
                error.message?.let { activity.makeSafeToast(it, Toast.LENGTH_SHORT).show() }
            }
        } else {
            withContext(Dispatchers.Main) {
                activity.rootBinding.recyclerView.layoutManager!!.scrollToPosition(activity.colorAdapter?.selectedPos ?: 0)
            }
        }
    }
}
