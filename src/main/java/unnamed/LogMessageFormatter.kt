package unnamed

/**
 * Finishes the app's log messages.
 */
object LogMessageFormatter {

    /** The message begun in the builder, followed by the error. */
    @JvmStatic
    fun format(error: Throwable?, builder: StringBuilder): String = builder.append(error).toString()

    /** The message begun in the builder, followed by the text and the closing character. */
    @JvmStatic
    fun format(builder: StringBuilder, text: String?, end: Char): String = builder.append(text).append(end).toString()

    /** The two texts joined. */
    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second
}
