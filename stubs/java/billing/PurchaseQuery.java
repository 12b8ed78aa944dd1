/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package billing;

import android.content.Context;

import java.util.List;

public final class PurchaseQuery {
    public static final PurchaseQuery INSTANCE = new PurchaseQuery();

    private PurchaseQuery() {
    }

    public static List<String> getPurchases(Context context, Object billingClient) {
        return null;
    }

    public List<Object> queryPurchaseHistory(Context context, Object billingClient, String skuType) {
        return null;
    }

    public List<String> toPurchaseList(List<Object> purchases) {
        return null;
    }
}
