/*
 * Finds colors in the adapter's list that still have unfilled regions and moves the selection
 * mark, notifying the adapter for each row it changes. It also keeps a preview bitmap and a lazily
 * built paint.
 */
package app.paint.callbacks

import android.graphics.Bitmap
import android.graphics.Paint
import app.callbacks.ColorListAdapter
import app.canvas.gesture.changeHint
import databinding.ActivityNewPaintBinding
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import kotlinx.coroutines.launch

class ColorSelectionManager(
    var binding: ActivityNewPaintBinding,
    var adapter: ColorListAdapter,
    var imageBean: ImageBean
) {
    var preview: Bitmap? = null
    /**
     * Alias of preview, so both names read and write the same bitmap.
     */
    var cacheBitmap: Bitmap?
        get() = preview
        set(value) { preview = value }

    @JvmField
    val paint: Lazy<Paint> = lazy(DefaultPaintSupplier)

    /**
     * Finds a color that is not fully finished, searching forward from [start] first and then backward.
     */
    fun findUnfinishedColor(start: Int): ColorInfo? {

        // With start 2 and five colors, positions 2, 3 and 4 are checked first, then 1 and 0.
        for (i in start until adapter.itemCount) {
            val colorInfo = adapter.data[i]
            if (colorInfo.finishedCount < colorInfo.totalCount) {
                return colorInfo
            }
        }
        val size = adapter.data.size
        if (size <= 0) {
            return null
        }
        for (i in start - 1 downTo 0) {
            val colorInfo = adapter.data[i]
            if (colorInfo.finishedCount < colorInfo.totalCount) {
                return colorInfo
            }
        }
        return null
    }

    fun selectColor(index: Int) {
        binding.fillColorLayout.let { fillLayout ->
            if (index >= 0) {
                fillLayout.launch { fillLayout.changeHint(index) }
            }
            for ((i, colorInfo) in adapter.data.withIndex()) {
                if (colorInfo.isSelected) {
                    colorInfo.isSelected = false
                    adapter.notifyItemChanged(i)
                }
            }
            // If no number matches, nothing stays selected.
            for ((i, colorInfo) in adapter.data.withIndex()) {
                if (colorInfo.number == index) {
                    colorInfo.isSelected = true
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }
}
