/*
 * Pays out a daily challenge reward when its event arrives, then closes the dialog. The reward is
 * chosen by rewardType: 2 and 3 add 1 coin, 4 adds 19 coins, and any other value adds nothing.
 * Each paid case also stores a true flag in KvStore under a key for that reward and date. The
 * dialog is dismissed in every case, paid or not.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;

import wallet.CoinWallet;
import com.blankj.utilcode.util.LogUtils;
import app.core.AdSettings2;
import app.core.KvStore;
import unnamed.LogBuilder;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DailyChallengeRewardConsumer implements Consumer {
    public final int rewardType;
    public final DailyChallengeRewardDialog dialog;

    @Override // Consumer
    public final void accept(Object obj) {
        int i = this.rewardType;
        DialogFragment dialogFragment = this.dialog;
        Unit unit = (Unit) obj;
        DailyChallengeRewardDialog.Companion companion = DailyChallengeRewardDialog.companion;
        Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
        // The range 2 <= i < 4 matches exactly 2 and 3, which share the 1-coin reward and the "_2"
        // key.
        if (2 <= i && i < 4) {
            CoinWallet.addCoins(1);
            LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 1个");
            // The key is the "is_daily_challenge_rewarded_2" prefix followed by
            // AdSettings2.formatDate output for a yyyyMMdd pattern, so each formatted date gets
            // its own flag.
            KvStore.getInstance().putBoolean(LogBuilder.create("is_daily_challenge_rewarded_2").append(AdSettings2.formatDate(new SimpleDateFormat("yyyyMMdd"))).toString(), true);
        } else if (i == 4) {
            CoinWallet.addCoins(19);
            LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 19个");
            KvStore.getInstance().putBoolean(LogBuilder.create("is_daily_challenge_rewarded_4").append(AdSettings2.formatDate(new SimpleDateFormat("yyyyMMdd"))).toString(), true);
        }
        // dismissAllowingStateLoss does not throw if the host's state has already been saved,
        // unlike dismiss.
        dialogFragment.dismissAllowingStateLoss();
    }

    public DailyChallengeRewardConsumer(int i, DailyChallengeRewardDialog dailyChallengeRewardDialog) {
        this.rewardType = i;
        this.dialog = dailyChallengeRewardDialog;
    }
}
