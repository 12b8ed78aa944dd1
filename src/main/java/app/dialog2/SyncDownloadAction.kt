/*
 * Download-button handler: dismisses the SyncPromptDialog, logs sync_download through a lazily
 * created EventTracker, then runs the dialog's confirmCallback if set.
 */
package app.dialog2

import app.paint.EventTracker

/**
 * 点击 “下载” 按钮
 */
class SyncDownloadAction(private val owner: SyncPromptDialog) : () -> Unit {
    override fun invoke() {
        owner.dismiss()
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent("sync_download", null)
        owner.confirmCallback?.invoke()
    }
}
