/*
 * Shows a dialog that arrives from an RxJava stream, using dialogType to pick the dialog class to
 * cast to and the tag to show it under. Type 0 is DailyChallengeRewardDialog, 1
 * ActivityPopupDialog, 2 DailyRemedyDialog, 3 FreeExperienceNoAdDialog, 4 FreeTrialDialog, 5
 * PaintHintRewardDialog, and any other value ImageDialog2. Every branch does nothing if the dialog
 * is already added, else calls showDialog on the captured FragmentManager. A throwable from that
 * call is wrapped as a Kotlin Result failure and its stack trace printed, so it never reaches the
 * stream. The tags match those used by the lookup factories, so a later lookup finds the dialog
 * shown here.
 */
package app.dialog2;

import androidx.fragment.app.FragmentManager;

import kotlin.Result;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class DialogShowDispatcher implements Consumer {
    /**
     * Chooses the branch in accept; the incoming object must be of that branch's dialog class, or
     * the cast throws ClassCastException.
     */
    public final int dialogType;
    public final FragmentManager fragmentManager;

    @Override // Consumer
    public final void accept(Object obj) {
        Object result;
        int i = this.dialogType;
        switch (i) {
            case 0:
                FragmentManager fragmentManager = this.fragmentManager;
                DailyChallengeRewardDialog dailyChallengeRewardDialog = (DailyChallengeRewardDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
                // Adding a fragment that is already added makes the fragment manager throw, so a
                // dialog that is already showing is left alone.
                if (!dailyChallengeRewardDialog.isAdded()) {
                    try {
                        dailyChallengeRewardDialog.showDialog(fragmentManager, "DailyChallengeRewardDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable th) {
                        result = ResultKt.createFailure(th);
                    }
                    // Only a failure Result holds an exception; on success result is Unit and
                    // nothing is printed.
                    Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error != null) {
                        error.printStackTrace();
                    }
                }
                return;
            // Unlike most branches, this one does not check the fragment manager for null before
            // using it.
            case 1:
                FragmentManager fragmentManager2 = this.fragmentManager;
                ActivityPopupDialog activityPopupDialog = (ActivityPopupDialog) obj;
                try {
                    if (activityPopupDialog.isAdded()) {
                        return;
                    }
                    // This tag is the one that finds the popup later through findFragmentByTag.
                    activityPopupDialog.showDialog(fragmentManager2, "Series picture Recommendation");
                    result = Unit.INSTANCE;
                } catch (Throwable th2) {
                    result = ResultKt.createFailure(th2);
                }
                // As in the other branches, the caught throwable is printed, not rethrown.
                Throwable ignored = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (ignored != null) {
                    ignored.printStackTrace();
                }
                return;
            case 2:
                FragmentManager fragmentManager3 = this.fragmentManager;
                DailyRemedyDialog dailyRemedyDialog = (DailyRemedyDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager3, "$fm");
                if (!dailyRemedyDialog.isAdded()) {
                    try {
                        dailyRemedyDialog.showDialog(fragmentManager3, "DailyRemedyDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable th3) {
                        result = ResultKt.createFailure(th3);
                    }
                    Throwable error2 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error2 != null) {
                        error2.printStackTrace();
                    }
                }
                return;
            case 3:
                FragmentManager fragmentManager4 = this.fragmentManager;
                FreeExperienceNoAdDialog freeExperienceNoAdDialog = (FreeExperienceNoAdDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager4, "$fm");
                if (!freeExperienceNoAdDialog.isAdded()) {
                    try {
                        freeExperienceNoAdDialog.showDialog(fragmentManager4, "FreeExperienceNoAdDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable th4) {
                        result = ResultKt.createFailure(th4);
                    }
                    Throwable error3 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error3 != null) {
                        error3.printStackTrace();
                        return;
                    }
                    return;
                }
                return;
            // The FreeTrialDialog is shown under "FreetrialExpiredDialog", the tag
            // FreetrialDialogFactory looks up, so that factory returns this same instance while it
            // is added.
            case 4:
                FragmentManager fragmentManager5 = this.fragmentManager;
                FreeTrialDialog freeTrialDialog = (FreeTrialDialog) obj;
                try {
                    if (freeTrialDialog.isAdded()) {
                        return;
                    }
                    freeTrialDialog.showDialog(fragmentManager5, "FreetrialExpiredDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable th5) {
                    result = ResultKt.createFailure(th5);
                }
                Throwable error4 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error4 != null) {
                    error4.printStackTrace();
                    return;
                }
                return;
            // Here the isAdded check sits inside the try, so a branch that returns early never
            // reaches the printing code.
            case 5:
                FragmentManager fragmentManager6 = this.fragmentManager;
                PaintHintRewardDialog paintHintRewardDialog = (PaintHintRewardDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager6, "$fm");
                try {
                    if (paintHintRewardDialog.isAdded()) {
                        return;
                    }
                    paintHintRewardDialog.showDialog(fragmentManager6, "PaintHintRewardDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable th6) {
                    result = ResultKt.createFailure(th6);
                }
                Throwable error5 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error5 != null) {
                    error5.printStackTrace();
                    return;
                }
                return;
            // Every dialogType other than 0 to 5 lands here, so the object must then be an
            // ImageDialog2.
            default:
                FragmentManager fragmentManager7 = this.fragmentManager;
                ImageDialog2 imageDialog2 = (ImageDialog2) obj;
                Intrinsics.checkNotNullParameter(fragmentManager7, "$fm");
                try {
                    if (imageDialog2.isAdded()) {
                        return;
                    }
                    // "FeedBackDialog" is the tag FeedbackDialogFactory searches for an
                    // ImageDialog2.
                    imageDialog2.showDialog(fragmentManager7, "FeedBackDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable th7) {
                    result = ResultKt.createFailure(th7);
                }
                Throwable error6 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error6 != null) {
                    error6.printStackTrace();
                    return;
                }
                return;
        }
    }

    public DialogShowDispatcher(FragmentManager fragmentManager, int i) {
        this.dialogType = i;
        this.fragmentManager = fragmentManager;
    }
}
