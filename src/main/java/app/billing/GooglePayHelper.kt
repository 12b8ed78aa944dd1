/*
 * Runs one Google Play Billing purchase session: it connects a billing client, opens the purchase
 * screen for a list of product details, and then consumes or acknowledges the purchase that comes
 * back. connect builds a new BillingClientImpl around updateListener and starts it with a
 * SubBillingSetupListener, so it has to run before launchBillingFlow or any purchase-handling
 * method, because they all read the lateinit billingClient. launchBillingFlow checks the requested
 * products, runs the client's capability checks, requests a buy intent and starts
 * ProxyBillingActivity, reporting each failure through client.reportPurchasesUpdated.
 * handlePurchase consumes a purchase, while confirmPurchase and handlePurchaseAcknowledge
 * acknowledge it; on success each notifies purchaseListener and ends the connection. The companion
 * exposes a shared instance, and pendingProductId labels the analytics records.
 */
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
import com.android.billingclient.util.BillingHelper
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.safedk.android.utils.Logger
import app.core.PerformanceTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.LogUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.BuyIntentExtraParamsTask
import com.android.billingclient.api.BuyIntentTask
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.ConsumeTask
import com.android.billingclient.api.TimeoutTask
import com.android.billingclient.api.acknowledgePurchase
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

/**
 * Holds one billing session at a time: each connect call replaces billingClient, and release ends
 * it and drops the activity and listener references.
 */
class GooglePayHelper {

    /**
     * Set only by connect, so calling any other method that reads it before connect throws
     * UninitializedPropertyAccessException; release is the only caller that checks isInitialized
     * first.
     */
    lateinit var billingClient: BillingClientImpl
    /**
     * Held weakly so the helper does not keep the activity alive; launchBillingFlow returns
     * without doing anything if the reference is null or has been cleared.
     */
    var activityRef: WeakReference<Activity>? = null
    var state: Int = 0
    /**
     * Receives each purchase that is consumed or acknowledged successfully; release sets it back
     * to null.
     */
    var purchaseListener: PurchaseListener? = null

    /**
     * Handed to BillingClientImpl by connect; if it is null, connect throws
     * IllegalArgumentException before any client is built or started.
     */
    var updateListener: androidx.fragment.app.d_2? = androidx.fragment.app.d_2(this, 14)

    var pendingProductType = ""
    /**
     * Used as the product label in every analytics call here; a failed consume clears it together
     * with pendingProductType when the ids match.
     */
    var pendingProductId = ""
    var reconnectAttempts = 0
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access to this map must not happen
     * on two threads at once.
     */
    val productCache = lazy(LazyThreadSafetyMode.NONE) {
        HashMap<String, Boolean>()
    }

