/*
 * Adds spacing around grid items. With a GridLayoutManager, each item's column and row come from
 * its adapter position, as if every item is one span wide. Edges on the grid's outside get the
 * full spacing and inner sides get half. With a StaggeredGridLayoutManager, items get half spacing
 * left and right and full spacing on top only.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridItemSpacingDecoration(
  private var topSpacing: Int?,
  private var gridSpacing: Int?
): RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
  ) {
    val layoutManager = parent.layoutManager
    if (layoutManager is GridLayoutManager) {
      val spanCount = layoutManager.spanCount
      val position = parent.getChildAdapterPosition(view)
      val totalItemCount = parent.adapter!!.itemCount

      val whichColumn = position % spanCount
      val isFirstColumn = whichColumn == 0
      val isLastColumn = whichColumn == spanCount - 1
      val isFirstRow = position < spanCount
      // The last row starts at the last multiple of spanCount: 7 items in 3 columns puts positions
      // 6 and up there, while 6 items puts 3 and up.
      val isLastRow = if (totalItemCount %
          spanCount == 0)
        position >= totalItemCount - spanCount
      else
        position >= (totalItemCount - totalItemCount % spanCount)

      // Outer edges of the grid get the full spacing, inner sides get half
      outRect.set(
        if (!isFirstColumn) (gridSpacing!! / 2) else gridSpacing!!,
        if (!isFirstRow) (topSpacing!! / 2) else topSpacing!!,
        if (!isLastColumn) (gridSpacing!! / 2) else gridSpacing!!,
        if (!isLastRow) (topSpacing!! / 2) else topSpacing!!
      )
    } else if (layoutManager is StaggeredGridLayoutManager) {
      outRect.set(
        gridSpacing!! / 2,
        topSpacing!!,
        gridSpacing!! / 2,
        0
      )
    }
  }

}
