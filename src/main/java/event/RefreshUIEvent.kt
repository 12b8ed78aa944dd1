package event

/** Lists should load their pictures again. */
class RefreshUIEvent
