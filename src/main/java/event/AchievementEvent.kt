package event

import color.by.number.coloring.pictures.bean.AchievementData

/** An achievement page was completed: the page, and the next page of its kind if there is one. */
class AchievementEvent(
    val currentPage: AchievementData.AchievementPageBean?,
    val nextPage: AchievementData.AchievementPageBean?
)
