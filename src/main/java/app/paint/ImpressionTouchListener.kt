/*
 * Turns each finger lift on the host view into one call to ImageImpressionHelper. The call passes
 * the list's rows, row id, parent id and style along with the range of fully visible positions.
 * Other touch actions do nothing.
 */
package app.paint

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import color.by.number.coloring.pictures.bean.ImageBean

/**
 * For a list inside a scrolling view: when the finger lifts, the pictures of the list now fully on
 * screen are reported. The touch itself is left to the view.
 */
class ImpressionTouchListener(
    private val helper: ImageImpressionHelper,
    private val recyclerView: RecyclerView?,
    private val imageList: List<ImageBean>,
    private val rowId: String,
    private val parentId: String,
    private val style: Int?,
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // For a staggered grid each span reports its own positions, so the smallest first and
            // the largest last are taken. For example, spans [4, 5] and [7, 6] give 4 to 7, and
            // empty arrays give -1. Grid and linear managers give -1 when no item is fully
            // visible.
            val range = when (val manager = recyclerView?.layoutManager) {
                is GridLayoutManager -> manager.findFirstCompletelyVisibleItemPosition() to manager.findLastCompletelyVisibleItemPosition()
                is LinearLayoutManager -> manager.findFirstCompletelyVisibleItemPosition() to manager.findLastCompletelyVisibleItemPosition()
                is StaggeredGridLayoutManager -> (manager.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: -1) to
                        (manager.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: -1)
                else -> null
            }
            // A null list, or a layout manager of any other type, skips the report.
            if (range != null) {
                helper.reportVisibleImages(imageList, range.first, range.second, rowId, parentId, style)
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch.
        return false
    }
}
