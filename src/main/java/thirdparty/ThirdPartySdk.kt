package thirdparty

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Third-party services that wait for the user's answer to the service protocol: analytics
 * collection is switched on.
 */
object ThirdPartySdk {
    @JvmStatic
    fun init(application: Application) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(true)
    }
}
