/*
 * Reports impressions for a StaggeredGridLayoutManager list. Once scrolling stops, it derives one
 * position range from the per-span visible positions and passes it to ImageImpressionHelper.
 */
package app.paint

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import color.by.number.coloring.pictures.bean.ImageBean

class StaggeredImpressionScrollListener(
    private val layoutManager: StaggeredGridLayoutManager,
    private val helper: ImageImpressionHelper,
    private val imageList: List<ImageBean>,
    private val rowId: String,
    private val parentId: String,
    private val style: Int?,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val startPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
            val endPositions = layoutManager.findLastCompletelyVisibleItemPositions(null)
            // The start comes from span 0's first fully visible item and the end from span 1's
            // last, so the layout needs at least two spans. With first positions [0,1] and last
            // [6,7], the range is 0..7.
            val start = startPositions[0]
            val end = endPositions[1]
            helper.reportVisibleImages(imageList, start, end, rowId, parentId, style)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
