package app.dialog2;

import androidx.fragment.app.FragmentManager;

import app.base.BaseDialogFragment;
import sc.l_2;
import tb.f_2;

/**
 * Shows a dialog on fragmentManager chosen by kind: 0 ConfirmDialog, 1 any BaseDialogFragment,
 * other values ContentInputDialog. The cast comes before the try, so a wrong obj type throws
 * ClassCastException instead of being printed.
 */
public final class MultiDialogShowConsumer implements f_2 {
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override // tb.f_2
    public final void accept(Object obj) {
        Object result;
        Object result2;
        switch (this.kind) {
            case 0:
                FragmentManager fragmentManager = this.fragmentManager;
                ConfirmDialog confirmDialog = (ConfirmDialog) obj;
                k3.a_2.g(fragmentManager, "$fm");
                try {
                    // An already added fragment cannot be shown again. The check sits in the try,
                    // so its throwables are printed as well.
                    if (confirmDialog.isAdded()) {
                        return;
                    }
                    confirmDialog.showDialog(fragmentManager, "CollectionPuzzleTipsDialog");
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
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) obj;
                k3.a_2.g(fragmentManager2, "$fm");
                if (!baseDialogFragment.isAdded()) {
                    try {
                        // DailyReceivedRewardFactory looks up this tag and casts what it finds to
                        // DailyReceivedRewardDialog. Any other BaseDialogFragment shown here makes
                        // that cast throw.
                        baseDialogFragment.showDialog(fragmentManager2, "DailyReceivedRewardDialog");
                        result2 = sc.z_2.a;
                    } catch (Throwable th2) {
                        result2 = g0.v_2.G(th2);
                    }
                    Throwable error2 = l_2.a(result2);
                    if (error2 != null) {
                        error2.printStackTrace();
                        return;
                    }
                    return;
                }
                return;
            default:
                FragmentManager fragmentManager3 = this.fragmentManager;
                ContentInputDialog contentInputDialog = (ContentInputDialog) obj;
                k3.a_2.g(fragmentManager3, "$fm");
                try {
                    if (contentInputDialog.isAdded()) {
                        return;
                    }
                    // FeedbackDialogFactory looks up this tag and casts to ImageDialog2, so a
                    // ContentInputDialog shown here makes that cast throw.
                    contentInputDialog.showDialog(fragmentManager3, "FeedBackDialog");
                    result = sc.z_2.a;
                } catch (Throwable th3) {
                    result = g0.v_2.G(th3);
                }
                Throwable error3 = l_2.a(result);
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
