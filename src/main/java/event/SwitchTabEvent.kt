package event

/** The main screen should show the tab at the index. */
class SwitchTabEvent(val index: Int)
