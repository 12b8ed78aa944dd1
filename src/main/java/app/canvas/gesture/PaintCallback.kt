/*
 * Declares painting callbacks: implementers supply three methods, and the three default methods
 * forward to them, e.g. onAllFilled calls onFillComplete.
 */
package app.canvas.gesture

/**
 * Reports completion, colour choice and region changes.
 */
interface PaintCallback {
    fun onFillComplete()
    fun onColorChosen(colorId: Int)
    fun onRegionChanged(regionNum: Int, lastCount: Int)

    fun onAllFilled() = onFillComplete()

    fun onRegionFilled(colorIndex: Int, number: Int) = onRegionChanged(colorIndex, number)

    fun onColorLongPressed(colorIndex: Int) = onColorChosen(colorIndex)
}
