package app.paint

/**
 * What saving the painting's video reports: the video was written, or writing it failed (the error is logged by
 * ErrorConsumer before this is called).
 */
interface PaintVideoCallback {
    fun onSuccess()

    fun onFailure()
}
