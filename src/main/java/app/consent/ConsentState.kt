/*
 * Decodes a consent string and works out whether ad consent is valid. parseConsent first clears
 * every decoded field, so a null or undecodable string leaves them null. It then combines purpose
 * 1 consent, consent for vendor 793 or a permitting publisher restriction, the CMP id and version,
 * and gdprOverride into consentValid.
 */
package app.consent

import app.logger.AppLogger

import app.tcstring.ConsentRecord
import app.tcstring.ConsentRecordDecoder

import app.restriction.Restriction
import app.restriction.RestrictionKind

class ConsentState {

    var cmpId: Int? = null
    var cmpVersion: Int? = null
    var consentString: ConsentRecord? = null
    var vendors: List<Restriction>? = null
    var purposeOneConsent: Boolean? = null
    var specialFeatureConsent: Boolean? = null
    var consentValid: Boolean = false
    /**
     * parseConsent never resets this, so set it before parsing to affect consentValid.
     */
    var gdprOverride: Boolean? = null
    var hasConsentString: Boolean = false

    fun parseConsent(consentString: String?) {
        this.consentString = null
        cmpVersion = null
        purposeOneConsent = null
        cmpId = null
        specialFeatureConsent = null
        vendors = null
        // This stays true even when decoding below fails.
        hasConsentString = consentString != null
        if (consentString != null) {
            try {
                this.consentString = ConsentRecordDecoder.decode(consentString)
                cmpVersion = this.consentString!!.version
                // If the decoder gives no purpose list, the result is null, and null counts as no
                // consent.
                purposeOneConsent = this.consentString!!.purposesConsent()?.contains(1)
                cmpId = this.consentString!!.cmpId()
                specialFeatureConsent = this.consentString!!.vendorConsent()?.contains(793)
                vendors = this.consentString!!.publisherRestrictions()
            } catch (e: Throwable) {
                //we already reset the values
                AppLogger.log(1, 2, "Error parsing the GDPR String", null)
            }
        }

        // A restriction counts only when it is for purpose 1, lists vendor 793, and is neither
        // NOT_ALLOWED nor REQUIRE_LEGITIMATE_INTEREST.
        val explicitVendorConsent = vendors?.any { v ->
            v.purposeId == 1 && v.vendorIds?.contains(793) == true && (v.type != RestrictionKind.NOT_ALLOWED && v.type != RestrictionKind.REQUIRE_LEGITIMATE_INTEREST)
        } == true
        val adUserConsent = explicitVendorConsent || specialFeatureConsent == true
        // Version 2 with purpose 1 consent and cmpId 40 is invalid, because the id is below 51. A
        // null cmpId passes.
        consentValid = (gdprOverride == true || (gdprOverride == null || hasConsentString)) && this.consentString != null
                && cmpVersion == 2
                && purposeOneConsent == true
                && (cmpId == null || cmpId!! >= 51)
                && adUserConsent
    }

}
