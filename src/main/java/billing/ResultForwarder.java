package billing;

import deferred.MainFragmentViewModel;
import runtime.Intrinsics;

public final class ResultForwarder implements ConsumeResponseListener {

    public final MainFragmentViewModel<LibraryFragment> flow;

    public ResultForwarder(final MainFragmentViewModel<LibraryFragment> flow) {
        this.flow = flow;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        LibraryFragment libraryFragment = new LibraryFragment(billingResult, purchaseToken);
        flow.complete(libraryFragment);
    }
}
