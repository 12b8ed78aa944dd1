package app.paint.callbacks

import app.core2.ClientUtils
import color.by.number.coloring.pictures.ui.paint.PaintActivity

class RegionProgressCoroutine(
    private val activity: PaintActivity,
    private val progress: Int,
    private val max: Int,
    private val animate: Boolean
) {

    fun execute() {
        // Prevents division by zero, and leaves the bar untouched at zero progress.
        if (max == 0 || progress == 0) return
        if (animate && activity.maxColorIndex == progress && !activity.rewardTipShown) {
            activity.inactiveFlag = true
            activity.animatorSet = ClientUtils.pulseAnimation(activity.rootBinding.root, 1.2f, 1500)
        }
        val binding = activity.rootBinding
        if (binding.progressBar.max != max) {
            binding.progressBar.setMax(max)
        }
        // Updates only when progress grows by more than one percentage point or first reaches max,
        // so a drop never updates. For example, 40/100 against a stored 0.37 differs by 0.03 and updates.
        if ((progress.toFloat() / max - activity.paintProgress) > 0.01 ||
            (progress == max && activity.paintProgress < 1.0f)) {
            activity.paintProgress = progress.toFloat() / max
            binding.progressBar.setProgress(progress)
            // For example, 995/1000 is shown as 0.99, so the bar stays below 100% until it is
            // complete.
            if (activity.paintProgress > 0.99f && activity.paintProgress < 1.0f) {
                activity.paintProgress = 0.99f
            }
            activity.dialogTitle = activity.percentFormat.format(activity.paintProgress.toDouble())
            binding.percentText.text = activity.dialogTitle
        }
    }
}
