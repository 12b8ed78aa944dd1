package billing

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.Locale

/**
 * The price of one product as the store reported it: the amount ("0.99"), the text to show
 * ("$0.99") and the currency code.
 */
class ProductInfo {
    var productId: String = ""
    var productType: String = ""
    var priceAmount: String = ""
    var price: String = ""
    var priceCurrencyCode: String = "USD"

    /**
     * The amount times factor, two decimals, after the currency's symbol: "$9.99" scaled by 2 gives
     * "$19.98". Empty when no amount is known.
     */
    fun scaledPrice(factor: Double): String {
        val amount = priceAmount.toDoubleOrNull() ?: return ""
        val symbol = runCatching { Currency.getInstance(priceCurrencyCode).getSymbol(Locale.US) }
            .getOrDefault(priceCurrencyCode)
        return symbol + BigDecimal(amount * factor).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    override fun toString(): String = "ProductInfo($productId, $productType, $price)"
}
