/*
 * Shows a dialog that arrives from an RxJava stream, using kind to choose the class and tag. Kind
 * 0 shows a CollectionPuzzleTipsDialog under "CollectionPuzzleTipsDialog", 1 a
 * DailyReceivedRewardDialog under "DailyReceivedRewardDialog", and any other value an IKnowDialog
 * under "DailyRewardTipDialog". Each branch checks the fragment manager for null and skips a
 * dialog that is already added, else calls showDialog. A throwable from showing is wrapped as a
 * Kotlin Result failure and its stack trace printed instead of being thrown. Kind 1 pairs with
 * DailyReceivedRewardFactory, which returns the dialog it finds under the same tag.
 */
package app.dialog2;

import androidx.fragment.app.FragmentManager;

import kotlin.Result;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class RewardDialogShowConsumer implements Consumer {
    /**
     * Picks the branch in accept; the incoming object must be of that branch's class, or the cast
     * throws.
     */
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override // Consumer
    public final void accept(Object obj) {
        Object result;
        switch (this.kind) {
            case 0:
                FragmentManager fragmentManager = this.fragmentManager;
                // Despite its name, this variable holds a CollectionPuzzleTipsDialog, which is
                // what the cast requires.
                CollectionPuzzleTipsDialog imageDialog = (CollectionPuzzleTipsDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
                try {
                    // Adding a fragment that is already added makes the fragment manager throw, so
                    // an added dialog is skipped.
                    if (imageDialog.isAdded()) {
                        return;
                    }
                    imageDialog.showDialog(fragmentManager, "CollectionPuzzleTipsDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error != null) {
                    error.printStackTrace();
                    return;
                }
                return;
            case 1:
                FragmentManager fragmentManager2 = this.fragmentManager;
                DailyReceivedRewardDialog dailyReceivedRewardDialog = (DailyReceivedRewardDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager2, "$fm");
                if (!dailyReceivedRewardDialog.isAdded()) {
                    try {
                        // DailyReceivedRewardFactory searches this tag, so while this dialog is
                        // added the factory hands back this same instance.
                        dailyReceivedRewardDialog.showDialog(fragmentManager2, "DailyReceivedRewardDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable th2) {
                        result = ResultKt.createFailure(th2);
                    }
                    // On success result is Unit, so only a caught throwable gets printed.
                    Throwable error2 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error2 != null) {
                        error2.printStackTrace();
                    }
                }
                return;
            // Every kind other than 0 and 1 lands here, so the object must then be an IKnowDialog.
            default:
                FragmentManager fragmentManager3 = this.fragmentManager;
                IKnowDialog iKnowDialog = (IKnowDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager3, "$fm");
                if (!iKnowDialog.isAdded()) {
                    try {
                        // This tag is used only by this branch among the consumers shown here.
                        iKnowDialog.showDialog(fragmentManager3, "DailyRewardTipDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable th3) {
                        result = ResultKt.createFailure(th3);
                    }
                    Throwable error3 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error3 != null) {
                        error3.printStackTrace();
                    }
                }
                return;
        }
    }

    public RewardDialogShowConsumer(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }
}
