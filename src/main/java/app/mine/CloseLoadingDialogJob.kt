/*
 * Coroutine body that dismisses the fragment's loading dialog, skipping it when getLoadingDialog
 * returns null.
 */
package app.mine

import kotlinx.coroutines.CoroutineScope

class CloseLoadingDialogJob(private val outer: MineFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.getLoadingDialog()?.dismiss()
    }
}
