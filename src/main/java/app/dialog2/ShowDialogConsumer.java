/*
 * Rx consumer that shows a dialog on the stored FragmentManager. Kind decides the dialog type the
 * incoming object is cast to and the fragment tag used. In every branch the show is skipped if the
 * dialog is already added. Any Throwable thrown while showing is turned into a Kotlin Result
 * failure and its stack trace printed, so no error reaches the Rx stream.
 */
package app.dialog2;

import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;

public final class ShowDialogConsumer implements Consumer {
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override
    public final void accept(Object o) {
        switch(kind) {
            case 0: {
                ImageUnlockDialog dialog = (ImageUnlockDialog) o;
                Object result;
                try {
                    // Adding a fragment that is already added makes FragmentManager throw, so this
                    // guard keeps repeated emissions harmless.
                    if (dialog.isAdded()) {
                        return;
                    }
                    dialog.showDialog(fragmentManager, "BrushDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                // A success is Unit, which gives a null error. Only a Result.Failure carries an
                // exception to print.
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error != null) {
                    error.printStackTrace();
                }
                return;
            }
            case 1: {
                CollectionPuzzleTipsDialog dialog = (CollectionPuzzleTipsDialog) o;
                Object result;
                try {
                    if (dialog.isAdded()) {
                        return;
                    }
                    dialog.showDialog(fragmentManager, "CollectionPuzzleTips2Dialog");
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error != null) {
                    error.printStackTrace();
                }
                return;
            }
            case 2: {
                RatingDialog dialog = (RatingDialog) o;
                Object result;
                try {
                    if (dialog.isAdded()) {
                        return;
                    }
                    dialog.showDialog(fragmentManager, "EvaluationFragmentDialog");
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error != null) {
                    error.printStackTrace();
                }
                return;
            }
            // Here the already-added check sits outside the try, but the outcome matches the other
            // branches. Every kind other than 0, 1 or 2 lands here and expects a DisclaimerDialog.
            default: {
                DisclaimerDialog dialog = (DisclaimerDialog) o;
                if (!dialog.isAdded()) {
                    Object result;
                    try {
                        dialog.showDialog(fragmentManager, "ServiceProtocolDialog");
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = ResultKt.createFailure(e);
                    }
                    Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                    if (error != null) {
                        error.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    public ShowDialogConsumer(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }
}
