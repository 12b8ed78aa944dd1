/*
 * Removes the five stored Firebase user fields from KvStore, refreshes the settings screen and
 * posts a logged-out LoginStateEvent on the default EventBus.
 */
package app.mine

import app.core.KvStore
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus

class LogoutCleanupAction(private val activity: SettingActivity) :
    () -> Unit {
    override fun invoke() {
        KvStore.getInstance()
            .remove("firebase_user_id")
        KvStore.getInstance()
            .remove("firebase_user_photo")
        KvStore.getInstance()
            .remove("firebase_user_user_name")
        KvStore.getInstance()
            .remove("firebase_user_phone_number")
        KvStore.getInstance()
            .remove("firebase_user_email")
        // Runs after the keys are removed, so the refresh sees the signed-out state.
        activity.refreshEmptyType()
        EventBus.getDefault()
            .post(LoginStateEvent(null, false))
    }
}
