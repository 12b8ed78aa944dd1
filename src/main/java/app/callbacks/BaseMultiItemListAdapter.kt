/*
 * Multi-item quick-adapter base that gives subclasses a coroutine scope on Dispatchers.Default. On
 * detach from the RecyclerView, the scope is cancelled only when AbTestChecker.isEnabled() returns
 * true; otherwise its coroutines keep running.
 */
package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.abtest.AbTestChecker

abstract class BaseMultiItemListAdapter<T : MultiItemEntity, VH : BaseViewHolder>(list: MutableList<T>?) :
    BaseMultiItemQuickAdapter<T, VH>(list) {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (AbTestChecker.isEnabled()) {
            scope.cancel()
        }
    }
}
