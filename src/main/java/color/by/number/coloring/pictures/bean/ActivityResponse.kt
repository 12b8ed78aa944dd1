package color.by.number.coloring.pictures.bean

class ActivityResponse {
    /**
     * The fields start null and stay null unless assigned.
     */
    var suspend: ActivityData? = null
    var popup: ArrayList<ActivityPopup>? = null
    var subscriptions: ArrayList<ActivitySubscription>? = null
}
