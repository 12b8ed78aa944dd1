package androidx.constraintlayout.core.state;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog2.DailyRemedyDialog;
import app.dialog2.IKnowDialog;

import io.reactivex.rxjava3.functions.Function;

/**
 * Finds a dialog in the fragment manager under its tag, or makes it; the kind chooses the dialog.
 */
public final class e_2 implements Function<FragmentManager, Object> {
    /** The daily reward tip dialog. */
    public static final e_2 DAILY_REWARD_TIP = new e_2(2);
    /** The calendar of the month's daily pictures, where a missed day is made up. */
    public static final e_2 DAILY_REMEDY = new e_2(6);

    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(FragmentManager fragmentManager) {
        switch (this.kind) {
            case 2: {
                Fragment fragment = fragmentManager.findFragmentByTag("DailyRewardTipDialog");
                return fragment != null ? (IKnowDialog) fragment : new IKnowDialog();
            }
            case 6: {
                Fragment fragment = fragmentManager.findFragmentByTag("DailyRemedyDialog");
                return fragment != null ? (DailyRemedyDialog) fragment : new DailyRemedyDialog();
            }
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
