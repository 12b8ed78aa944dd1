package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps around the items of a grid: half the space on each side of every item, so two
 * neighbours are one space apart. The span count, when given, is the grid's column count.
 */
class SpaceItemDecoration(private val spanCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {

  constructor(space: Int) : this(0, space)

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val half = space / 2
    outRect.set(half, half, half, half)
  }
}
