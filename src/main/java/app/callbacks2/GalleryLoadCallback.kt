/*
 * Appends one loaded gallery page. Load-more completes, and a page under 10 images ends paging.
 * The skip and the images go to both the adapter and the bean's gallery, if that gallery exists.
 */
package app.callbacks2

import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.GalleryBean
import app.ui2.ExploreImageAdapter

class GalleryLoadCallback(private val adapter: ExploreImageAdapter, private val bean: ExploreBean) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Any argument that is not a GalleryBean throws ClassCastException here.
        it as GalleryBean
        adapter.loadMoreModule.loadMoreComplete()
        if (it.imageList.size < 10) {
            adapter.loadMoreModule.loadMoreEnd()
        }

        bean.gallery?.skip = it.skip

        adapter.addData(it.imageList)
        bean.gallery?.imageList?.addAll(it.imageList)
    }
}
