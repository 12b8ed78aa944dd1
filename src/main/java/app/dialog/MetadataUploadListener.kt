/*
 * Turns a completed task into user feedback and side effects: a success shows a toast, runs
 * onSuccess, records the time and broadcasts a SyncEvent, while a failure shows a toast and hands
 * a localized message to onFailure. It serves as the completion callback for the metadata update,
 * which only starts after the data upload has succeeded.
 */
package app.dialog

import android.widget.Toast
import appcontext.AppContextHolder
import app.core.KvStore
import app.event.SyncEvent
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import app.toast.makeToast
import com.google.android.gms.tasks.Task
import org.greenrobot.eventbus.EventBus
class MetadataUploadListener(
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((String) -> Unit)?,
) : (Task<*>) -> Unit {
    override fun invoke(task: Task<*>) {
        if (task.isSuccessful) {
            makeToast(AppContextHolder.getContext(), color.by.number.coloring.pictures.R.string.fb_sync_success, Toast.LENGTH_SHORT).show()
            onSuccess?.invoke()
            // Stored after onSuccess has run but before the SyncEvent is posted, so subscribers
            // that read last_update_time see the new millisecond value.
            KvStore.getInstance().putLong("last_update_time", System.currentTimeMillis())
            EventBus.getDefault().post(SyncEvent())
            // Lazily create the shared tracker before logging the event
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            val eventTracker = EventTracker.instance
            if (eventTracker != null) {
                eventTracker.logEvent("sync_upload_success", null)
            }
            LogUtils.log(LogUtils.V, "Login", "同步metaData 信息成功")
        } else {
            makeToast(AppContextHolder.getContext(), color.by.number.coloring.pictures.R.string.fb_sync_fail, Toast.LENGTH_SHORT).show()
            if (onFailure != null) {
                // The caller receives the same resource text as the toast; the task's exception
                // message only reaches the log below.
                val failMessage = AppContextHolder.getContext().resources.getString(color.by.number.coloring.pictures.R.string.fb_sync_fail)
                onFailure(failMessage)
            }
            LogUtils.log(LogUtils.V, "Login", "同步metaData 信息失败  error= ${task.exception?.message}")
        }
    }
}
