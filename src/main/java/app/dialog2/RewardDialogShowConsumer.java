package app.dialog2;

import androidx.fragment.app.FragmentManager;

import sc.l_2;
import tb.f_2;

/**
 * Shows one of three dialogs on fragmentManager, chosen by kind: 0 ImageDialog, 1
 * DailyReceivedRewardDialog, any other value IKnowDialog. obj must be that type; the cast comes
 * before the try, so a mismatch throws ClassCastException to the caller.
 */
public final class RewardDialogShowConsumer implements f_2 {
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override // tb.f_2
    public final void accept(Object obj) {
        Object result;
        switch (this.kind) {
            case 0:
                FragmentManager fragmentManager = this.fragmentManager;
                ImageDialog imageDialog = (ImageDialog) obj;
                k3.a_2.g(fragmentManager, "$fm");
                // isAdded sits inside the try here, so a throwable from it is printed too.
                try {
                    // An already added fragment cannot be shown again, so it is left as it is.
                    if (imageDialog.isAdded()) {
                        return;
                    }
                    imageDialog.showDialog(fragmentManager, "CollectionPuzzleTipsDialog");
                    result = sc.z_2.a;
                } catch (Throwable th) {
                    result = g0.v_2.G(th);
                }
                Throwable error = l_2.a(result);
                if (error != null) {
                    error.printStackTrace();
                    return;
                }
                return;
            case 1:
                FragmentManager fragmentManager2 = this.fragmentManager;
                DailyReceivedRewardDialog dailyReceivedRewardDialog = (DailyReceivedRewardDialog) obj;
                k3.a_2.g(fragmentManager2, "$fm");
                if (!dailyReceivedRewardDialog.isAdded()) {
                    try {
                        // DailyReceivedRewardFactory looks up this same tag to reuse the dialog;
                        // keep the two equal.
                        dailyReceivedRewardDialog.showDialog(fragmentManager2, "DailyReceivedRewardDialog");
                        result = sc.z_2.a;
                    } catch (Throwable th2) {
                        result = g0.v_2.G(th2);
                    }
                    // Show failures are printed and never rethrown.
                    Throwable error2 = l_2.a(result);
                    if (error2 != null) {
                        error2.printStackTrace();
                    }
                }
                return;
            default:
                FragmentManager fragmentManager3 = this.fragmentManager;
                IKnowDialog iKnowDialog = (IKnowDialog) obj;
                k3.a_2.g(fragmentManager3, "$fm");
                if (!iKnowDialog.isAdded()) {
                    try {
                        iKnowDialog.showDialog(fragmentManager3, "DailyRewardTipDialog");
                        result = sc.z_2.a;
                    } catch (Throwable th3) {
                        result = g0.v_2.G(th3);
                    }
                    Throwable error3 = l_2.a(result);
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
