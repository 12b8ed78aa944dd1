package androidx.core.app;

import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import app.paint.SaveCallback;
import app.paint.callbacks.Activity2ListenerCoroutine;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One class for several of the app's small actions, run as a Runnable or as a Kotlin action; the kind chooses
 * the work, target holds what it works on.
 */
public final class a_2 implements Runnable, Function0<Unit> {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 5: {
                // target is the finished page: its picture is cleared and opened again in the painter.
                ProgressFinishedActivity2 activity = (ProgressFinishedActivity2) this.target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new Activity2ListenerCoroutine(activity).invokeSuspend(continuation));
                return;
            }
            case 7:
                // target is the save's callback: the picture's row could not be made.
                ((SaveCallback) this.target).onFailure();
                return;
            case 8:
                // target is the collection's share bar: its share picture could not be made.
                app.toast.ToastKt.makeToast(((android.view.View) this.target).getContext(), color.by.number.coloring.pictures.R.string.txt_toast_share_error, Toast.LENGTH_SHORT).show();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
