package adapter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.achievement.AchievementPageFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The achievement list: one row per kind, a pager of its levels (AchievementPageFragment), opened at
 * the kind's selectedItem. Every level shows the kind's progress (achievementBean, 0 before its
 * first step).
 */
class AchievementAdapter(list: List<AchievementData>, private val fragmentManager: FragmentManager) :
    BaseQuickAdapter<AchievementData, BaseViewHolder>(R.layout.item_achievement, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: AchievementData) {
        val pager = holder.getView<ViewPager>(R.id.view_pager)
        // The pages are fragments held in the pager, so each row's pager needs its own view id.
        if (pager.id == R.id.view_pager) {
            pager.id = View.generateViewId()
        }
        pager.adapter = PageAdapter(fragmentManager, item, pager)
        pager.currentItem = item.selectedItem
    }

    class PageAdapter(
        fragmentManager: FragmentManager,
        private val data: AchievementData,
        private val pager: ViewPager
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = data.pageList.size

        override fun getItem(position: Int): Fragment {
            val fragment = AchievementPageFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("pageBean", data.pageList[position])
                putSerializable("nextPageBean", data.pageList.getOrNull(position + 1))
                putInt("progress", data.achievementBean?.progress ?: 0)
            }
            fragment.pager = pager
            return fragment
        }
    }
}
