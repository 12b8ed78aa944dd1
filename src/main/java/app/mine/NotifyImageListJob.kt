/*
 * Coroutine body that edits the work list adapter's backing data in place and refreshes the whole
 * adapter; it returns null when there is no adapter or data list, and Unit otherwise.
 */
package app.mine

import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.CoroutineScope

class NotifyImageListJob(private val outer: WorkListFragment, private val action: Int, private val image: ImageBean?, private val position: Int) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        if (outer.imageAdapter == null) return null

        val adapter = outer.imageAdapter!!
        val list = adapter.data ?: return null

        // 1: add at top, 2: remove at position, otherwise: replace at position
        when (action) {
            1 -> {
                // A null image adds nothing but still triggers a full refresh.
                if (image != null) list.add(0, image)
                adapter.notifyDataSetChanged()
            }
            2 -> {
                // Removal is bounds-checked: with 3 items, position 3 or -1 leaves both the list
                // and the adapter untouched.
                if (position in 0..<list.size) {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                if (image != null) list[position] = image
                adapter.notifyDataSetChanged()
            }
        }
        return Unit
    }
}
