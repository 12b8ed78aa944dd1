package color.by.number.coloring.pictures.bean

/**
 * A tile of the store: diamonds or hints, the product it buys (blank for the free tile), the
 * struck-through old count, the count it gives, its fallback price and the bonus rate label.
 */
class StoreProductBean(
    var isDiamond: Boolean,
    var productId: String,
    var discount: Int,
    var realCount: Int,
    var price: Float,
    var additionalRate: String,
)
