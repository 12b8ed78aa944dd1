/*
 * Declares an abstract callback that receives a consume result on any thread.
 */
package billing;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

public abstract class BillingListener {
    @AnyThread
    public abstract void onPurchaseResponse(@NonNull ConsumeResult consumeResult);
}
