package event

/** The hint balance changed. */
class TipUpdateEvent
