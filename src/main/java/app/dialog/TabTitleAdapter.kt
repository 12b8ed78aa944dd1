/*
 * Builds the tab titles for a MagicIndicator navigator. There is one title view per entry in
 * titles, and each is an inflated layout holding an icon and a label. A per-view listener restyles
 * the title when it is selected or deselected. On selecting a tab other than the activity's
 * currentTab, it logs a home_tab_click source, and it always stores the new currentTab. Clicks go
 * to a ClickDispatcher bound to the indicator and index. Tab 1 is wrapped in a red-dot badge until
 * the stored explore flag for AdSettings2.today() is true. No indicator is drawn.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.ClickDispatcher
import app.core.AdSettings2
import app.core.KvStore
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.main.MainActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class TabTitleAdapter(
    private val titles: Array<String>, private val activity: MainActivity, private val indicator: MagicIndicator
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // The navigator asks for views at indices 0 to titles.size - 1, so titles fixes the tab
        // count.
        return titles.size
    }
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        
        val colorTransitionPagerTitleView = CommonPagerTitleView(context)
        // Starts as the plain view. It is replaced by the badge wrapper when tab 1 needs a dot,
        // and whichever view is set is returned.
        var titleView: IPagerTitleView = colorTransitionPagerTitleView
        
        // The layout is inflated without a parent and attached through setContentView below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_tab_title, null)
        val icon = contentView.findViewById<View>(R.id.icon) as ImageView
        val indexText = contentView.findViewById<View>(R.id.index_text) as TextView
        indexText.text = titles[index]
        colorTransitionPagerTitleView.setContentView(contentView)
        
        colorTransitionPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // 未选中
            override fun onDeselected(pos: Int, totalCount: Int) {
                indexText.setTextColor(ColorResolver.getColor(activity, R.color.colorPlaceholderDarkGray))
                // pos indexes the activity's icon arrays, so each array needs at least as many
                // entries as titles.
                icon.setImageResource(activity.tabIconsUnselected[pos])
                contentView.setBackgroundColor(ColorResolver.getColor(activity, R.color.value_050001))
            }
            // 选中
            override fun onSelected(pos: Int, totalCount: Int) {
                indexText.setTextColor(ColorResolver.getColor(activity, R.color.black))
                icon.setImageResource(activity.tabIconsSelected[pos])
                contentView.setBackgroundColor(ColorResolver.getColor(activity, R.color.value_CCCCCC))
                // 切换到新 tab 时上报来源
                if (activity.currentTab != pos) {
                    // Positions 0 to 3 map to the puzzle, free, explore and me source strings. Any
                    // other position, for example 4, falls back to the puzzle string.
                    val from = when (pos) {
                        0 -> activity.resources.getString(R.string.from_puzzle)
                        1 -> activity.resources.getString(R.string.from_free)
                        2 -> activity.resources.getString(R.string.from_explore)
                        3 -> activity.resources.getString(R.string.from_me)
                        else -> activity.resources.getString(R.string.from_puzzle)
                    }
                    if (EventTracker.instance == null) {
                        EventTracker.instance = EventTracker()
                    }
                    EventTracker.instance?.logEvent("home_tab_click", Bundle().apply {
                        putString("source", from)
                    })
                }
                activity.currentTab = pos
            }
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
        })
        // Each title gets its own dispatcher carrying its index, the indicator and the activity.
        colorTransitionPagerTitleView.setOnClickListener(ClickDispatcher(indicator, index, activity))


        // The key embeds the value returned by AdSettings2.today(), so the flag is stored
        // separately for each returned value. A missing key reads as false.
        val exploreSyncStr = "explore_new_" + AdSettings2.today()

        val show = KvStore.getInstance().getBooleanOrDefault(exploreSyncStr, false)

        LogUtils.log(Log.WARN , "----44",  "当前index  = " + index + " show = " + show)
        // Only index 1 gets a badge, and only while the flag is false. For example, index 1 with
        // no stored key shows the dot, and index 0 never does.
        if (index == 1 && !show) {
            // 小红点
            val badgePagerTitleView = BadgePagerTitleView(context)
            badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView)
            // The dot sits the negated dp_5 size from the content's right edge and dp_2 below the
            // content's top.
            badgePagerTitleView.setXBadgeRule(
                BadgeRule(BadgeAnchor.CONTENT_RIGHT, -activity.resources.getDimensionPixelSize(R.dimen.dp_5))
            )
            badgePagerTitleView.setYBadgeRule(
                BadgeRule(BadgeAnchor.CONTENT_TOP, activity.resources.getDimensionPixelSize(R.dimen.dp_2))
            )
            // With auto-cancel on, the badge view hides the dot when this tab is selected. The
            // stored flag is not changed here.
            badgePagerTitleView.setAutoCancelBadge(true)
            val badgeView = ImageView(context)
            badgePagerTitleView.setBadgeView(badgeView)

            badgeView.setImageResource(R.drawable.bg_reddot)

            val width: Int = activity.resources.getDimensionPixelSize(R.dimen.dp_9)

            // The dot is square, with dp_9 pixels on each side.
            val params = FrameLayout.LayoutParams(width, width)
            badgeView.setLayoutParams(params)

            LogUtils.log(Log.WARN , "----44",  "设置小红点")
            titleView = badgePagerTitleView
        }

        return titleView
    }
    override fun getIndicator(context: Context): IPagerIndicator? {
        // Null means the navigator draws no indicator, so only the title restyling shows the
        // selection.
        return null
    }
}
