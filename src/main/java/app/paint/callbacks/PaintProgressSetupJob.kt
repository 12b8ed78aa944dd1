/*
 * After a half-second pause, marks loading as complete on screen and sets the view model's loading
 * state to 2.
 */
package app.paint.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import color.by.number.coloring.pictures.ui.paint.PaintLoadingFragment
import java.text.NumberFormat
import kotlinx.coroutines.delay

class PaintProgressSetupJob(
    private val fragment: PaintLoadingFragment
) {

    suspend fun run() {
        delay(500)
        // The block runs again each time the fragment re-enters STARTED.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.mBinding.progressBar.progress = 100
            fragment.mBinding.progressText.text = NumberFormat.getPercentInstance().apply {
                minimumFractionDigits = 0
            }.format(1.0f)
            if (fragment.isAdded) {
                // Any exception thrown by updateLoadingState is caught and dropped.
                runCatching {
                    fragment.viewModel.updateLoadingState(2)
                }
            }
        }
    }
}
