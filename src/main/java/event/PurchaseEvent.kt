package event

/** The user chose a product to buy. */
class PurchaseEvent @JvmOverloads constructor(val productId: String, val productType: String = "inapp")
