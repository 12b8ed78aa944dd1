/*
 * Error callback that ignores the message and refreshes the fragment's statistics.
 */
package app.mine

class ReloadOnErrorCallback(private val outer: MineFragment) : (String?) -> Unit {
    override fun invoke(error: String?) {
        outer.refreshStatistics()
    }
}
