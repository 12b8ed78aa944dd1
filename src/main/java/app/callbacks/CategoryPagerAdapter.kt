/*
 * Supplies the category pages of a fragment-hosted pager. The constructor hands the category list
 * to the base adapter's differ, and each page position is turned into a fragment built from the
 * bean at that position. An entry whose key equals "BON" gets a BonusFragment with empty
 * arguments. Every other entry gets a CategoryFragment that carries the bean as a serializable
 * "categoryBean" argument.
 */
package app.callbacks

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import app.base.BasePageAdapter
import color.by.number.coloring.pictures.bean.CategoryBean
import library.BonusFragment
import library.CategoryFragment

class CategoryPagerAdapter(
    fragment: Fragment,
    categoryBeans: ArrayList<CategoryBean>
) :
    BasePageAdapter<CategoryBean, java.lang.Boolean>(fragment) {
    companion object CategoryDiffCallback {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CategoryBean>() {
            override fun areItemsTheSame(
                oldItem: CategoryBean,
                newItem: CategoryBean
            ): Boolean {
                // Two beans count as the same item when their hash codes match, so the differ's
                // identity check rests on hashCode.
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areContentsTheSame(
                oldItem: CategoryBean,
                newItem: CategoryBean
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    init {
        val oldData = getMutablePageList()
        // The list is submitted only when its size differs or the current list lacks one of the
        // new beans; for example, the same three beans in another order are not resubmitted.
        if (!oldData.containsAll(categoryBeans) || oldData.size != categoryBeans.size) {
            differ?.submitList(categoryBeans, null)
        }
    }

    override fun createFragment(position: Int): Fragment {
        // The `!!` throws if the page list holds null at this position.
        val bean: CategoryBean = getMutablePageList()[position]!!
        return if (TextUtils.equals(bean.key, "BON")) {
            val bundle = Bundle()
            val fragment: Fragment = BonusFragment()
            fragment.arguments = bundle
            fragment
        } else {
            val bundle = Bundle()
            bundle.putSerializable("categoryBean", bean)
            val fragment: Fragment = CategoryFragment()
            fragment.arguments = bundle
            fragment
        }
    }


}
