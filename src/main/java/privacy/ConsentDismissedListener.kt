package privacy

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/** The consent form was closed: the ads may load now (the listener gets true). */
class ConsentDismissedListener(
    @JvmField val loadAdListener: (Boolean) -> Unit,
    @JvmField val activity: Activity
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        loadAdListener(true)
    }
}
