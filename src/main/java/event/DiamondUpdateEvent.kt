package event

/** The diamond (and coin) balance changed; views that show it read it again. */
class DiamondUpdateEvent
