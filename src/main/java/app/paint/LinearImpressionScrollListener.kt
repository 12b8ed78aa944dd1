/*
 * Same flow as the grid listener, for a LinearLayoutManager: on each change to idle, it sends the
 * completely visible position range to ImageImpressionHelper.reportVisibleImages.
 */
package app.paint

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.bean.ImageBean

class LinearImpressionScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val helper: ImageImpressionHelper,
    private val imageList: List<ImageBean>,
    private val rowId: String,
    private val parentId: String,
    private val style: Int?,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // These are adapter positions, so imageList must line up index for index with the
            // adapter; positions past its end are not collected.
            val start = layoutManager.findFirstCompletelyVisibleItemPosition()
            val end = layoutManager.findLastCompletelyVisibleItemPosition()
            helper.reportVisibleImages(imageList, start, end, rowId, parentId, style)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
