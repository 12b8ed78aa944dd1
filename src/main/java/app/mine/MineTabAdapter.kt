/*
 * Supplies the MagicIndicator navigator with one title view per entry in the fragment's tabTitles,
 * plus a rounded line indicator. Each title view inflates tab_title_mine, hands its count TextView
 * back to the fragment, recolours itself on selection and switches the fragment's ViewPager when
 * clicked. State is shared through MineFragment: titles, colours and rootView are read from it,
 * and coloringCountView and finishedCountView are written to it so the fragment can fill in counts
 * after the navigator builds the titles.
 */
package app.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.paint.EventTracker
import color.by.number.coloring.pictures.R
import androidx.core.content.ContextCompat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 自定义 Indicator + Tabs 适配器
 */
class MineTabAdapter(private val outer: MineFragment) : CommonNavigatorAdapter() {
    /**
     * The tab count follows tabTitles; getTitleView uses the same index into that list.
     */
    override fun getCount(): Int {
        return outer.tabTitles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // Inflated without a parent; setContentView below attaches it to the title view.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.tab_title_mine, null)
        val titleName = customLayout.findViewById<TextView>(R.id.title_name)
        val countView = customLayout.findViewById<TextView>(R.id.count_view)
        // Index 0 registers its count view as coloringCountView, and every other index, for
        // example 1, writes finishedCountView, so with more than two tabs only the last tab's view
        // is kept there.
        if (index == 0) {
            outer.coloringCountView = countView
        } else {
            outer.finishedCountView = countView
        }

        commonPagerTitleView.setContentView(customLayout)
        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Selected state uses the selectedTitleColor colour and logs the selection under the tab's
            // title.
            override fun onSelected(index: Int, totalCount: Int) {
                titleName.setTextColor(outer.selectedTitleColor.value.toInt())
                countView.setTextColor(outer.selectedTitleColor.value.toInt())

                titleName.text = outer.tabTitles[index]
                // Creates EventTracker.instance on first use while it is still null, then logs the
                // selected tab's title under the mine_image_tab_select key.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logStringValue("mine_image_tab_select", outer.tabTitles[index])
            }

            // Deselected state uses the unselectedTitleColor colour and logs nothing.
            override fun onDeselected(index: Int, totalCount: Int) {
                titleName.setTextColor(outer.unselectedTitleColor.value.toInt())
                countView.setTextColor(outer.unselectedTitleColor.value.toInt())

                titleName.text = outer.tabTitles[index]
            }

            // Scroll-progress callbacks are left empty, so colours change only on full selection
            // or deselection and not partway through a swipe.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }
        })

        // A click shows this tab's page.
        commonPagerTitleView.setOnClickListener { outer.rootView.viewPager.currentItem = index }

        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
        linePagerIndicator.setEndInterpolator(DecelerateInterpolator(1.6f))
        // MODE_EXACTLY keeps the line at the fixed width set below instead of matching the title's
        // width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
        // Sizes are dp multiplied by display density: at density 3.0 the line is 12 px high and
        // 120 px wide, with a 6 px corner radius.
        linePagerIndicator.setLineHeight((context.resources.displayMetrics.density * 4f))
        linePagerIndicator.setLineWidth((context.resources.displayMetrics.density * 40f))
        linePagerIndicator.setColors(ContextCompat.getColor(outer.context!!, R.color.primary))
        linePagerIndicator.setRoundRadius((context.resources.displayMetrics.density * 2f))

        return linePagerIndicator
    }
}
