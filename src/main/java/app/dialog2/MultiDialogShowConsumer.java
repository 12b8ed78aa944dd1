/*
 * Shows a dialog that arrives from an RxJava stream, using kind to choose the class and tag. Kind
 * 0 shows a ConfirmDialog under "CollectionPuzzleTipsDialog", 1 shows any BaseDialogFragment under
 * "DailyReceivedRewardDialog", and any other value shows a ContentInputDialog under
 * "FeedBackDialog". Each branch leaves a dialog that is already added alone, else calls showDialog
 * on the captured FragmentManager. A throwable from that call is turned into a Kotlin Result
 * failure and printed, so it never reaches the stream. These tags are also used by other dialogs,
 * so factories looking them up may find the dialog shown here.
 */
package app.dialog2;

import androidx.fragment.app.FragmentManager;

import base.BaseDialogFragment;
import kotlin.Result;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class MultiDialogShowConsumer implements Consumer {
    /**
     * Picks the branch in accept; the incoming object must match that branch's class or the cast
     * throws.
     */
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override // Consumer
    public final void accept(Object obj) {
        Object result;
        Object result2;
        switch (this.kind) {
            case 0:
                FragmentManager fragmentManager = this.fragmentManager;
                ConfirmDialog confirmDialog = (ConfirmDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
                try {
                    // Adding a fragment that is already added makes the fragment manager throw, so
                    // this returns before showDialog.
                    if (confirmDialog.isAdded()) {
                        return;
                    }
                    // This tag is also used by RewardDialogShowConsumer for a
                    // CollectionPuzzleTipsDialog, so a lookup by it can return either class.
                    confirmDialog.showDialog(fragmentManager, "CollectionPuzzleTipsDialog");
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
                // Casting to BaseDialogFragment lets any subclass be shown here, unlike the other
                // branches, which need one exact class.
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) obj;
                Intrinsics.checkNotNullParameter(fragmentManager2, "$fm");
                if (!baseDialogFragment.isAdded()) {
                    try {
                        // DailyReceivedRewardFactory looks up this tag and casts to
                        // DailyReceivedRewardDialog, so a different subclass shown here makes that
                        // cast throw.
                        baseDialogFragment.showDialog(fragmentManager2, "DailyReceivedRewardDialog");
                        result2 = Unit.INSTANCE;
                    } catch (Throwable th2) {
                        result2 = ResultKt.createFailure(th2);
                    }
                    Throwable error2 = (result2 instanceof Result.Failure ? ((Result.Failure) result2).exception : null);
                    if (error2 != null) {
                        error2.printStackTrace();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every kind other than 0 and 1 lands here.
                FragmentManager fragmentManager3 = this.fragmentManager;
                ContentInputDialog contentInputDialog = (ContentInputDialog) obj;
                Intrinsics.checkNotNullParameter(fragmentManager3, "$fm");
                try {
                    if (contentInputDialog.isAdded()) {
                        return;
                    }
                    // "FeedBackDialog" is also the tag FeedbackDialogFactory casts to
                    // ImageDialog2, so the two dialogs must not hold it at the same time.
                    contentInputDialog.showDialog(fragmentManager3, "FeedBackDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable th3) {
                    result = ResultKt.createFailure(th3);
                }
                Throwable error3 = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error3 != null) {
                    error3.printStackTrace();
                    return;
                }
                return;
        }
    }

    public MultiDialogShowConsumer(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }
}
