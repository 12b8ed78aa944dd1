/*
 * Returns the main screen to its first tab when the dialog closes, then starts MainDismissTask on
 * the IO dispatcher. The task is launched in the activity's lifecycle scope, so it is cancelled if
 * the activity is destroyed.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import color.by.number.coloring.pictures.ui.main.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity mainActivity = this.activity;
        MainActivity.Companion companion = MainActivity.companion;
        mainActivity.selectTab(0);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainDismissTask(null));
    }
}
