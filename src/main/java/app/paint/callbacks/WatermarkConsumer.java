/*
 * Reacts to two Unit streams of a ProgressFinishedActivity by mode. Mode 0 asks AdManager to show
 * an ad under the "watermark" name and, when none is shown, falls back to an ImageUnlockDialog
 * tagged "clearWaterMark". Every other mode shows the daily challenge reward dialog once while
 * firstRewardAnimating is set.
 */
package app.paint.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog2.DailyChallengeRewardDialog;
import app.dialog2.ImageUnlockDialog;

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;

import ad.mediation.AdManager;

import bindings.ActivityProgressFinishedBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

public final class WatermarkConsumer implements Consumer {
    public final int mode;
    public final ProgressFinishedActivity activity;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                FragmentActivity fragmentActivity = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(fragmentActivity, "this$0");
                // When showAdDefault returns false, the unlock dialog is shown instead; a true
                // result ends the handling.
                if (!AdManager.showAdDefault(AdManager.Companion.getInstance(), "watermark", 6)) {
                    ImageUnlockDialog.companion.show(fragmentActivity.getSupportFragmentManager(), "clearWaterMark", 20, null);
                    return;
                }
                return;
            default:
                ProgressFinishedActivity progressFinishedActivity = this.activity;
                Unit unit2 = (Unit) obj;
                ProgressFinishedActivity.Companion companion2 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity, "this$0");
                // Runs only while firstRewardAnimating is set and clears it first, so repeated
                // events give one dialog. isDailyRewarded2 is set to record the reward.
                if (progressFinishedActivity.firstRewardAnimating) {
                    progressFinishedActivity.firstRewardAnimating = false;
                    progressFinishedActivity.isDailyRewarded2 = true;
                    ActivityProgressFinishedBinding activityProgressFinishedBinding = progressFinishedActivity.binding;
                    if (activityProgressFinishedBinding == null) {
                        // An unset binding throws UninitializedPropertyAccessException before the
                        // view or dialog is touched.
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    activityProgressFinishedBinding.challengeLayout.rewardView.setVisibility(View.GONE);
                    DailyChallengeRewardDialog.Companion companion3 = DailyChallengeRewardDialog.companion;
                    FragmentManager supportFragmentManager = progressFinishedActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    companion3.show(supportFragmentManager);
                    return;
                }
                return;
        }
    }

    public WatermarkConsumer(ProgressFinishedActivity progressFinishedActivity, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity;
    }
}
