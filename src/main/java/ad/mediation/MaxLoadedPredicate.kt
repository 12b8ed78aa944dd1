/*
 * Readiness check shaped as an anyUnitMatches action: it returns true only for a Max interstitial
 * or reward unit that is ready for the placement, asking with false as the last argument. Other
 * channels and types give false.
 */
package ad.mediation

import app.ads.InterstitialManager
import app.ads.RewardAdManager
import com.blankj.utilcode.util.LogUtils

class MaxLoadedPredicate(val placement: String) : (String, String, String, Boolean) -> Boolean {
    override fun invoke(channel: String, type: String, adUnitId: String, restart: Boolean): Boolean {
        if(channel!="Max") return  false
        val isLoadOk = when(type) {
            "interstitial" -> InterstitialManager.instance.isReady(adUnitId,placement, false)
            "reward" -> RewardAdManager.getInstance().isAdReady(adUnitId,placement, false)
            else -> false
        }
        if (isLoadOk) LogUtils.log(LogUtils.V, "SDK-AD", "MAX 广告类型为【$type】, id = 【$adUnitId】的广告load成功")
        return isLoadOk
    }
}
