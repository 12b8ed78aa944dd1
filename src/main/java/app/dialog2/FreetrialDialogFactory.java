/*
 * One object serving two interfaces, each of which casts the shared manager field to a different
 * type. As an RxJava Function, manager must be a FragmentManager, and apply returns the fragment
 * under "FreetrialExpiredDialog" or a new FreeTrialDialog built with freeTrial. As the other
 * interface, invoke passes manager, freeTrial and its argument to a static method. Each instance
 * must be built with the manager type matching the interface it is used through.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Function;

public final class FreetrialDialogFactory implements Function, com.applovin.exoplayer2.l.p_2.a_2 {
    public final Object manager;
    public final boolean freeTrial;

    @Override // Function
    public final Object apply(Object obj) {
        FragmentManager fragmentManager = (FragmentManager) this.manager;
        boolean z = this.freeTrial;
        String str = (String) obj;
        FreeTrialDialog freeTrialDialog = null;
        Fragment fragmentFindFragmentByTag = fragmentManager.findFragmentByTag("FreetrialExpiredDialog");
        if (fragmentFindFragmentByTag != null) {
            // The fragment under this tag must be a FreeTrialDialog, or the cast throws.
            freeTrialDialog = (FreeTrialDialog) fragmentFindFragmentByTag;
        }
        return freeTrialDialog == null ? new FreeTrialDialog(z) : freeTrialDialog;
    }

    public FreetrialDialogFactory(Object obj, boolean z) {
        this.manager = obj;
        this.freeTrial = z;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        // Here manager must be of the type this call casts to; a FragmentManager would fail the
        // cast.
        com.applovin.exoplayer2.a.a_2.Z((com.applovin.exoplayer2.a.b_2.a_2) this.manager, this.freeTrial, (com.applovin.exoplayer2.a.b_2) obj);
    }
}
