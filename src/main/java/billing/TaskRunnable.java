/*
 * Runnable that reports a TIMEOUT outcome to one of two targets chosen by kind, casting the stored
 * Object to match.
 */
package billing;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    public TaskRunnable(final Object checkoutViewModel, final int checkoutEventType) {
        this.kind = checkoutEventType;
        this.target = checkoutViewModel;
    }

    public final Object target;

    public final int kind;

    // Kind 0 resets the connection before reporting; any other kind answers the listener with an empty list.
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The target must match the kind, or this cast throws ClassCastException.
                DownloadImgDialog downloadImgDialog = (DownloadImgDialog) this.target;
                // Resetting the connection state and dropping the service happen before
                // deliverResult, so the client is already reset when the result is delivered.
                downloadImgDialog.client.connectionState = 0;
                downloadImgDialog.client.service = null;
                downloadImgDialog.deliverResult(CheckoutEventKey.TIMEOUT);
                return;
            default:
            ((CheckoutViewModel) this.target).onResponse(CheckoutEventKey.TIMEOUT, new ArrayList());
            return;
        }

    }
}
