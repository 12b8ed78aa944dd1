package app.canvas.gesture

/**
 * Reports reset, colour choice and region changes.
 */
interface PaintCallback {
    fun onReset()
    fun onColorChosen(colorId: Int)
    fun onRegionChanged(regionNum: Int, lastCount: Int)
}
