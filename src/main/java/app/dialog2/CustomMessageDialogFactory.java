package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tb.n_2;

/**
 * Returns the CommonStringDialog for dialogTag. A new one is built from the stored texts only when
 * none is registered under that tag.
 */
public final class CustomMessageDialogFactory implements n_2 {
    public final FragmentManager fragmentManager;
    public final String dialogTag;
    public final String title;
    public final String content;
    public final String buttonText;
    public final ed.a_2 callback;
    public final boolean cancelable;

    @Override // tb.n_2
    public final Object apply(Object obj) {
        FragmentManager fragmentManager = this.fragmentManager;
        String dialogTag = this.dialogTag;
        String title = this.title;
        String content = this.content;
        String buttonText = this.buttonText;
        ed.a_2 callback = this.callback;
        boolean cancelable = this.cancelable;
        k3.a_2.g(fragmentManager, "$fm");
        k3.a_2.g(dialogTag, "$dialogTag");
        k3.a_2.g(content, "$content");
        k3.a_2.g(buttonText, "$btnText");
        CommonStringDialog commonStringDialog = null;
        // A fragment found under dialogTag is returned unchanged, and title, content, buttonText,
        // callback and cancelable are not applied to it. A fragment of another type under that tag
        // throws ClassCastException.
        Fragment fragmentFindFragmentByTag = fragmentManager.findFragmentByTag(dialogTag);
        if (fragmentFindFragmentByTag != null) {
            commonStringDialog = (CommonStringDialog) fragmentFindFragmentByTag;
        }
        if (commonStringDialog == null) {
            commonStringDialog = new CommonStringDialog();
            commonStringDialog.title = title;
            commonStringDialog.content = content;
            // buttonText is stored in count, and cancelable in showClose.
            commonStringDialog.count = buttonText;
            commonStringDialog.callback = callback;
            commonStringDialog.showClose = cancelable;
        }
        return commonStringDialog;
    }

    public CustomMessageDialogFactory(FragmentManager fragmentManager, String dialogTag, String title, String content, String buttonText, ed.a_2 callback, boolean cancelable) {
        this.fragmentManager = fragmentManager;
        this.dialogTag = dialogTag;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.callback = callback;
        this.cancelable = cancelable;
    }
}
