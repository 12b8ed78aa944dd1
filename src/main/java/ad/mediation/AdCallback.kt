/*
 * Listener contract for loading an ad, closing one with its placement, and failures.
 */
package ad.mediation

interface AdCallback {
    fun loadAd()
    fun onAdClosed(placement: String?)
    fun onAdFailed(message: String?)
}
