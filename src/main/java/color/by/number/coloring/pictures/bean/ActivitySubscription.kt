package color.by.number.coloring.pictures.bean

/**
 * A subscription plan card sent with the activity answer: the product, its period (1 weekly,
 * 2 monthly, 3 yearly), texts, badge, frame style and whether it starts with a free trial.
 */
class ActivitySubscription {
    var sku: String = ""
    var period: Int = 0
    var header: String = ""
    var primary: String = ""
    var secondary: String = ""
    var footer: String = ""
    var mark: String = ""
    var frame: Int = 0
    var free_trial: Int = 0
}
