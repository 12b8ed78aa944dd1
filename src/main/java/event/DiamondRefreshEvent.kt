package event

/** A collection's lock state changed after diamonds were spent on it. */
class DiamondRefreshEvent(val id: String) {
    val collectionId: String
        get() = id
}
