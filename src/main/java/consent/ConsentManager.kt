package consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

/** The app's UMP consent state: the consent information and the consent form once it is loaded. */
class ConsentManager {
    companion object {
        @JvmField
        val instance = ConsentManager()

        @JvmField
        var consentInformation: ConsentInformation? = null

        @JvmField
        var consentForm: ConsentForm? = null
    }
}
