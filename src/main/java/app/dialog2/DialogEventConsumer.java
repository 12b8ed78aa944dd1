/*
 * Rx consumer bound to an ImageUnlockDialog. Kind 0 pays for the dialog's action with diamonds,
 * and every other kind shows an ad. Paying checks the balance, closes the dialog, deducts the
 * cost, posts a balance update, and then posts an event that depends on the action string. The ad
 * path closes the dialog and asks the shared AdManager to show an ad for the dialog's placement.
 */
package app.dialog2;

import android.content.Context;
import android.widget.Toast;

import color.by.number.coloring.pictures.R;
import java.util.Objects;

import ad.mediation.AdManager;
import reward.BrushRewardEvent;
import appcontext.AppContextHolder;
import event.RemoveWatermarkEvent;
import event.DiamondUpdateEvent;
import event.OpenImageEvent;
import wallet.DiamondWallet;
import app.paint.ImageTagUtils;
import reward.HintRewardEvent;
import app.toast.ToastKt;
import color.by.number.coloring.pictures.bean.ImageBean;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

public final class DialogEventConsumer implements Consumer {
    public final int kind;
    public final ImageUnlockDialog dialog;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0:
                // The check is a strict less-than, so an equal balance is enough. For example, a
                // balance of 10 with a cost of 10 goes ahead and leaves 0. When the balance is
                // short, nothing is charged and the dialog stays open.
                if (DiamondWallet.balance() < this.dialog.diamonds) {
                    Context context = this.dialog.getContext();
                    // getContext is null once the fragment is detached, so the application context
                    // is used for the toast instead.
                    if (context == null) {
                        context = AppContextHolder.getContext();
                    }
                    ToastKt.makeToast(context, R.string.diamond_not_enough, Toast.LENGTH_LONG).show();
                    return;
                }

                if (this.dialog.isAdded()) {
                    this.dialog.dismissAllowingStateLoss();
                }

                // The balance is deducted and DiamondUpdateEvent is posted before the action is
                // matched, so an action not listed below is still charged.
                DiamondWallet.addDiamonds(-this.dialog.diamonds);
                EventBus.getDefault().post(new DiamondUpdateEvent());
                switch (this.dialog.action) {
                    // This marks the image unlocked before posting OpenImageEvent, so anything
                    // handling the event already sees the unlocked state. If the image is null,
                    // requireNonNull throws after the diamonds are already gone.
                    case "unlockImg":
                        ImageTagUtils.markUnlocked(this.dialog.image);
                        EventBus eventBus = EventBus.getDefault();
                        ImageBean image = this.dialog.image;
                        Objects.requireNonNull(image);
                        eventBus.post(new OpenImageEvent(image, -1, true));
                        return;
                    case "hint":
                        EventBus.getDefault().post(new HintRewardEvent());
                        return;
                    case "brush":
                        EventBus.getDefault().post(new BrushRewardEvent());
                        return;
                    case "clearWaterMark":
                        EventBus.getDefault().post(new RemoveWatermarkEvent());
                        return;
                    // An unknown action posts nothing more, but the deduction above has already
                    // happened.
                    default:
                        return;
                }

            default:
                // The dialog is closed before the ad is requested, so the ad is not shown beneath
                // it.
                if (this.dialog.isAdded()) {
                    this.dialog.dismissAllowingStateLoss();
                }

                AdManager.Companion companion = AdManager.Companion;
                AdManager manager = companion.getInstance();
                String placement = this.dialog.getPlacement();
                manager.showAd(placement);
                return;
        }
    }

    public DialogEventConsumer(ImageUnlockDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
