/*
 * Quick-adapter base that gives subclasses a coroutine scope on Dispatchers.Default for background
 * work tied to the adapter. The scope is cancelled when the adapter is detached from its
 * RecyclerView and is not recreated, so launches after that never run.
 */
package app.callbacks

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseLayoutAdapter<T, VH : BaseViewHolder> : BaseQuickAdapter<T, VH> {
    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Exposes the same scope object under a second name.
     */
    val adapterScope get() = scope

    constructor(
        @LayoutRes layoutResId: Int,
        data: MutableList<T>?
    ) : super(layoutResId, data)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }
}
