/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package billing;

import android.content.Context;

import java.util.List;

public final class PurchaseLogger {
    public static final PurchaseLogger INSTANCE = new PurchaseLogger();
    public static Object billingClient;

    private PurchaseLogger() {
    }

    public static void logPurchases(Context context, List<String> purchases, boolean isSubscription) {
    }
}
