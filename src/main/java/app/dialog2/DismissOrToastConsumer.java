/*
 * Rx consumer bound to a ContentInputDialog. Kind 0 closes the dialog. Every other kind shows a
 * short toast saying the feedback failed, and the dialog stays open.
 */
package app.dialog2;

import android.content.Context;
import android.widget.Toast;

import appcontext.AppContextHolder;
import app.toast.ToastKt;
import color.by.number.coloring.pictures.R;
import io.reactivex.rxjava3.functions.Consumer;

public final class DismissOrToastConsumer implements Consumer {
    public final int kind;
    public final ContentInputDialog target;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0:
                this.target.dismiss();
                return;
            default:
                Context context = this.target.getContext();
                // A detached dialog has no context, so the application context backs the toast.
                if (context == null) {
                    context = AppContextHolder.getContext();
                }

                ToastKt.makeToast(context, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public DismissOrToastConsumer(ContentInputDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
