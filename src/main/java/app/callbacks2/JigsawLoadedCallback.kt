/*
 * Handles a jigsaw load-more result delivered as Any, ignoring any other type. It ends the pending
 * load, then either closes paging on an empty list or records the new skip and appends the items.
 */
package app.callbacks2

import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.JigsawData

class JigsawLoadedCallback(
    @JvmField val adapter: ExploreCollectionAdapter2,
    @JvmField val bean: ExploreBean
) : (Any) -> Unit {
    override fun invoke(`it`: Any) {
        when(it) {
            is JigsawData -> {
                adapter.loadMoreModule.loadMoreComplete()
                // An empty page ends the load more instead of adding items.
                if (it.jigsawList.isEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    // bean.jigsaw must be non-null. It keeps the skip value from the latest page.
                    bean.jigsaw!!.skip = it.skip
                    adapter.addData(it.jigsawList)
                }
            }
        }
    }
}
