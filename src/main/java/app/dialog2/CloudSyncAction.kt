/*
 * Records in KvStore that cloud data was synced manually, then dismisses the owning
 * SyncPromptDialog.
 */
package app.dialog2

import app.core.KvStore

/**
 * 记录已手动同步云数据并关闭弹窗
 */
class CloudSyncAction(private val owner: SyncPromptDialog) : () -> Unit {
    override fun invoke() {
        KvStore.getInstance().putBoolean("ManuallySyncCloudData", true)
        owner.dismiss()
    }
}
