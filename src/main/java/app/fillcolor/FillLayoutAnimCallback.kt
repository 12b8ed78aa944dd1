package app.fillcolor

import color.by.number.coloring.pictures.view.paint.FillColorLayout

/** End of the zoom-out of the layout's layers: it is idle again and no longer closing. */
class FillLayoutAnimCallback(private val layout: FillColorLayout, private val action: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        layout.mAnimating = false
        layout.mClosing = false
        action?.invoke()
    }
}
