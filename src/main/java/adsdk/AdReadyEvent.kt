package adsdk

/** The ad SDK finished initialising; posted sticky. */
class AdReadyEvent
