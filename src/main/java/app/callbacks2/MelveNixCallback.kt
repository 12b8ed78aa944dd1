/*
 * Appends one daily page. Load-more completes, and an empty page ends paging. Otherwise the new
 * skip is stored and the images are added to both the adapter and the bean's daily list.
 */
package app.callbacks2

import color.by.number.coloring.pictures.bean.DailyBean
import color.by.number.coloring.pictures.bean.ExploreBean
import app.ui2.ExploreDayImageAdapter

class MelveNixCallback(private val adapter: ExploreDayImageAdapter, private val bean: ExploreBean) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        it as DailyBean
        adapter.loadMoreModule.loadMoreComplete()
        if (it.imageList.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            bean.daily!!.skip = it.skip
            adapter.addData(it.imageList)
            bean.daily!!.imageList.addAll(it.imageList)
        }
    }
}
