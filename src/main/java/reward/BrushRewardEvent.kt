package reward

/** A brush was earned (rewarded ad or diamonds). */
class BrushRewardEvent
