/*
 * Runs when a bonus reward dialog closes and applies its reward. It marks this bonus's link id as
 * handled in the key-value store, credits the dialog's diamond and tip amounts to their wallets,
 * and logs the amounts to analytics. It then posts a DiamondUpdateEvent so that subscribers can
 * refresh diamond counts.
 */
package app.dialog;

import app.paint.EventTracker;

import android.content.DialogInterface;
import android.os.Bundle;

import color.by.number.coloring.pictures.bean.BonusBean;
import color.by.number.coloring.pictures.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import event.DiamondUpdateEvent;
import wallet.DiamondWallet;

import app.dialog2.RewardDialog;

import wallet.CoinWallet;

import app.core.KvStore;

import unnamed.LogBuilder;

public final class BonusDismissListener implements DialogInterface.OnDismissListener {
    public final BonusBean bonusBean;
    public final RewardDialog bonusRewardDialog;

    public BonusDismissListener(BonusBean bonusBean, RewardDialog bonusRewardDialog) {
        this.bonusBean = bonusBean;
        this.bonusRewardDialog = bonusRewardDialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        BonusBean bonusBean = this.bonusBean;
        RewardDialog rewardDialog = this.bonusRewardDialog;
        MainActivity.Companion companion = MainActivity.companion;
        // The flag is keyed by "bonus_tips_diamond" plus the link id, so each bonus link keeps its
        // own flag, and it is stored before any credit is made.
        KvStore.Companion.getInstance().putBoolean(LogBuilder.create("bonus_tips_diamond").append(bonusBean.getLinkId()).toString(), true);
        int diamonds = rewardDialog.diamondsValue;
        // Amounts are read from the dialog when it is dismissed, and zero or negative amounts are
        // skipped, so they never reduce a balance.
        if (diamonds > 0) {
            DiamondWallet.addDiamonds(diamonds);
        }
        int tips = rewardDialog.tipsValue;
        if (tips > 0) {
            // Tips are credited to the coin wallet, not kept as a separate balance.
            CoinWallet.addCoins(tips);
        }
        if (EventTracker.instance == null) {
            EventTracker.instance = new EventTracker();
        }
        EventTracker eventTracker = EventTracker.instance;
        if (eventTracker != null) {
            Bundle bundle = new Bundle();
            // The raw dialog values are logged even when they were not credited, so a zero reward
            // still records a bonus_received event.
            bundle.putInt("diamond", rewardDialog.diamondsValue);
            bundle.putInt("tip", rewardDialog.tipsValue);
            eventTracker.logEvent("bonus_received", bundle);
        }
        EventBus.getDefault().post(new DiamondUpdateEvent());
    }
}
