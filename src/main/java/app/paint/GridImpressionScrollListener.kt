/*
 * Reports image impressions for a GridLayoutManager list. Each time scrolling settles, it passes
 * the first and last completely visible positions to ImageImpressionHelper, which maps them onto
 * imageList.
 */
package app.paint

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.bean.ImageBean

class GridImpressionScrollListener(
    private val layoutManager: GridLayoutManager,
    private val helper: ImageImpressionHelper,
    private val imageList: List<ImageBean>,
    private val rowId: String,
    private val parentId: String,
    private val style: Int?,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Both calls return RecyclerView.NO_POSITION (-1) when no item is fully visible; the
            // helper then collects nothing, because -1 lies outside the list indices.
            val start = layoutManager.findFirstCompletelyVisibleItemPosition()
            val end = layoutManager.findLastCompletelyVisibleItemPosition()
            helper.reportVisibleImages(imageList, start, end, rowId, parentId, style)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
