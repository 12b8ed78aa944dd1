/*
 * Supplies the CommonStringDialog to show under a caller-given tag, as an RxJava Function whose
 * input is not read. apply asks the captured FragmentManager for a fragment under dialogTag and
 * returns it unchanged if found. Otherwise it builds a new CommonStringDialog from the captured
 * title, content, button text, callback and cancelable flag. Its result is meant to be passed to a
 * consumer that shows it with the same tag.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class CustomMessageDialogFactory implements Function {
    public final FragmentManager fragmentManager;
    public final String dialogTag;
    public final String title;
    public final String content;
    public final String buttonText;
    public final Function0 callback;
    public final boolean cancelable;

    @Override // Function
    public final Object apply(Object obj) {
        FragmentManager fragmentManager = this.fragmentManager;
        String dialogTag = this.dialogTag;
        String title = this.title;
        String content = this.content;
        String buttonText = this.buttonText;
        Function0 callback = this.callback;
        boolean cancelable = this.cancelable;
        // These checks throw if the fragment manager, tag, content or button text is null; title
        // and callback are not checked and may reach the dialog as null.
        Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
        Intrinsics.checkNotNullParameter(dialogTag, "$dialogTag");
        Intrinsics.checkNotNullParameter(content, "$content");
        Intrinsics.checkNotNullParameter(buttonText, "$btnText");
        CommonStringDialog commonStringDialog = null;
        Fragment fragmentFindFragmentByTag = fragmentManager.findFragmentByTag(dialogTag);
        if (fragmentFindFragmentByTag != null) {
            // Whatever fragment sits under dialogTag must be a CommonStringDialog, or this cast
            // throws ClassCastException.
            commonStringDialog = (CommonStringDialog) fragmentFindFragmentByTag;
        }
        // A dialog already under the tag is returned as it is, so its old title, content, button
        // text and callback stay and the captured values are dropped.
        if (commonStringDialog == null) {
            commonStringDialog = new CommonStringDialog();
            commonStringDialog.title = title;
            commonStringDialog.content = content;
            // The button text goes into the dialog's field named count.
            commonStringDialog.count = buttonText;
            commonStringDialog.callback = callback;
            // The cancelable flag sets showClose on the dialog.
            commonStringDialog.showClose = cancelable;
        }
        return commonStringDialog;
    }

    public CustomMessageDialogFactory(FragmentManager fragmentManager, String dialogTag, String title, String content, String buttonText, Function0 callback, boolean cancelable) {
        this.fragmentManager = fragmentManager;
        this.dialogTag = dialogTag;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.callback = callback;
        this.cancelable = cancelable;
    }
}
