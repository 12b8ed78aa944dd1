/*
 * Invokes the given callback, doing nothing else with the layout.
 */
package app.canvas.gesture

import color.by.number.coloring.pictures.view.paint.FillColorLayout

private suspend fun FillColorLayout.initFileCallback(callback: () -> Unit) {
    // 回调给业务层，准备完成
    callback.invoke()
}
