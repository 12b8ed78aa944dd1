/*
 * Supplies the DailyReceivedRewardDialog to show, as an RxJava Function that takes the
 * FragmentManager as its input. It returns the fragment under the "DailyReceivedRewardDialog" tag
 * if there is one, else a new dialog built from the four captured values.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Function;

public final class DailyReceivedRewardFactory implements Function {
    public final int rewardId;
    public final int count;
    public final String rewardDate;
    public final int days;

    @Override // Function
    public final Object apply(Object obj) {
        int i = this.rewardId;
        int i2 = this.count;
        String str = this.rewardDate;
        int i3 = this.days;
        FragmentManager fragmentManager = (FragmentManager) obj;
        DailyReceivedRewardDialog dailyReceivedRewardDialog = null;
        Fragment fragmentFindFragmentByTag = fragmentManager.findFragmentByTag("DailyReceivedRewardDialog");
        if (fragmentFindFragmentByTag != null) {
            // The fragment under this tag must be a DailyReceivedRewardDialog, or the cast throws.
            dailyReceivedRewardDialog = (DailyReceivedRewardDialog) fragmentFindFragmentByTag;
        }
        // A reused dialog keeps the reward values it was built with; the captured ones are only
        // used for a new instance.
        return dailyReceivedRewardDialog == null ? new DailyReceivedRewardDialog(i, i2, str, i3) : dailyReceivedRewardDialog;
    }

    public DailyReceivedRewardFactory(int i, int i2, String str, int i3) {
        this.rewardId = i;
        this.count = i2;
        this.rewardDate = str;
        this.days = i3;
    }
}
