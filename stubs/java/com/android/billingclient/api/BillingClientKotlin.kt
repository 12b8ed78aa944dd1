// Stand-in for Google Play Billing ktx's suspend helper that app/billing/GooglePayHelper.kt calls
// (the repo's billing/PurchaseApi.java holds the other ktx helpers).
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

suspend fun BillingClientImpl.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    val deferred = CompletableDeferred<BillingResult>()
    acknowledge(params) { deferred.complete(it) }
    return deferred.await()
}
