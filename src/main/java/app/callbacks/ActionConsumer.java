/*
 * Holds two captured objects and a kind code, and on accept runs one of four UI actions chosen by
 * that code: showing a recommendation dialog for an image, refreshing the paint canvas and its
 * inactivity timer, asking for confirmation before leaving the finished screen, or showing a
 * string dialog. Only the default branch uses the value passed to accept. The other branches act
 * only on the captured objects, so the emitted value can be anything for them.
 */
package app.callbacks;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog2.CommonStringDialog;
import app.dialog2.MessageDialog;
import app.dialog2.RecommendDialog;
import app.paint.InactivityTimer;
import app.paint.callbacks.ActivityAction;
import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import databinding.ActivityPaintBinding;
import kotlin.Result;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.ResultKt;

public final class ActionConsumer implements Consumer {
    /**
     * Selects the branch in accept; 0, 1 and 2 have their own cases, and any other value falls to
     * the dialog-showing default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ImageListAdapter adapter = (ImageListAdapter) this.first;
                ImageBean item = (ImageBean) this.second;
                adapter.hideHint();
                FragmentActivity fragmentActivity = adapter.activity;
                // The dialog is skipped only when the activity is non-null and already finishing.
                if (!(fragmentActivity != null && fragmentActivity.isFinishing())) {
                    FragmentActivity fragmentActivity2 = adapter.activity;
                    new RecommendDialog(item, fragmentActivity2).show();
                    return;
                }
                return;
            }
            case 1: {
                ActivityPaintBinding this_apply = (ActivityPaintBinding) this.first;
                PaintActivity this$0 = (PaintActivity) this.second;
                PaintActivity.Launcher launcher = PaintActivity.launcher;
                // Redraws the paint view first, then restarts the inactivity countdown only if the
                // activity has created a timer.
                this_apply.contentView.refresh();
                InactivityTimer inactivityTimer = this$0.inactivityTimer;
                if (inactivityTimer != null) {
                    inactivityTimer.resetTimer();
                    return;
                }
                return;
            }
            case 2: {
                ProgressFinishedActivity2 self = (ProgressFinishedActivity2) this.first;
                ProgressFinishedActivity2 this$02 = (ProgressFinishedActivity2) this.second;
                ProgressFinishedActivity2.Launcher launcher2 = ProgressFinishedActivity2.launcher;
                MessageDialog.Companion companion = MessageDialog.companion;
                // The leave listener acts on the second captured activity and is wrapped as the
                // dialog's callback, while the dialog's context and text come from the first.
                ActivityAction listener = new ActivityAction(this$02, 0);
                String string = self.getString(R.string.finished_leave_message);
                androidx.activity.e_2 callback = new androidx.activity.e_2(listener, 4);
                MessageDialog messageDialog = new MessageDialog(self, R.string.finished_leave_ok, string, callback);
                String string2 = self.getString(R.string.finished_leave_ok);
                // The confirm label is set again after construction, from the same string resource
                // that was passed to the constructor.
                messageDialog.confirmButton.setText(string2);
                messageDialog.show();
                return;
            }
            default: {
                FragmentManager fm = (FragmentManager) this.first;
                String dialogTag = (String) this.second;
                CommonStringDialog commonStringDialog = (CommonStringDialog) obj;
                Object result;
                try {
                    // A dialog already added to a FragmentManager is not shown again, because
                    // adding the same fragment twice fails.
                    if (commonStringDialog.isAdded()) {
                        return;
                    }
                    commonStringDialog.showDialog(fm, dialogTag);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error != null) {
                    error.printStackTrace();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Argument order is first object, second object, then the kind.
     */
    public ActionConsumer(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
