/*
 * Holds the billing product id sets and a map of ProductInfo built from Play Billing
 * ProductDetails. populateProductIds fills the in-app and subscription id maps, each id mapped to
 * its product type string. updateProducts turns the returned details into ProductInfo entries with
 * formatted and rounded prices, which getProduct later reads. Every map is created lazily with
 * LazyThreadSafetyMode.NONE, so its initialization takes no lock.
 */
package product

import com.android.billingclient.api.ProductDetails
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import billing.ProductInfo
import com.blankj.utilcode.util.LogUtils

/**
 * Encapsulates product metadata and pricing lookups.
 *
 * Maintains helper maps for in-app and subscription product identifiers,
 * and converts raw billing payloads into [ProductInfo] records when
 * available.
 */
object ProductCatalog {

    val inAppProducts: HashMap<String,String> by lazy(LazyThreadSafetyMode.NONE) {
        hashMapOf()
    }

    val subscriptionProducts: HashMap<String,String> by lazy(LazyThreadSafetyMode.NONE) {
        hashMapOf()
    }

    val allProducts: MutableMap<String, ProductInfo> by lazy(LazyThreadSafetyMode.NONE) {
        linkedMapOf<String,ProductInfo>()
    }

    fun getProduct(productId : String)  : ProductInfo? {
        // Returns null for an empty id or before any products are stored; otherwise it returns the
        // map lookup, which is also null for an unknown id.
        return if(allProducts.isEmpty() || productId.isEmpty()){
            null
        }else{
            allProducts[productId]
        }
    }

    fun populateProductIds() {
        // Clearing first means repeated calls replace the ids instead of piling them up; the
        // values are the type strings "inapp" and "subs".
        inAppProducts.clear()
        inAppProducts["novice_gifts_1"] = "inapp"


        inAppProducts["diamond200"] = "inapp"
        inAppProducts["diamond900"] = "inapp"
        inAppProducts["diamond1666"] = "inapp"
        inAppProducts["diamond2400"] = "inapp"
        inAppProducts["diamond3900"] = "inapp"
        inAppProducts["diamond_100"] = "inapp"
        inAppProducts["tip0"] = "inapp"
        inAppProducts["tip1"] = "inapp"
        inAppProducts["tip2"] = "inapp"
        inAppProducts["tip3"] = "inapp"
        inAppProducts["tip4"] = "inapp"


        subscriptionProducts.clear()

        // Populate subscription products
        subscriptionProducts["sub.weekly.free.trial"] = "subs"
        subscriptionProducts["sub.weekly"] = "subs"
        subscriptionProducts["sub.monthly"] = "subs"
        subscriptionProducts["sub.yearly"] = "subs"
        subscriptionProducts["sub.yearly_2"] = "subs"

    }


    fun updateProducts(productDetails: List<ProductDetails>) {
        LogUtils.log(2, "----sub", "设置数据 = ${productDetails.size}")
        // Ids already stored are skipped, so a later call never refreshes prices for a product
        // seen before.
        for (productDetail in productDetails) {
            // 判断 是否已经有该数据
            if (!allProducts.containsKey(productDetail.productId)) {
                val item = ProductInfo()
                item.productId = productDetail.productId
                item.productType = productDetail.productType
                if (productDetail.productType == "inapp") {
                    // Micros are divided by a million and rounded half-up to two places: 1,990,000
                    // micros gives "1.99", while 2,000,000 gives "2.0" because the float drops the
                    // trailing zero. With no one-time offer, priceAmount is left empty.
                    val formattedPrice = productDetail.oneTimePurchaseOfferDetails?.let {price ->
                        val priceInDollars = price.priceAmountMicros / 1_000_000.0
                        val bigDecimalPrice = BigDecimal(priceInDollars)
                        val rounded = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP)

                        rounded.toFloat().toString()
                    } ?: ""
                    item.priceAmount = formattedPrice
                    item.price = productDetail?.oneTimePurchaseOfferDetails?.formattedPrice  ?: ""
                    // Currency falls back to USD when there is no one-time offer.
                    item.priceCurrencyCode = productDetail?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "USD"
                } else {
                    // 处理subs
                    val firstFilteredItem = productDetail.subscriptionOfferDetails?.firstOrNull { item ->
                        item.pricingPhases.pricingPhaseList.isNotEmpty()
                    }
                    // The first offer with any pricing phase is used, and its last phase supplies
                    // price, currency and amount; without such an offer the subscription item
                    // keeps ProductInfo's defaults.
                    firstFilteredItem?.let { offer ->
                        val firstPhase = offer.pricingPhases.pricingPhaseList.lastOrNull()
                        firstPhase?.let { phase ->
                            // 收集 phase 中的数据
                            item.price = phase.formattedPrice
                            item.priceCurrencyCode = phase.priceCurrencyCode
                            val priceInDollars = phase.priceAmountMicros / 1_000_000.0
                            val bigDecimalPrice = BigDecimal(priceInDollars)
                            val rounded = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP)
                            item.priceAmount = rounded.toFloat().toString()
                        }
                    }

                }
                allProducts[productDetail.productId] = item
            }
        }
        LogUtils.log(2, "----sub", "真实数据为 = ${allProducts}")
    }


}
