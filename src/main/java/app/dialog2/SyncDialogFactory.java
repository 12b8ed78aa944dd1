/*
 * Rx function that supplies the data-sync prompt dialog. It ignores its input, looks up a fragment
 * tagged "SyncAppDataDialog" and returns it if present. Otherwise it builds a new SyncPromptDialog
 * and configures it from the values captured in the constructor.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.functions.Function0;

public final class SyncDialogFactory implements Function {
    public final boolean forceSync;
    public final FragmentManager fm;
    public final String lastUpdateTime;
    public final Function0 confirmCallback;
    public final Function0 cancelCallback;

    @Override
    public final Object apply(Object o) {
        SyncPromptDialog dialog;
        Fragment fragment = fm.findFragmentByTag("SyncAppDataDialog");
        if (fragment != null) {
            // The existing fragment is returned unchanged, so it keeps the callbacks and settings
            // it had, not the ones held here.
            dialog = (SyncPromptDialog) fragment;
        } else {
            // Fields are set straight after construction and before the dialog is returned.
            // lastUpdateTime goes into userName and forceSync into showNoAsk.
            dialog = new SyncPromptDialog();
            dialog.confirmCallback = confirmCallback;
            dialog.userName = lastUpdateTime;
            dialog.cancelCallback = cancelCallback;
            dialog.setManager(fm);
            dialog.showNoAsk = forceSync;
        }
        return dialog;
    }

    public SyncDialogFactory(FragmentManager fm, String lastUpdateTime, Function0 confirmCallback, Function0 cancelCallback, boolean forceSync) {
        this.fm = fm;
        this.lastUpdateTime = lastUpdateTime;
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
        this.forceSync = forceSync;
    }
}
