/*
 * Base state for a loaded bid ad: reward flag, callback and a lazily created extra-data map.
 */
package com.fenlazo.ad.bean

import ad.mediation.AdCallback

open class BidderAd {
    var userEarnedReward: Boolean = false
    var adListener: AdCallback? = null
    val extraData by lazy { HashMap<String, Any>() }

    init {
        if (extraData.isNotEmpty()) {
            extraData.putAll(extraData)
        }
    }
}
