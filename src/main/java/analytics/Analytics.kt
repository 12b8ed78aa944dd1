package analytics

import android.os.Bundle
import app.paint.EventTracker
import com.applovin.mediation.MaxAd

/**
 * The ad SDK's events (request, fill, show, click, revenue, failure) and the consent steps, sent
 * through EventTracker. Null or empty values are left out of the bundle.
 */
object Analytics {

    @JvmStatic
    @JvmOverloads
    fun logEvent(
        tag: String,
        label: String?,
        networkPlaceHolder: String?,
        network: String?,
        ad: String?,
        category: String?,
        revenue: Double = 0.0,
        errorMessage: String? = null
    ) {
        val bundle = Bundle()
        if (!label.isNullOrEmpty()) bundle.putString("label", label)
        if (!networkPlaceHolder.isNullOrEmpty()) bundle.putString("networkPlaceHolder", networkPlaceHolder)
        if (!network.isNullOrEmpty()) bundle.putString("network", network)
        if (!ad.isNullOrEmpty()) bundle.putString("ad", ad)
        if (!category.isNullOrEmpty()) bundle.putString("category", category)
        bundle.putDouble("revenue", revenue)
        if (!errorMessage.isNullOrEmpty()) bundle.putString("errorMessage", errorMessage)
        logEvent(tag, bundle)
    }

    fun track(
        tag: String,
        label: String?,
        networkPlaceHolder: String?,
        network: String?,
        ad: String?,
        category: String?,
        revenue: Double = 0.0,
        value: String? = null
    ) = logEvent(tag, label, networkPlaceHolder, network, ad, category, revenue, value)

    /** The start-up steps' reports (MainActivity's UMP start) under their caller's name. */
    fun report(name: String, bundle: Bundle?) = logEvent(name, bundle)

    @JvmStatic
    fun logEvent(name: String, bundle: Bundle?) {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent(name, bundle)
    }

    /**
     * An ad's paid revenue as the analytics "ad_impression" event, value in US dollars.
     */
    fun logRevenue(ad: MaxAd) {
        logEvent("ad_impression", Bundle().apply {
            putString("ad_platform", "appLovin")
            putString("ad_source", ad.networkName)
            putString("ad_format", ad.format?.label)
            putString("ad_unit_name", ad.adUnitId)
            putDouble("value", ad.revenue)
            putString("currency", "USD")
        })
    }
}
