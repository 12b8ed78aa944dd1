/*
 * Mirrors the view model's loading progress into the fragment's bar and percent label. Collection
 * runs while the fragment is STARTED, stops below that and restarts when it returns.
 */
package app.paint.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.ui.paint.PaintLoadingFragment
import java.text.NumberFormat

class PaintLoadingObserveJob(
    private val fragment: PaintLoadingFragment
) {

    /**
     * This suspends until the fragment's lifecycle is destroyed.
     */
    suspend fun run() {
        if (fragment.isAdded) {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragment.viewModel.loadingProgress.collect { v ->
                    LogUtils.log(LogUtils.V, "Loading", "更新进度 $v")
                    // The value is a fraction: 0.37 gives bar progress 37 and the label "37%".
                    fragment.mBinding.progressBar.progress = (100 * v).toInt()
                    fragment.mBinding.progressText.text = NumberFormat.getPercentInstance().apply {
                        minimumFractionDigits = 0
                    }.format(v)
                }
            }
        }
    }
}
