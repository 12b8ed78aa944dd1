/*
 * Only with a GridLayoutManager, every item gets half the grid spacing on left and right, full top
 * spacing and no bottom offset; other layout managers leave outRect unset.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HalfGridSpacingDecoration(
  private var topSpacing: Int?,
  private var gridSpacing: Int?
): RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
  ) {
    val layoutManager = parent.layoutManager
    if (layoutManager is GridLayoutManager) {
      outRect.set(
        gridSpacing!! / 2,
        topSpacing!!,
        gridSpacing!! / 2,
        0
      )
    }
  }

}
