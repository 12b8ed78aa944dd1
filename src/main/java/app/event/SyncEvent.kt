package app.event

/** The cloud data was synchronised. */
class SyncEvent
