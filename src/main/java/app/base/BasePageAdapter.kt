package app.base

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Base of the app's pager adapters: one page per item of a list that is replaced through the differ, which works out
 * the pages that changed.
 */
abstract class BasePageAdapter<T : Any, K>(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val differ: AsyncListDiffer<T>? = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
        }).build()
    )

    /** A copy of the current pages' items. */
    fun getMutablePageList(): MutableList<T?> = differ?.currentList?.toMutableList<T?>() ?: mutableListOf()

    override fun getItemCount(): Int = differ?.currentList?.size ?: 0
}
