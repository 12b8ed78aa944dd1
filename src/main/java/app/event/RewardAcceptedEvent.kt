package app.event

/** The gift tip of a picture was accepted. */
class RewardAcceptedEvent
