/*
 * Adapts an optional Runnable to a Kotlin () -> Unit; a null runnable makes invoke do nothing.
 */
package app.paint.callbacks

class RunnableWrapper(private val runnable: Runnable?) : Function0<Unit> {
    override fun invoke() {
        runnable?.run()
    }
}
