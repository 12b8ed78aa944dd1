package event

/** The app came back from the background. */
class BackgroundAdEvent
