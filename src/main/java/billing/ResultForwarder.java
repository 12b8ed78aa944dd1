/*
 * Consume listener that completes a CompletableDeferred with a LibraryFragment built from the
 * billing result and purchase token, so a suspended caller can await both.
 */
package billing;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

public final class ResultForwarder implements ConsumeResponseListener {

    public final CompletableDeferred<LibraryFragment> flow;

    public ResultForwarder(final CompletableDeferred<LibraryFragment> flow) {
        this.flow = flow;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        LibraryFragment libraryFragment = new LibraryFragment(billingResult, purchaseToken);
        // complete takes effect only for the first response; any later call leaves the stored
        // value unchanged.
        flow.complete(libraryFragment);
    }
}
