package reward

/** The ad-free rewarded ad was watched. */
class AdFreeRewardEvent
