package textsize

/** Smallest and largest region text size of the pictures loaded so far. */
object TextSizeRange {
    @JvmField
    var maxTextSize = 0

    @JvmField
    var minTextSize = 999
}
