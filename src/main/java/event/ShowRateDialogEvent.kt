package event

/** The app should ask the user to rate it (only while not rated yet). */
class ShowRateDialogEvent
