package app.billing

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import appcontext.AppContextHolder
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.internal.play_billing.zzz
import com.safedk.android.utils.Logger
import app.core.PerformanceTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger2
import billing.b0_2
import billing.i0_2
import billing.x_2
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class GooglePayHelper {

    lateinit var billingClient: y1.d_2
    var activityRef: WeakReference<Activity>? = null
    var state: Int = 0
    var purchaseListener: PurchaseListener? = null

    var updateListener: androidx.fragment.app.d_2? = androidx.fragment.app.d_2(this, 14)

    var pendingProductType = ""
    var pendingProductId = ""
    /**
     * LazyThreadSafetyMode.NONE has no locking, so the cache must be touched from one thread only.
     */
    val productCache = lazy(LazyThreadSafetyMode.NONE) {
        HashMap<String, SkuDetails>()
    }

    suspend fun handlePurchase(purchase: Purchase) {
        val purchaseToken = purchase.purchaseToken
            ?: throw IllegalArgumentException("Purchase token must be set")
        val consumeParams = y1.j_2()
        consumeParams.a = purchaseToken
        // 在IO线程消耗商品并等待回调结果
        val result = withContext(Dispatchers.IO) {
            PerformanceTracker.start("purchase_confirm")
            val client = billingClient
            val deferred = CompletableDeferred<y1.l_2>()
            val listener = y1.f_2(deferred)
            // When the client is not ready, the listener is completed at once so the deferred
            // resolves and await cannot hang.
            if (!client.c()) {
                listener.a(i0_2.j, consumeParams.a)
            } else if (client.h(
                    b0_2(client, consumeParams, listener, 2),
                    30000L,
                    y1.r0_2(listener, consumeParams),
                    client.e()
                ) == null
            ) {
                // A null future means the task was not scheduled. Completing the listener with
                // client.g() keeps await from waiting forever.
                listener.a(client.g(), consumeParams.a)
            }
            deferred.await()
        }
        // Code 0 counts as success. Analytics is logged and the listener notified before
        // billingClient.b() is called. On failure, the pending ids are cleared only if one of the
        // purchase's products equals pendingProductId.
        if (result.a.a == 0) {
            val costMillis =
                PerformanceTracker.stop("purchase_confirm")

            AnalyticsLogger.logResult(
                "purchase_confirm",
                true,
                costMillis,
                pendingProductId,
            )
            purchaseListener?.onPurchase(purchase)
            billingClient.b()
        } else {
            Logger2.log(
                2,
                "handlePurchase",
                "收到失败的请求了purchase.products = " + purchase.products
            )

            purchase.products.forEach {
                if (pendingProductId == it) {
                    pendingProductId = ""
                    pendingProductType = ""
                    AnalyticsLogger.setPurchaseState(false, 0.0, "")
                }
            }
        }
    }

    /**
     * Already-acknowledged purchases do nothing and do not notify the listener. No analytics is
     * logged here.
     */
    suspend fun handlePurchaseAcknowledge(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val builder = y1.a_2.a_3()
            builder.a = purchase.purchaseToken
            val result = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(builder)
            }
            if (result.a == 0) {
                purchaseListener?.onPurchase(purchase)
                billingClient.b()
            }
        }
    }

    /**
     * This behaves like handlePurchaseAcknowledge, but it also stops the purchase_confirm timer
     * and logs the result on success.
     */
    suspend fun confirmPurchase(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val builder = y1.a_2.a_3()
            builder.a = purchase.purchaseToken
            val result = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(builder)
            }
            if (result.a == 0) {
                val costMillis =
                    PerformanceTracker.stop("purchase_confirm")

                AnalyticsLogger.logResult(
                    "purchase_confirm",
                    true,
                    costMillis,
                    pendingProductId,
                )
                purchaseListener?.onPurchase(purchase)
                billingClient.b()
            }
        }
    }

    /**
     * Each call builds a new client and replaces the previous one in billingClient. The
     * purchase_conn timer starts before setup so the setup listener's work is included in the
     * timing.
     */
    fun connect(activity: WeakReference<Activity>?, id: String, productType: String, reConnect: Boolean) {
        val isFirstConnect = fd.a0_2()
        activityRef = activity
        PerformanceTracker.start("purchase_conn")

        billingClient =
            y1.d_2(
                true,
                AppContextHolder.getContext(),
                updateListener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            )

        billingClient.a(
            SubBillingSetupListener(
                id,
                isFirstConnect,
                this,
                true,
                productType,
                reConnect
            )
        )
    }

    fun release() {
        // billingClient is lateinit, so calling b() before the first connect would throw
        // UninitializedPropertyAccessException.
        if (::billingClient.isInitialized) {
            billingClient.b()
        }
        activityRef = null
        purchaseListener = null
    }

    fun launchBillingFlow(builder: y1.h.a_2) {
        // Without a live activity this returns silently, with no result reported and no analytics
        // logged.
        val activity: Activity = activityRef?.get() ?: return
        val productDetailsList = builder.a
        // A null or empty product list throws IllegalArgumentException.
        val hasProducts = !productDetailsList.isNullOrEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val productDetailsParams = productDetailsList[0] as y1.h.b_2?
        for (i in productDetailsList.indices) {
            val childDetails = productDetailsList[i] as y1.h.b_2?
                ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            // Entry 0 sets the product type, and every later entry must match it unless it is
            // "play_pass_subs". For example, ["subs", "subs", "play_pass_subs"] passes, while
            // ["subs", "inapp"] throws.
            if (i != 0 && childDetails.a.d != productDetailsParams!!.a.d && childDetails.a.d != "play_pass_subs") {
                throw IllegalArgumentException("All products should have same ProductType.")
            }
        }
        val accountId = productDetailsParams!!.a.b()
        for (productDetailsParamsIndex in productDetailsList) {
            // The package-name check is skipped when either the first or the current entry is
            // "play_pass_subs". Entry 0 compared with itself always passes.
            if (productDetailsParams.a.d != "play_pass_subs"
                && (productDetailsParamsIndex as y1.h.b_2).a.d != "play_pass_subs"
                && accountId != productDetailsParamsIndex.a.b()
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }
        val calldata = y1.h()
        // This is true only when the first product's b() is non-empty.
        calldata.a = hasProducts && !(productDetailsList[0] as y1.h.b_2).a.b().isEmpty()
        calldata.b = null
        calldata.c = null
        calldata.d = builder.b.a()
        calldata.f = java.util.ArrayList()
        calldata.g = false
        calldata.e = builder.a?.let {
            zzu.zzk(it)
        } ?: zzu.zzl()

        // The elapsed purchase_launch time is taken before the launch checks, so the logged cost
        // excludes the launch itself.
        val launchBillingFlowStart = PerformanceTracker.stop("purchase_launch")
        val client = billingClient
        // 发起购买流程，失败时通知监听并返回对应结果
        val responseCode: y1.i_2 = run launch@{
            if (!client.c()) {
                val notReady = i0_2.j
                client.f(notReady)
                return@launch notReady
            }
            val skuDetailsList = java.util.ArrayList<Any?>()
            skuDetailsList.addAll(calldata.f)
            val productList = calldata.e
            val details = zzz.zza(skuDetailsList, null) as SkuDetails?
            val firstParams = zzz.zza(productList, null) as y1.h.b_2
            if (details != null) {
                throw NullPointerException()
            }
            val firstProduct = firstParams.a
            val productId = firstProduct.c
            val productType = firstProduct.d
            // Subscriptions need client.h; other product types skip this check.
            if (productType == "subs" && !client.h) {
                zzb.zzo("BillingClient", "Current client doesn't support subscriptions.")
                val unsupported = i0_2.l
                client.f(unsupported)
                return@launch unsupported
            }
            // Any extra buy-intent field being set requires client.j.
            val hasExtraParams = calldata.b != null || calldata.c != null || calldata.d.b != 0 || calldata.a || calldata.g
            if (hasExtraParams && !client.j) {
                zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.")
                val unsupported = i0_2.f
                client.f(unsupported)
                return@launch unsupported
            }
            if (skuDetailsList.size > 1 && !client.n) {
                zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.")
                val unsupported = i0_2.n
                client.f(unsupported)
                return@launch unsupported
            }
            // A non-empty product list requires client.o.
            if (!(productList.isEmpty() || client.o)) {
                zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                val unsupported = i0_2.p
                client.f(unsupported)
                return@launch unsupported
            }
            val future: Future<*>?
            if (client.j) {
                val bundle = zzb.zzf(calldata, client.k, client.p, client.q, client.b)
                if (!skuDetailsList.isEmpty()) {
                    val skuDetailsTokens = ArrayList<String>()
                    ArrayList<String>()
                    ArrayList<String>()
                    ArrayList<String>()
                    ArrayList<String>()
                    val iterator = skuDetailsList.iterator()
                    if (iterator.hasNext()) {
                        Objects.requireNonNull(iterator.next() as SkuDetails?)
                        throw NullPointerException()
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    if (skuDetailsList.size > 1) {
                        val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                        if (1 < skuDetailsList.size) {
                            Objects.requireNonNull(skuDetailsList[1] as SkuDetails?)
                            throw NullPointerException()
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                } else {
                    // Every product adds its offer token, and only products after the first go
                    // into additionalSkus and additionalSkuTypes. Three products give three offer
                    // tokens and two additional SKUs. Empty product tokens are left out of
                    // skuDetailsTokens.
                    val additionalSkus = ArrayList<String>(productList.size - 1)
                    val additionalSkuTypes = ArrayList<String>(productList.size - 1)
                    val skuDetailsTokens = ArrayList<String>()
                    val offerTokens = ArrayList<String>()
                    var index = 0
                    while (index < productList.size) {
                        val params = productList[index] as y1.h.b_2
                        val product = params.a
                        if (!product.f.isEmpty()) {
                            skuDetailsTokens.add(product.f)
                        }
                        offerTokens.add(params.b)
                        if (index > 0) {
                            additionalSkus.add((productList[index] as y1.h.b_2).a.c)
                            additionalSkuTypes.add((productList[index] as y1.h.b_2).a.d)
                        }
                        index++
                    }
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                }
                // This check runs after the bundle is built, because only the product branch adds
                // SKU_OFFER_ID_TOKEN_LIST.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                    val unsupported = i0_2.o
                    client.f(unsupported)
                    return@launch unsupported
                }
                if (details != null) {
                    throw NullPointerException()
                }
                val hasPackageName: Boolean
                // hasPackageName also decides whether request version 15 can be chosen.
                if (!TextUtils.isEmpty(firstParams.a.b())) {
                    bundle.putString("skuPackageName", firstParams.a.b())
                    hasPackageName = true
                } else {
                    hasPackageName = false
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null)
                }
                // A PROXY_PACKAGE extra on the activity's intent is forwarded. If that package is
                // not installed, its version is recorded as "package not found".
                val activityIntent = activity.intent
                if (activityIntent == null) {
                    zzb.zzo("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                    bundle.putString("proxyPackage", proxyPackage)
                    try {
                        bundle.putString(
                            "proxyPackageVersion",
                            client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e1: PackageManager.NameNotFoundException) {
                        bundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                // Capability flags are checked in this order, so the first match wins. It is 17
                // with client.o and a non-empty product list, 15 with client.m and a package name
                // in the bundle, 9 with client.k, and otherwise 6.
                val requestVersion = if (client.o && !productList.isEmpty()) {
                    17
                } else if (client.m && hasPackageName) {
                    15
                } else if (client.k) {
                    9
                } else {
                    6
                }
                future = client.h(
                    x_2(client, requestVersion, productId, productType, calldata, bundle),
                    5000L,
                    null,
                    client.c
                )
            } else {
                future = client.h(b0_2(client, productId, productType, 1), 5000L, null, client.c)
            }
            try {
                // Waits at most 5000 ms, the same limit given to client.h. A timeout or
                // cancellation reports i0_2.k through client.f, and any other exception reports
                // i0_2.j.
                val responseBundle = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val code = zzb.zzb(responseBundle, "BillingClient")
                val debugMessage = zzb.zzk(responseBundle, "BillingClient")
                if (code != 0) {
                    zzb.zzo("BillingClient", "Unable to buy item, Error response code: $code")
                    val failed = y1.i_2()
                    failed.a = code
                    failed.b = debugMessage
                    client.f(failed)
                    return@launch failed
                }
                // On code 0, the PendingIntent under BUY_INTENT is handed to ProxyBillingActivity,
                // which starts the purchase screen.
                val intent = Intent(activity, ProxyBillingActivity::class.java)
                intent.putExtra("BUY_INTENT", responseBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                startActivityLogged(activity, intent)
            } catch (e1: TimeoutException) {
                zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
                val timeout = i0_2.k
                client.f(timeout)
                return@launch timeout
            } catch (e1: CancellationException) {
                zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
                val timeout = i0_2.k
                client.f(timeout)
                return@launch timeout
            } catch (e1: Exception) {
                zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e1)
                val failed = i0_2.j
                client.f(failed)
                return@launch failed
            }
            // This is reached only after the purchase activity has been started.
            i0_2.i
        }
        // Success here means the launch result code is 0.
        AnalyticsLogger.logResult(
            "purchase_launch",
            responseCode.a == 0,
            launchBillingFlowStart,
            pendingProductId,
        )
    }

    companion object {
        /**
         * The default lazy is synchronized, so every caller of getInstance shares the same helper.
         */
        val lazyInstance = lazy { GooglePayHelper() }
        fun getInstance(): GooglePayHelper = lazyInstance.value

        // 带日志的 startActivity，intent 为空时不启动
        @JvmStatic
        fun startActivityLogged(activity: Activity, intent: Intent?) {
            // The log line is written even when intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The helper calls this only after a consume or acknowledge returns code 0.
     */
    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
    }
}
