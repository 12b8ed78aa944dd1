/*
 * Handles the gift dialog's answers. Both callbacks check a per-image KvStore flag keyed
 * "tip_get_reward_2" plus the image id. If it is unset they post an event, hide the gift view and
 * set the flag, so each image's gift is acted on at most once across both callbacks.
 */
package app.paint.callbacks

import android.view.View
import app.core.KvStore
import app.dialog2.GiftRewardDialog
import event.RewardAdEvent
import app.event.RewardGrantedEvent
import app.paint.vibrate
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import org.greenrobot.eventbus.EventBus
class PaintRewardListener(private val activity: NewPaintActivity) : GiftRewardDialog.GiftDialogListener {
    override fun onAccept() {
        val showTip2 = KvStore.getInstance().getBooleanOrDefault(
            "tip_get_reward_2" + activity.getPaintStateModel().imageBean!!.id, false
        )
        if (!showTip2) {
            // Accept vibrates and posts RewardGrantedEvent straight away.
            vibrate(activity)
            EventBus.getDefault().post(RewardGrantedEvent())
            activity.mBinding.giftView.clearAnimation()
            activity.mBinding.giftView.visibility = View.GONE
            KvStore.getInstance()
                .putBoolean(
                    "tip_get_reward_2" + activity.getPaintStateModel().imageBean!!.id,
                    true
                )
        }
    }

    override fun onDecline() {
        val showTip3 = KvStore.getInstance().getBooleanOrDefault(
            "tip_get_reward_2" + activity.getPaintStateModel().imageBean!!.id, false
        )
        if (!showTip3) {
            // Decline instead posts a RewardAdEvent for the gift placement; the rest matches
            // onAccept.
            EventBus.getDefault().post(RewardAdEvent("gift", 6, 1, "gift"))
            activity.mBinding.giftView.clearAnimation()
            activity.mBinding.giftView.visibility = View.GONE
            KvStore.getInstance()
                .putBoolean(
                    "tip_get_reward_2" + activity.getPaintStateModel().imageBean!!.id,
                    true
                )
        }
    }
}
