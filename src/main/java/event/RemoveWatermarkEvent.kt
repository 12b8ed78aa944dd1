package event

/** The watermark was removed (rewarded ad, diamonds, or a collection event that shows none). */
class RemoveWatermarkEvent @JvmOverloads constructor(val collectionEventId: String? = null)
