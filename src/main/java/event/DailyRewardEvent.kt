package event

/** The daily reward was earned (rewarded ad, or the reward of the given day index). */
class DailyRewardEvent @JvmOverloads constructor(val rewardIndex: Int = 0)
