/*
 * Shared singleton action whose invocation does nothing.
 */
package app.dialog

/**
 * 空操作
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
