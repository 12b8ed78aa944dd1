package app.callbacks

import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.bean.ImageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Base of the picture lists: one layout per item type (addItemType), the type of each position from
 * getDefItemViewType, and a scope for the cells' loading, cancelled on detach like BaseLayoutAdapter's.
 */
abstract class BaseListAdapter @JvmOverloads constructor(data: MutableList<ImageBean>? = null) :
    BaseQuickAdapter<ImageBean, BaseViewHolder>(0, data) {
    private val layouts = SparseIntArray()

    val scope = CoroutineScope(Dispatchers.Default)

    fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    /** An item's own type (ImageBean.itemType), as BRVAH's multi-item adapter gives it. */
    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, layouts.get(viewType))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }
}
