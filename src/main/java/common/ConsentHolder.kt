package common

import com.google.android.ump.ConsentInformation

/** The UMP consent state of this launch, kept for the ad setup that follows the consent form. */
object ConsentHolder {
    @JvmStatic
    var consentInformation: ConsentInformation? = null
}
