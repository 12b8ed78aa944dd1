/*
 * Rx consumer bound to an ImageUnlockDialog whose behavior is chosen by kind. Kind 0 closes the
 * dialog if it is shown and opens the store screen. Any other kind expects a Long countdown value
 * and updates the countdown label. When the value reaches zero, it dims the watch-ad area instead.
 */
package app.dialog2;

import android.content.Context;
import android.widget.TextView;

import color.by.number.coloring.pictures.R;
import java.util.Objects;

import app.databinding.ImageUnlockDialogBinding;
import color.by.number.coloring.pictures.ui.store.NewStoreActivity;
import io.reactivex.rxjava3.functions.Consumer;

public final class CountdownConsumer implements Consumer {
    public final int kind;
    public final ImageUnlockDialog dialog;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0:
                // Dismissing only while the fragment is added avoids acting on a dialog that is
                // already detached. The state-loss variant still works after the host has saved
                // its state.
                if (this.dialog.isAdded()) {
                    this.dialog.dismissAllowingStateLoss();
                }

                NewStoreActivity.Launcher launcher = NewStoreActivity.launcher;
                Context context = this.dialog.requireContext();
                launcher.launch(context);
                return;
            default:
                Long aLong = (Long) o;
                // The null check runs first, so a null value never gets unboxed. Null and every
                // non-zero value take the countdown branch. For example, 5 shows the wait text
                // followed by " ...5 s".
                if (aLong == null || aLong != 0L) {
                    ImageUnlockDialogBinding binding = this.dialog.mBinding;

                    TextView adText = binding.tvCountdown;
                    Context context2 = this.dialog.getContext();
                    Objects.requireNonNull(context2);
                    String string = context2.getResources().getString(R.string.wait);
                    adText.setText(string + " ..." + aLong + " s");
                    return;
                } else {
                    ImageUnlockDialogBinding binding = this.dialog.mBinding;

                    TextView adText = binding.tvCountdown;
                    Context context2 = this.dialog.getContext();
                    Objects.requireNonNull(context2);
                    String text = context2.getResources().getString(R.string.wait);
                    // At zero only the plain wait text remains, without the seconds.
                    adText.setText(text);

                    binding = this.dialog.mBinding;

                    // An alpha of 0.25 dims the watch-ad row; its click handling is not changed
                    // here.
                    binding.llWatchAd.setAlpha(0.25F);
                    return;
                }
        }
    }

    public CountdownConsumer(ImageUnlockDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
