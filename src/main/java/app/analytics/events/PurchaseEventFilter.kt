/*
 * Computes one on/off flag that is true only with an unrestricted context, d0_2.C() false and an
 * available AppEventsService; any throwable, or a class reported as tracked by CrashReporter,
 * yields false. purchaseEvents is a fixed set of three event names exposed as a Java field.
 */
package app.analytics.events

import androidx.annotation.RestrictTo
import app.api.ApiConfig
import app.crash2.CrashReporter
import com.facebook.internal.d0_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object PurchaseEventFilter {
  @JvmField
  val purchaseEvents: Set<String> = setOf(
    "fb_mobile_purchase",
    "StartTrial",
    "Subscribe",
  )

  @JvmStatic
  fun isImplicitPurchaseEnabled(): Boolean {
    if (CrashReporter.isTracked(PurchaseEventFilter::class.java)) return false
    return try {
      var enabled = false
      if (!ApiConfig.isRestricted(ApiConfig.getContext()) && !d0_2.C()) {
        // Availability is resolved once and cached on AppEventsService
        val serviceAvailable = if (!CrashReporter.isTracked(AppEventsService::class.java)) {
          try {
            // Null marks an unresolved state; if resolveService throws, the cache stays null and
            // the next call tries again.
            if (AppEventsService.isServiceAvailable == null) {
              AppEventsService.isServiceAvailable =
                AppEventsService.resolveService(ApiConfig.getContext()) != null
            }
            AppEventsService.isServiceAvailable ?: false
          } catch (throwable: Throwable) {
            CrashReporter.reportCrash(throwable, AppEventsService::class.java)
            false
          }
        } else {
          false
        }
        if (serviceAvailable) {
          enabled = true
        }
      }
      enabled
    } catch (throwable: Throwable) {
      CrashReporter.reportCrash(throwable, PurchaseEventFilter::class.java)
      false
    }
  }
}
