package app.dialog2;

import android.content.Context;

import app.context.AppContextHolder;
import app.toast.ToastKt;
import tb.f_2;

/**
 * kind 0 dismisses the dialog. Any other kind shows a toast and leaves the dialog open.
 */
public final class DismissOrToastConsumer implements f_2 {
    public final int kind;
    public final ContentInputDialog target;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0:
                this.target.dismiss();
                return;
            default:
                // Falls back to the app context when the fragment is detached and getContext
                // returns null.
                Context context = this.target.getContext();
                if (context == null) {
                    context = AppContextHolder.getContext();
                }

                ToastKt.makeToast(context, 2131952459, 0).show();
        }
    }

    public DismissOrToastConsumer(ContentInputDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
