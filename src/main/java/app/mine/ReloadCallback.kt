/*
 * No-argument callback that re-runs the fragment's statistics refresh.
 */
package app.mine

class ReloadCallback(private val outer: MineFragment) : () -> Unit {
    override fun invoke() {
        outer.refreshStatistics()
    }
}
