/*
 * Marks the adapter's current load-more attempt as failed whenever it is invoked.
 */
package app.callbacks2

import app.ui2.ExploreCollectionAdapter2

class JigsawRefreshCallback(
    @JvmField val adapter: ExploreCollectionAdapter2
) : () -> Unit {
    override fun invoke() {
        adapter.loadMoreModule.loadMoreFail()
    }
}
