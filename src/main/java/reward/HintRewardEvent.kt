package reward

/** Hints were earned. */
class HintRewardEvent @JvmOverloads constructor(val count: Int = 1)
