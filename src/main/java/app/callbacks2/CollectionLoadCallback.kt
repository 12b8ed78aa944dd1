/*
 * Handles one page result for collection load-more. It completes the loading state, then either
 * ends paging on an empty page or stores the new skip offset and appends only collections that
 * have at least one image id.
 */
package app.callbacks2

import color.by.number.coloring.pictures.bean.CollectionData
import color.by.number.coloring.pictures.bean.ExploreBean
import app.ui2.ExploreCollectionAdapter2

class CollectionLoadCallback(private val adapter: ExploreCollectionAdapter2, private val bean: ExploreBean) : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (it is CollectionData) {
            adapter.loadMoreModule.loadMoreComplete()
            if (it.collectionList.isEmpty()) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                bean.collection!!.skip = it.skip

                val data = it.collectionList.filter { it.imageIds != null && it.imageIds!!.isNotEmpty() }
                adapter.addData(data.toMutableList())
            }
        }
    }
}
