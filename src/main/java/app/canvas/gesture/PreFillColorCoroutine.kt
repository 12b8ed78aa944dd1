package app.canvas.gesture

import color.by.number.coloring.pictures.view.paint.FillColorLayout

/**
 * Only delegates to checkAllColored.
 */
private suspend fun FillColorLayout.preFillColor() {
    checkAllColored()
}
