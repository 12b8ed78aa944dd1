/*
 * Gives a RecyclerView's first adapter item a caller-chosen left inset and every other item a
 * fixed 6 dp left inset, with no other offsets.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
class FirstItemDecoration(
  private var firstOffset: Int
): RecyclerView.ItemDecoration() {

  /**
   * Converts 6 dp to pixels once at construction, so at density 2.0 this is 12 px.
   */
  private var otherOffset: Int =
    (6 * AppContextHolder.getContext().resources.displayMetrics.density).toInt()

  override fun getItemOffsets(
    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
  ) {
    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.set(firstOffset, 0, 0, 0)
    } else {
      outRect.set(otherOffset, 0, 0, 0)
    }
  }

}
