package event

/** The daily task's rewarded ad was watched: the daily card reward is granted. */
class DailyTaskRewardEvent
