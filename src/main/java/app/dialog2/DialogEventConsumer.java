package app.dialog2;

import android.content.Context;

import java.util.Objects;

import ad.mediation.AdManager;
import app.brush.BrushEvent;
import app.context.AppContextHolder;
import app.event.ClearWaterMarkEvent;
import app.event.CoinsChangedEvent;
import app.event.UnlockImageEvent;
import app.haptics.Haptics;
import app.paint.ImageTagUtils;
import config.Settings;
import app.toast.ToastKt;
import color.by.number.coloring.pictures.bean.ImageBean;
import tb.f_2;

/**
 * kind 0 spends diamonds on the dialog's action. Any other kind dismisses the dialog and shows an
 * ad for its placement.
 */
public final class DialogEventConsumer implements f_2 {
    public final int kind;
    public final ImageUnlockDialog dialog;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0:
                // With too few diamonds a toast is shown, the dialog stays open and nothing is
                // charged.
                if (Haptics.getBalance() < this.dialog.diamonds) {
                    Context context = this.dialog.getContext();
                    // getContext returns null once the fragment is detached, so the app context is
                    // used for the toast instead.
                    if (context == null) {
                        context = AppContextHolder.getContext();
                    }
                    ToastKt.makeToast(context, 2131952398, 1).show();
                    return;
                }

                if (this.dialog.isAdded()) {
                    this.dialog.dismissAllowingStateLoss();
                }

                // The balance is deducted and CoinsChangedEvent is posted before the action is
                // matched, so an action not listed below is still charged.
                Haptics.addBalance(-this.dialog.diamonds);
                ff.c_2.b().f(new CoinsChangedEvent());
                switch (this.dialog.action) {
                    case "unlockImg":
                        ImageTagUtils.markUnlocked(this.dialog.image);
                        ff.c_2 eventBus = ff.c_2.b();
                        ImageBean image = this.dialog.image;
                        // Throws NullPointerException instead of posting the unlock event when the
                        // dialog has no image.
                        Objects.requireNonNull(image);
                        eventBus.f(new UnlockImageEvent(image, -1, true));
                        return;
                    case "hint":
                        ff.c_2.b().f(new Settings(0, 1, null));
                        return;
                    case "brush":
                        ff.c_2.b().f(new BrushEvent());
                        return;
                    case "clearWaterMark":
                        ff.c_2.b().f(new ClearWaterMarkEvent());
                        return;
                    default:
                        return;
                }

            default:
                if (this.dialog.isAdded()) {
                    this.dialog.dismissAllowingStateLoss();
                }

                AdManager.Companion companion = AdManager.Companion;
                AdManager manager = companion.getInstance();
                String placement = this.dialog.placement;
                AdManager.showAd(manager, placement, 6);
                return;
        }
    }

    public DialogEventConsumer(ImageUnlockDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
