package event

/** A rewarded ad should be shown for the ad key (tag); the diamonds and coins it grants, and where it was asked for. */
class RewardAdEvent(val tag: String, val diamond: Int, val coin: Int, val source: String)