    /**
     * Consumes the purchase on the IO dispatcher and suspends until the billing client answers,
     * then reports the outcome on the caller's context.
     */
    suspend fun handlePurchase(purchase: Purchase) {
        val purchaseToken = purchase.purchaseToken
            ?: throw IllegalArgumentException("Purchase token must be set")
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // 在IO线程消耗商品并等待回调结果
        val result = withContext(Dispatchers.IO) {
            // Starts the "purchase_confirm" timer; it is stopped only on the success branch below
            // or in confirmPurchase.
            PerformanceTracker.start("purchase_confirm")
            val client = billingClient
            // The deferred turns the callback into a suspend point: the first completion wins,
            // whether it comes from the ConsumeTask, the TimeoutTask after 30000 ms, or the direct
            // calls below, and later complete calls return false and are ignored.
            val deferred = CompletableDeferred<ConsumeResult>()
            val listener = ConsumeResponseListener { billingResult, token -> deferred.complete(ConsumeResult(billingResult, token)) }
            if (!client.isReady()) {
                // A client that is not ready answers at once with SERVICE_DISCONNECTED, so await
                // returns immediately.
                listener.onConsumeResponse(BillingResults.SERVICE_DISCONNECTED, consumeParams.purchaseToken)
            } else if (client.executeAsync(
                    ConsumeTask(client, consumeParams.purchaseToken, listener),
                    30000L,
                    TimeoutTask(listener, consumeParams.purchaseToken),
                    client.getUiHandler()
                ) == null
            ) {
                // A null future means the task was not scheduled. Completing the listener with
                // client.lastErrorResult() keeps await from waiting forever.
                listener.onConsumeResponse(client.lastErrorResult(), consumeParams.purchaseToken)
            }
            // Suspends the coroutine instead of blocking the IO thread while the consume runs.
            deferred.await()
        }
        // Code 0 counts as success. Analytics is logged and the listener notified before
        // billingClient.endConnection() is called. On failure, the pending ids are cleared only if one of the
        // purchase's products equals pendingProductId.
        if (result.billingResult.responseCode == 0) {
            // The value returned by stop is passed to the analytics call as its cost argument.
            val costMillis =
                PerformanceTracker.stop("purchase_confirm")

            AnalyticsLogger.logResult(
                "purchase_confirm",
                true,
                costMillis,
                pendingProductId,
            )
            purchaseListener?.onPurchase(purchase)
            // After the connection ends, a later purchase has to call connect again to get a fresh
            // client.
            billingClient.endConnection()
        } else {
            // Logs at level 2 with the failed purchase's product ids.
            LogUtils.log(
                2,
                "handlePurchase",
                "收到失败的请求了purchase.products = " + purchase.products
            )

            // Example: products ["a", "b"] with pendingProductId "b" clears both pending fields
            // and logs one failed purchase with amount 0.0; with no match, nothing is cleared or
            // logged.
            purchase.products.forEach {
                if (pendingProductId == it) {
                    pendingProductId = ""
                    pendingProductType = ""
                    AnalyticsLogger.logPurchase(false, 0.0, "")
                }
            }
        }
    }

