/*
 * Disposes the share dialog's Rx subscription when that dialog is dismissed, so its pending work
 * stops with it.
 */
package app.dialog2;

import android.content.DialogInterface;
import io.reactivex.rxjava3.disposables.Disposable;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ShareDialog dialog;

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // The field is read at dismiss time, so the subscription current at that moment is
        // disposed. A null value means there is nothing to dispose.
        final Disposable disposable = this.dialog.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public DialogDismissListener(ShareDialog dialog) {
        this.dialog = dialog;
    }
}
