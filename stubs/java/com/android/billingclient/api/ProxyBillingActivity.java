// Stand-in for Google Play Billing's purchase screen host, started by app/billing/GooglePayHelper.kt
// with the BUY_INTENT of a billing flow (needs an <activity> entry in the manifest). It reports the
// purchase that a test set (see BillingClientImpl.setPurchaseForTest) to the client that launched
// the flow, or USER_CANCELED when there is none, and finishes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, ProxyBillingActivity.class);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalPlayStore.Delivery delivery = LocalPlayStore.takeDelivery();
        if (delivery != null) {
            delivery.client.deliverPurchase(delivery.purchase);
        }
        finish();
    }
}