    /**
     * Acknowledges without analytics; a purchase that is already acknowledged produces no callback
     * and leaves the connection open.
     */
    suspend fun handlePurchaseAcknowledge(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val builder = AcknowledgePurchaseParams.newBuilder()
            builder.setPurchaseToken(purchase.purchaseToken)
            val result = withContext(Dispatchers.IO) {
                // acknowledgePurchase is the billing library's suspend extension, run here on the
                // IO dispatcher.
                billingClient.acknowledgePurchase(builder.build())
            }
            // Any non-zero code is dropped without notice: the listener is not called and the
            // connection stays open.
            if (result.responseCode == 0) {
                purchaseListener?.onPurchase(purchase)
                billingClient.endConnection()
            }
        }
    }

    /**
     * Same acknowledge path as handlePurchaseAcknowledge, but a success is also recorded in
     * analytics.
     */
    suspend fun confirmPurchase(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val builder = AcknowledgePurchaseParams.newBuilder()
            builder.setPurchaseToken(purchase.purchaseToken)
            val result = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(builder.build())
            }
            if (result.responseCode == 0) {
                // Stops the "purchase_confirm" timer started in handlePurchase; this method never
                // starts the timer itself.
                val costMillis =
                    PerformanceTracker.stop("purchase_confirm")

                AnalyticsLogger.logResult(
                    "purchase_confirm",
                    true,
                    costMillis,
                    pendingProductId,
                )
                purchaseListener?.onPurchase(purchase)
                billingClient.endConnection()
            }
        }
    }

    /**
     * Stores the activity, starts the "purchase_conn" timer, and opens a new billing connection
     * whose setup callback receives the requested id, product type and reconnect flag.
     */
    fun connect(activity: WeakReference<Activity>?, id: String, productType: String, reConnect: Boolean) {
        // A Kotlin BooleanRef starts out false; it is handed to the setup listener as a mutable
        // flag.
        val isFirstConnect = Ref.BooleanRef()
        activityRef = activity
        PerformanceTracker.start("purchase_conn")

        // Every call builds a new client, so whatever client was stored before is no longer
        // reachable from this helper.
        billingClient =
            BillingClientImpl(
                true,
                AppContextHolder.getContext(),
                updateListener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            )

        // The setup listener gets this helper, so it can reach the helper's state once the
        // connection result arrives.
        billingClient.startConnection(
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
        // The guard stops release from throwing when connect was never called.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
        activityRef = null
        purchaseListener = null
    }

    /**
     * Validates the builder's product list, runs the client's launch steps inline, and records the
     * outcome under "purchase_launch".
     */
    fun launchBillingFlow(builder: BillingFlowParams.Builder) {
        // With no live activity the method returns before any validation, result reporting or
        // analytics.
        val activity: Activity = activityRef?.get() ?: return
        val productDetailsList = builder.productDetailsParamsList
        val hasProducts = !productDetailsList.isNullOrEmpty()
        // A null or empty product list throws, so every later index 0 access has an element.
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        // The first entry is the reference that every later entry's product type is compared with.
        val productDetailsParams = productDetailsList[0] as BillingFlowParams.ProductDetailsParams?
        for (i in productDetailsList.indices) {
            val childDetails = productDetailsList[i] as BillingFlowParams.ProductDetailsParams?
                ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            // Example: types [subs, inapp] throw; [subs, play_pass_subs] pass because
            // play_pass_subs is exempt; [play_pass_subs, subs] throw because only the later entry
            // can claim the exemption.
            if (i != 0 && childDetails.productDetails.productType != productDetailsParams!!.productDetails.productType && childDetails.productDetails.productType != "play_pass_subs") {
                throw IllegalArgumentException("All products should have same ProductType.")
            }
        }
        val accountId = productDetailsParams!!.productDetails.packageName
        for (productDetailsParamsIndex in productDetailsList) {
            // The package check is skipped for a pair if either the first product or the compared
            // product is play_pass_subs.
            if (productDetailsParams.productDetails.productType != "play_pass_subs"
                && (productDetailsParamsIndex as BillingFlowParams.ProductDetailsParams).productDetails.productType != "play_pass_subs"
                && accountId != productDetailsParamsIndex.productDetails.packageName
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }
        // The parameters are filled in by hand with no account or profile id and no personalized
        // offer, so only replacementMode or a package name can make hasExtraParams true below.
        val calldata = BillingFlowParams()
        // hasProducts is always true here because an empty list already threw, so only the first
        // product's package name decides this flag.
        calldata.productHasPackageName = hasProducts && !(productDetailsList[0] as BillingFlowParams.ProductDetailsParams).productDetails.packageName.isEmpty()
        calldata.obfuscatedAccountId = null
        calldata.obfuscatedProfileId = null
        calldata.subscriptionUpdateParams = builder.subscriptionUpdateParamsBuilder.build()
        calldata.skuDetailsList = java.util.ArrayList()
        calldata.isOfferPersonalized = false
        // The list was checked as non-empty above, so the copy always holds every entry from the
        // builder.
        calldata.productDetailsParamsList = builder.productDetailsParamsList?.let {
            ImmutableList.copyOf(it)
        } ?: ImmutableList.of()

        // Stops the "purchase_launch" timer and keeps its value for the analytics call at the end.
        val launchBillingFlowStart = PerformanceTracker.stop("purchase_launch")
        val client = billingClient
        // 发起购买流程，失败时通知监听并返回对应结果
        val responseCode: BillingResult = run launch@{
            // Each early return reports the same result through client.reportPurchasesUpdated and
            // hands it to the analytics call below.
            if (!client.isReady()) {
                val notReady = BillingResults.SERVICE_DISCONNECTED
                client.reportPurchasesUpdated(notReady)
                return@launch notReady
            }
            val skuDetailsList = java.util.ArrayList<Any?>()
            skuDetailsList.addAll(calldata.skuDetailsList)
            val productList = calldata.productDetailsParamsList
            val details = Iterables.getFirst(skuDetailsList, null) as SkuDetails?
            val firstParams = Iterables.getFirst(productList, null) as BillingFlowParams.ProductDetailsParams
            if (details != null) {
                throw NullPointerException()
            }
            val firstProduct = firstParams.productDetails
            val productId = firstProduct.productId
            val productType = firstProduct.productType
            // Subscriptions need client.subscriptionsSupported; other product types skip this check.
            if (productType == "subs" && !client.subscriptionsSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.")
                val unsupported = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED
                client.reportPurchasesUpdated(unsupported)
                return@launch unsupported
            }
            // Any extra buy-intent field being set requires client.extraParamsSupported.
            val hasExtraParams = calldata.obfuscatedAccountId != null || calldata.obfuscatedProfileId != null || calldata.subscriptionUpdateParams.replacementMode != 0 || calldata.productHasPackageName || calldata.isOfferPersonalized
            if (hasExtraParams && !client.extraParamsSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.")
                val unsupported = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED
                client.reportPurchasesUpdated(unsupported)
                return@launch unsupported
            }
            if (skuDetailsList.size > 1 && !client.multiItemSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.")
                val unsupported = BillingResults.MULTI_ITEM_NOT_SUPPORTED
                client.reportPurchasesUpdated(unsupported)
                return@launch unsupported
            }
            // A non-empty product list requires client.productDetailsSupported.
            if (!(productList.isEmpty() || client.productDetailsSupported)) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                val unsupported = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED
                client.reportPurchasesUpdated(unsupported)
                return@launch unsupported
            }
            val future: Future<*>?
            if (client.extraParamsSupported) {
                // The bundle starts from the client's capability flags and the parameters in
                // calldata; the product keys are added to it below.
                val bundle = BillingHelper.constructExtraParamsForLaunchBillingFlow(calldata, client.launchV9Supported, client.pendingPurchasesEnabled, client.userChoiceBillingEnabled, client.libraryVersion)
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
                    // Example: products A, B, C give offer tokens [tA, tB, tC], additionalSkus [B,
                    // C] with their types, and only the non-empty details tokens; a single product
                    // leaves additionalSkus empty, so neither additional key is added.
                    val additionalSkus = ArrayList<String>(productList.size - 1)
                    val additionalSkuTypes = ArrayList<String>(productList.size - 1)
                    val skuDetailsTokens = ArrayList<String>()
                    val offerTokens = ArrayList<String>()
                    var index = 0
                    while (index < productList.size) {
                        val params = productList[index] as BillingFlowParams.ProductDetailsParams
                        val product = params.productDetails
                        if (!product.detailsToken.isEmpty()) {
                            skuDetailsTokens.add(product.detailsToken)
                        }
                        offerTokens.add(params.offerToken)
                        if (index > 0) {
                            additionalSkus.add((productList[index] as BillingFlowParams.ProductDetailsParams).productDetails.productId)
                            additionalSkuTypes.add((productList[index] as BillingFlowParams.ProductDetailsParams).productDetails.productType)
                        }
                        index++
                    }
                    // This key is always added on the product-details path, so that path always
                    // needs client.offerTokenSupported below.
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                }
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                    val unsupported = BillingResults.OFFER_TOKEN_NOT_SUPPORTED
                    client.reportPurchasesUpdated(unsupported)
                    return@launch unsupported
                }
                if (details != null) {
                    throw NullPointerException()
                }
                val hasPackageName: Boolean
                // A non-empty package name on the first product is what can move the request
                // version to 15 below.
                if (!TextUtils.isEmpty(firstParams.productDetails.packageName)) {
                    bundle.putString("skuPackageName", firstParams.productDetails.packageName)
                    hasPackageName = true
                } else {
                    hasPackageName = false
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null)
                }
                // A proxy package passed in the launching activity's intent is forwarded, together
                // with its installed version name, or "package not found" if it is not installed.
                val activityIntent = activity.intent
                if (activityIntent == null) {
                    BillingHelper.logWarn("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                    bundle.putString("proxyPackage", proxyPackage)
                    try {
                        bundle.putString(
                            "proxyPackageVersion",
                            client.applicationContext.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e1: PackageManager.NameNotFoundException) {
                        bundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                // Capability flags are checked in this order, so the first match wins. It is 17
                // with client.productDetailsSupported and a non-empty product list, 15 with client.packageNameSupported and a package name
                // in the bundle, 9 with client.launchV9Supported, and otherwise 6.
                val requestVersion = if (client.productDetailsSupported && !productList.isEmpty()) {
                    17
                } else if (client.packageNameSupported && hasPackageName) {
                    15
                } else if (client.launchV9Supported) {
                    9
                } else {
                    6
                }
                // No timeout task is passed; the 5000 ms limit on the get below is what bounds the
                // wait.
                future = client.executeAsync(
                    BuyIntentExtraParamsTask(client, requestVersion, productId, productType, calldata, bundle),
                    5000L,
                    null,
                    client.uiHandler
                )
            } else {
                // Without extra-params support only the first product's id and type are sent; the
                // bundle and calldata are not used.
                future = client.executeAsync(BuyIntentTask(client, productId, productType), 5000L, null, client.uiHandler)
            }
            try {
                // Waits at most 5000 ms, the same limit given to client.subscriptionsSupported. A timeout or
                // cancellation reports BillingResults.SERVICE_TIMEOUT through client.reportPurchasesUpdated, and any other exception reports
                // BillingResults.SERVICE_DISCONNECTED.
                val responseBundle = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val code = BillingHelper.getResponseCodeFromBundle(responseBundle, "BillingClient")
                val debugMessage = BillingHelper.getDebugMessageFromBundle(responseBundle, "BillingClient")
                // A non-zero code from the response bundle is reported with its debug message, and
                // no activity is started.
                if (code != 0) {
                    BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: $code")
                    val failed = BillingResult.newBuilder()
                        .setResponseCode(code)
                        .setDebugMessage(debugMessage).build()
                    client.reportPurchasesUpdated(failed)
                    return@launch failed
                }
                // The buy intent's PendingIntent is passed to ProxyBillingActivity, which is
                // started from the caller's activity.
                val intent = Intent(activity, ProxyBillingActivity::class.java)
                intent.putExtra("BUY_INTENT", responseBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                startActivityLogged(activity, intent)
            } catch (e1: TimeoutException) {
                BillingHelper.logError("BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
                val timeout = BillingResults.SERVICE_TIMEOUT
                client.reportPurchasesUpdated(timeout)
                return@launch timeout
            } catch (e1: CancellationException) {
                BillingHelper.logError("BillingClient", "Time out while launching billing flow. Try to reconnect", e1)
                val timeout = BillingResults.SERVICE_TIMEOUT
                client.reportPurchasesUpdated(timeout)
                return@launch timeout
            } catch (e1: Exception) {
                BillingHelper.logError("BillingClient", "Exception while launching billing flow. Try to reconnect", e1)
                val failed = BillingResults.SERVICE_DISCONNECTED
                client.reportPurchasesUpdated(failed)
                return@launch failed
            }
            // OK is returned only after the proxy activity has been started.
            BillingResults.OK
        }
        // Records success only for response code 0; validation exceptions thrown above skip this
        // call entirely.
        AnalyticsLogger.logResult(
            "purchase_launch",
            responseCode.responseCode == 0,
            launchBillingFlowStart,
            pendingProductId,
        )
    }

    companion object {
        @JvmField
        val companion = this

        /**
         * The default lazy mode is synchronized, so concurrent getInstance calls all get the same
         * helper.
         */
        val lazyInstance = lazy { GooglePayHelper() }
        fun getInstance(): GooglePayHelper = lazyInstance.value

        @JvmStatic
        fun connect(helper: GooglePayHelper, activity: WeakReference<Activity>?, id: String, productType: String, reConnect: Boolean) =
            helper.connect(activity, id, productType, reConnect)

        // 带日志的 startActivity，intent 为空时不启动
        @JvmStatic
        fun startActivityLogged(activity: Activity, intent: Intent?) {
            // The log line is written before the null check, so it appears even when no activity
            // is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Callback for successful purchases; it runs in the caller's coroutine context after the IO
     * work has returned.
     */
    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
    }
}
