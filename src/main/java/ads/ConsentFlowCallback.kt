package ads

import ad.mediation.AdManager
import ad.mediation.InitUmpCallback
import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * End of the consent (UMP) step: the ad config is loaded either way, and consent counts as
 * obtained when the step ended without an error.
 */
class ConsentFlowCallback(val adManager: AdManager, val activity: Activity) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        InitUmpCallback(adManager, activity).invoke(formError == null)
    }
}
