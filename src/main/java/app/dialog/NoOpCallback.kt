/*
 * Shared singleton callback whose invocation does nothing.
 */
package app.dialog

/**
 * 空回调
 */
object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
