/*
 * Handles three RxJava events for a ProgressFinishedActivity by a mode fixed at construction. Mode
 * 0 starts loading the finished image into finishAnimView and sets a load-end callback. Mode 1
 * leaves the page through a coroutine after clearing the shared image's transition name. Any other
 * mode shows the photoLoader dialog when it can. Mode 0 expects a Long and the others expect Unit.
 */
package app.paint.callbacks;

import android.app.Dialog;

import androidx.lifecycle.LifecycleOwnerKt;

import bindings.ActivityProgressFinishedBinding;

import kotlin.jvm.internal.Intrinsics;

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProgressViewConsumer implements Consumer {
    public final int mode;
    public final ProgressFinishedActivity activity;

    @Override
    public final void accept(Object obj) {
        // Flag for the default mode, set to 1 when the loader dialog may be shown.
        int i = 0;
        Dialog dialog;
        switch (this.mode) {
            case 0:
                ProgressFinishedActivity progressFinishedActivity = this.activity;
                Long l = (Long) obj;
                ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity, "this$0");
                ActivityProgressFinishedBinding activityProgressFinishedBinding = progressFinishedActivity.binding;
                if (activityProgressFinishedBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                // The tick value is unused. The load-end callback is set after loading starts, on
                // the same view.
                activityProgressFinishedBinding.finishAnimView.loadImage(progressFinishedActivity.imageBean);
                ActivityProgressFinishedBinding activityProgressFinishedBinding2 = progressFinishedActivity.binding;
                if (activityProgressFinishedBinding2 != null) {
                    activityProgressFinishedBinding2.finishAnimView.setOnLoadEndListener(new androidx.fragment.app.IndexedActivityCallback(progressFinishedActivity, 8));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
            case 1:
                ProgressFinishedActivity progressFinishedActivity2 = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity.Companion companion2 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                ActivityProgressFinishedBinding activityProgressFinishedBinding3 = progressFinishedActivity2.binding;
                if (activityProgressFinishedBinding3 != null) {
                    // The transition name is cleared and backToParent is set before the launch.
                    // ActivityListenerCoroutine then runs on the main dispatcher in the activity's
                    // lifecycle scope.
                    activityProgressFinishedBinding3.sharedImage.setTransitionName("");
                    progressFinishedActivity2.backToParent = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(progressFinishedActivity2), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ActivityListenerCoroutine(progressFinishedActivity2, null));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            default:
                ProgressFinishedActivity progressFinishedActivity3 = this.activity;
                Unit unit2 = (Unit) obj;
                ProgressFinishedActivity.Companion companion3 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity3, "this$0");
                // The dialog is shown only when the activity is not finishing, photoLoader exists
                // and it is not already showing. A repeated event while it shows does nothing.
                if (!(progressFinishedActivity3.isFinishing() || (dialog = progressFinishedActivity3.photoLoader) == null || dialog.isShowing())) {
                    i = 1;
                }
                // photoLoader is read again before show, so a null dialog is skipped.
                if (i != 0 && (dialog = progressFinishedActivity3.photoLoader) != null) {
                    dialog.show();
                    return;
                }
                return;
        }
    }

    public ProgressViewConsumer(ProgressFinishedActivity progressFinishedActivity, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity;
    }
}
