/*
 * Handles the gift-reward dialog's choices at most once per image: accepting grants 3 diamonds and
 * posts an accepted event, and declining posts a reward-ad event. Either choice hides the reward
 * view and stores a flag for the image.
 */
package app.paint.callbacks

import android.view.View
import app.core.KvStore
import app.dialog2.GiftRewardDialog
import app.event.RewardAcceptedEvent
import event.RewardAdEvent
import databinding.ActivityPaintBinding
import wallet.DiamondWallet
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import org.greenrobot.eventbus.EventBus

class RewardTipListener(val activity: PaintActivity, val rootBinding: ActivityPaintBinding) : GiftRewardDialog.GiftDialogListener {
    override fun onAccept() {
        // The key joins a fixed prefix and the image id, so each image gets its own flag; once it
        // is set, both callbacks return at once.
        if (KvStore.getInstance().getBooleanOrDefault("tip_get_reward_2" + activity.imageInfo.id, false)) {
            return
        }
        DiamondWallet.addDiamonds(3)
        EventBus.getDefault().post(RewardAcceptedEvent())
        rootBinding.rewardView.clearAnimation()
        rootBinding.rewardView.visibility = View.GONE
        KvStore.getInstance().putBoolean("tip_get_reward_2" + activity.imageInfo.id, true)
    }

    override fun onDecline() {
        if (KvStore.getInstance().getBooleanOrDefault("tip_get_reward_2" + activity.imageInfo.id, false)) {
            return
        }
        EventBus.getDefault().post(RewardAdEvent("gift", 6, 1, "gift"))
        rootBinding.rewardView.clearAnimation()
        rootBinding.rewardView.visibility = View.GONE
        KvStore.getInstance().putBoolean("tip_get_reward_2" + activity.imageInfo.id, true)
    }
}
