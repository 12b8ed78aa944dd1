package app.event

/** Diamonds were spent in the image dialog. */
class ResetEvent
