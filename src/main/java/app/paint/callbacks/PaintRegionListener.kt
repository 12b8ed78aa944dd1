/*
 * Forwards ProgressListener events to PaintActivity.updateProgress after copying the surface
 * view's region count into the activity's selectedIndex. The success and error paths differ only
 * in the final flag: true from onProgress and false from onError.
 */
package app.paint.callbacks

import app.animation.ProgressListener
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import color.by.number.coloring.pictures.view.ColoringSurefaceView

class PaintRegionListener(
    val activity: PaintActivity,
    val coloringSurfaceView: ColoringSurefaceView
) : ProgressListener {
    override fun onProgress(progress: Int) {
        // This is set before the call because updateProgress receives the count through
        // selectedIndex.
        activity.selectedIndex = coloringSurfaceView.regionCount
        PaintActivity.updateProgress(
            activity,
            progress,
            activity.selectedIndex,
            true
        )
    }

    override fun onError(progress: Int) {
        activity.selectedIndex = coloringSurfaceView.regionCount
        PaintActivity.updateProgress(
            activity,
            progress,
            activity.selectedIndex,
            false
        )
    }
}
