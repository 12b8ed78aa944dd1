/*
 * Upload-button handler: dismisses the SyncPromptDialog, logs sync_upload through a lazily created
 * EventTracker, then runs the dialog's cancelCallback if set.
 */
package app.dialog2

import app.paint.EventTracker

/**
 * 点击 "上传" 按钮
 */
class SyncUploadAction(private val owner: SyncPromptDialog) : () -> Unit {
    override fun invoke() {
        owner.dismiss()
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent("sync_upload", null)
        owner.cancelCallback?.invoke()
    }
}
