package app.callbacks2

import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.JigsawData

/**
 * Receives a loaded page. Any result that is not JigsawData is ignored.
 */
class JigsawLoadedCallback(
    @JvmField val adapter: ExploreCollectionAdapter2,
    @JvmField val bean: ExploreBean
) : (Any) -> Unit {
    override fun invoke(`it`: Any) {
        when(it) {
            is JigsawData -> {
                adapter.k().f()
                // An empty page takes the g() path instead of adding items.
                if (it.jigsawList.isEmpty()) {
                    adapter.k().g()
                } else {
                    // skip is saved on the bean before the items are added. Requires bean.jigsaw
                    // to be non-null.
                    bean.jigsaw!!.skip = it.skip
                    adapter.b(it.jigsawList)
                }
            }
        }
    }
}
