package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import h4.BaseItemAdapter
import j4.ItemEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import x5.AbTestChecker

abstract class BaseMultiItemListAdapter<T : ItemEntity, VH : BaseViewHolder>(list: MutableList<T>?) :
    BaseItemAdapter<T, VH>(list) {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The scope is cancelled only when this check passes; otherwise launched work keeps
        // running after detach.
        if (AbTestChecker.isEnabled()) {
            scope.cancel()
        }
    }
}
