package review

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * The rating dialog's review flow: once Play grants it, the review is launched over the activity. A flow Play does
 * not grant ends here. The last two values are passed on by the rating dialog and not used.
 */
class ReviewCompleteListener(
    private val manager: ReviewManager,
    private val activity: Activity,
    private val first: Any?,
    private val second: Any?
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful && !activity.isFinishing) {
            manager.launchReviewFlow(activity, task.result)
        }
    }
}
