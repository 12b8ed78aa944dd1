/*
 * Marks the collection adapter's load-more as failed, so its footer shows the failure state.
 */
package app.callbacks2

import app.ui2.ExploreCollectionAdapter2

class CollectionLoadMoreFailCallback(
    private val adapter: ExploreCollectionAdapter2
) : () -> Unit {
    override fun invoke() {
        adapter.loadMoreModule.loadMoreFail()
    }
}
