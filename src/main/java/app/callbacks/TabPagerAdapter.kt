/*
 * Supplies a two-page pager in which each page is a new WorkListFragment given its position under
 * "index", either 0 or 1. Only the current page is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.mine.WorkListFragment

class TabPagerAdapter(private var context: Context, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("index", position)
        val fragment: Fragment = WorkListFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        // The page count is fixed at two, whatever the context or data.
        return 2
    }


}
