package event

/** The ad-free trial ended; posted sticky. */
class FreeTrialExpiredEvent
