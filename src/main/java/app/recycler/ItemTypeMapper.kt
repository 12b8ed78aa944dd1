package app.recycler

import android.util.SparseIntArray
import androidx.annotation.LayoutRes

/**
 * Maps the items of a list to view types, to support multiple view types.
 * [layoutIds] holds the layout id of each view type.
 *
 * @param [T] type of item list's element
 * @property layoutIds view types and layout ids in one-to-one relation
 */
abstract class ItemTypeMapper<T> {
  var layoutIds = SparseIntArray()

  /**
   * Returns this for chaining. Putting a viewType again replaces its earlier layout.
   */
  fun putLayout(viewType: Int, @LayoutRes layoutId: Int): ItemTypeMapper<T> {
    layoutIds.put(viewType, layoutId)
    return this
  }

  /**
   * The result is used as a key into layoutIds.
   */
  abstract fun viewType(items: List<T>, position: Int): Int
}
