package app.ui2

/** The names of the events the reward claims report. */
object TrackerCount {
    const val TRACKER_RWD_COLLECTION_CLAIM = "rwd_collection_claim"
    const val TRACKER_RWD_COLLECTION_CLAIM_INFO = "rwd_collection_claim_info"
}
