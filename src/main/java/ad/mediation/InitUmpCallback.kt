/*
 * Handles a consent request's outcome: logs success or failure, stores is_ump_obtained only on
 * success, then loads the ad config with local ads enabled either way.
 */
package ad.mediation

import android.app.Activity
import analytics.Analytics
import app.core.KvStore

class InitUmpCallback(val mediationAdManager: AdManager,
                      val activity: Activity) : (Boolean)->Unit {
    override operator fun invoke(obtain: Boolean) {
        if (obtain) {
            Analytics.logEvent("initUMPSuccess", null)
            KvStore.getInstance().putBoolean("is_ump_obtained", true)
        } else {
            Analytics.logEvent("initUMPFailure", null)
        }
        mediationAdManager.loadConfig(activity,true,false)
    }
}
