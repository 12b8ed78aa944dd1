package rating

import app.core.KvStore

/**
 * Whether the finished page asks for a rating whatever the remote configuration says: on in the app's test mode
 * (TestActivity's "open_test_mode"), so that testers see the rating dialog.
 */
object RatingSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = KvStore.getInstance().getBooleanOrDefault("open_test_mode", false)
}
