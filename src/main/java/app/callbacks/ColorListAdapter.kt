/*
 * Shows the palette of a paint screen. Each bound ColorInfo is recorded by its number in
 * colorsByNumber and drawn in a PaintProcessView with its label, selection state and fill
 * progress. When the view's progress callback finds a color finished, the adapter looks up that
 * item's position and posts work for it to its RecyclerView. Click and long-click listeners are
 * kept in properties whose setters also register them with the base adapter.
 */
package app.callbacks

import android.util.SparseArray
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import color.by.number.coloring.pictures.view.PaintProcessView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import androidx.recyclerview.widget.RecyclerView

class ColorListAdapter : BaseQuickAdapter<ColorInfo, BaseViewHolder>(R.layout.item_color_list, mutableListOf()) {


    /**
     * Filled only as rows are bound, so it holds just the colors whose rows have been shown so
     * far.
     */
    @JvmField
    val colorsByNumber = SparseArray<ColorInfo>()

    override fun convert(holder: BaseViewHolder, item: ColorInfo) {
        val colorInfo = item as ColorInfo
        this.colorsByNumber.put(colorInfo.number, colorInfo)
        val colorIndexView = holder.getView<PaintProcessView>(R.id.color_position_icon)
        // The selected color is drawn at full size and all others are shrunk to 90%.
        if (colorInfo.isSelected) {
            colorIndexView.scaleX = 1.0f
            colorIndexView.scaleY = 1.0f
        } else {
            colorIndexView.scaleX = 0.9f
            colorIndexView.scaleY = 0.9f
        }
        // The label is number + 1, so number 0 shows as 1.
        colorIndexView.updateProgress(
            colorInfo.number + 1, colorInfo.isSelected,
            colorInfo.totalCount, colorInfo.finishedCount, colorInfo.color!!) {
            // Once every region of this color is filled, its item is updated on the list
            if (colorInfo.finishedCount >= colorInfo.totalCount) {
                val adapterPos = if (this@ColorListAdapter.data.isNotEmpty())
                    this@ColorListAdapter.data.indexOf(colorInfo) else -1
                // Checking against itemCount means an item that is no longer in the list posts
                // nothing.
                if (adapterPos != -1 && adapterPos < (this@ColorListAdapter.itemCount)) {

                    val rvRef =
                        this@ColorListAdapter.recyclerView

                    // Posting defers the work to a later turn of the UI thread instead of running
                    // it inside the bind.
                    rvRef.post(androidx.profileinstaller.b_2(this@ColorListAdapter, adapterPos, colorInfo, 1))
                }
            }
        }
    }

    val colors: MutableList<ColorInfo>
        get() = data

    fun setData(list: List<ColorInfo>) = setList(list)

    var onItemClick: OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }

    var onLongClick: OnItemLongClickListener? = null
        set(value) {
            field = value
            setOnItemLongClickListener(value)
        }
}

/**
 * Exposes the base adapter's attached recyclerView as a function.
 */
fun ColorListAdapter.getRecyclerView(): RecyclerView = recyclerView
