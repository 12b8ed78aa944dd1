package event

/** The progress of an achievement kind (pid) changed. */
class AchievementProgressEvent(val pid: Int, val progress: Int)
