package app.event

/** The gift reward of a picture was granted. */
class RewardGrantedEvent
