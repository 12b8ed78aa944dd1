/*
 * Calls loadPaintData with a no-op callback and no regions.
 */
package app.canvas.gesture

import color.by.number.coloring.pictures.view.paint.FillColorLayout

private suspend fun FillColorLayout.initFile() {
    loadPaintData({}, emptyList())
}
