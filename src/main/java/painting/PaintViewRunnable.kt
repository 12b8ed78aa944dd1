package painting

import app.canvas.gesture.initMap
import app.paint.callbacks.PaintInitAction
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import kotlinx.coroutines.launch

/**
 * Kind 0: the package is on disk, so the painting is loaded into the layout (stored regions, then
 * the picture's files) and the screen is set up when it is ready.
 */
class PaintViewRunnable(private val activity: NewPaintActivity, private val kind: Int) : Runnable {

    override fun run() {
        val imageBean = activity.getPaintStateModel().imageBean ?: return
        val layout = activity.mBinding.fillColorLayout
        layout.mImageBean = imageBean
        layout.launch {
            layout.initMap(imageBean, PaintInitAction(activity), layout.height.toFloat())
        }
    }
}
