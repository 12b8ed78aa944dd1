package event

/** The library's guide should be shown. */
class GuideEvent
