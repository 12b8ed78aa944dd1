/*
 * Resolves row view types and layouts through multiTypeDelegate, which must be assigned before the
 * adapter binds any data. getDefItemViewType asks the delegate for the type at a position, and
 * onCreateDefViewHolder maps that type to a layout id and inflates it. A Default-dispatcher scope
 * for subclasses is cancelled on detach.
 */
package app.callbacks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemTypeMapper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

// Supports multiple view types through delegate-based type resolution.
abstract class BaseMultiTypeAdapter<T, VH : BaseViewHolder> :
    BaseQuickAdapter<T, VH>(0, null) {
    /**
     * When this is null, both type lookup and holder creation throw IllegalStateException.
     */
    var multiTypeDelegate: ItemTypeMapper<T>? = null
    val scope = CoroutineScope(Dispatchers.Default)

    override fun getDefItemViewType(position: Int): Int =
        multiTypeDelegate?.viewType(data, position)
            ?: error("Please use setMultiTypeDelegate first!")

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        // A type with no registered layout yields null and throws here.
        val layoutResId = multiTypeDelegate?.layoutIds?.get(viewType)
            ?: error("Please use setMultiTypeDelegate first!")
        // A layout id of 0 is rejected with IllegalArgumentException.
        layoutResId.takeIf { it != 0 } ?: run {
            val name =
                ("ViewType: " + viewType) + " found layoutResId，please use registerItemType() first!"
            throw IllegalArgumentException(name)
        }
        return createBaseViewHolder(parent, layoutResId)
    }
}
