package app.dialog2;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;

import app.feedback.Haptics;
import app.log.Logger2;
import app.reward.HintRewards;
import app.core.AdSettings2;
import app.storage.AppPreferences;
import app.util.StringBuilders;
import tb.f_2;

public final class DailyChallengeRewardConsumer implements f_2 {
    public final int rewardType;
    public final DailyChallengeRewardDialog dialog;

    @Override // tb.f_2
    public final void accept(Object obj) {
        int i = this.rewardType;
        DialogFragment dialogFragment = this.dialog;
        sc.z_2 unit = (sc.z_2) obj;
        DailyChallengeRewardDialog.Companion companion = DailyChallengeRewardDialog.companion;
        k3.a_2.g(dialogFragment, "this$0");
        // Types 2 and 3 grant one hint and type 4 grants 19 tips. Any other type grants nothing
        // but still dismisses. Types 2 and 3 set the same flag.
        if (2 <= i && i < 4) {
            HintRewards.grant(1);
            Logger2.log(2, "DailyChallengeRewardDialog", "收到tips 1个");
            // The flag key ends in the current date as yyyyMMdd, so it marks the reward for that
            // day only.
            AppPreferences.companion.getInstance().putBoolean(StringBuilders.builderOf("is_daily_challenge_rewarded_2").append(AdSettings2.formatDate(new SimpleDateFormat("yyyyMMdd"))).toString(), true);
        } else if (i == 4) {
            Haptics.grantTips(19);
            Logger2.log(2, "DailyChallengeRewardDialog", "收到tips 19个");
            AppPreferences.companion.getInstance().putBoolean(StringBuilders.builderOf("is_daily_challenge_rewarded_4").append(AdSettings2.formatDate(new SimpleDateFormat("yyyyMMdd"))).toString(), true);
        }
        // dismissAllowingStateLoss does not throw if the state was already saved.
        dialogFragment.dismissAllowingStateLoss();
    }

    public DailyChallengeRewardConsumer(int i, DailyChallengeRewardDialog dailyChallengeRewardDialog) {
        this.rewardType = i;
        this.dialog = dailyChallengeRewardDialog;
    }
}
