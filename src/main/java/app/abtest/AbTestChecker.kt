package app.abtest

import app.core.StartupApplication

/**
 * The painter's switches of the a/b tests. The tests are read through [AbTestManager]; a value the
 * painter asks for before that is the default.
 */
object AbTestChecker {

    private var root: String = ""

    /** Remembers the store folder the tests' answers are kept in. */
    fun initialize(mmkvRoot: String) {
        root = mmkvRoot
    }

    /** Makes sure the store folder is known before a switch is read. */
    @JvmStatic
    fun check(mmkvRoot: String) {
        if (root.isEmpty()) initialize(mmkvRoot)
    }

    /** Picture packages are downloaded through the app's API client. */
    fun useRetrofitDownload(): Boolean = true

    /** The zoom experiment's group (two-finger move and zoom together); the tests' default is the control group. */
    @JvmStatic
    fun isEnabled(): Boolean = false
}
