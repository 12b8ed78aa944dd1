/*
 * Continues subscription handling by calling the helper's handlePurchaseSub with null.
 */
package app.billing

class HandlePurchaseSubContinuation(
    private val helper: GooglePayHelper
) {
    suspend fun resume() = helper.handlePurchaseSub(null)
}
