package event

/** The setting that hides finished pictures changed. */
class SwitchShowCompletedImagesEvent
