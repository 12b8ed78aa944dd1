package app.interpolation

/** Linear steps between two values. */
object FloatInterpolator {

    /** The value the fraction t of the way from start to end, moved by offset: (end - start) * t + offset. */
    @JvmStatic
    fun lerp(end: Float, start: Float, t: Float, offset: Float): Float = (end - start) * t + offset
}
