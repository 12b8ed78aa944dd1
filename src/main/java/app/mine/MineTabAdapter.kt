package app.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.paint.EventTracker
import color.by.number.coloring.pictures.R

/**
 * 自定义 Indicator + Tabs 适配器
 */
class MineTabAdapter(private val outer: MineFragment) : ve.a_2() {
    /**
     * The tab count follows tabTitles; c uses the same index into that list.
     */
    override fun a(): Int {
        return outer.tabTitles.size
    }

    override fun c(context: Context, index: Int): ve.d_2 {
        val commonPagerTitleView = ye.a_2(context)
        // With a null parent, layout_* attributes on the layout root are ignored when inflating.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.tab_title_mine, null)
        val titleName = customLayout.findViewById<TextView>(R.id.title_name)
        val countView = customLayout.findViewById<TextView>(R.id.count_view)
        // Index 0 binds coloringCountView and every other index binds finishedCountView, so with
        // more than two tabs the last one created wins.
        if (index == 0) {
            outer.coloringCountView = countView
        } else {
            outer.finishedCountView = countView
        }

        commonPagerTitleView.setContentView(customLayout)
        commonPagerTitleView.setOnPagerTitleChangeListener(object : ye.a_2.b_2 {
            // Selected state uses the firstTitle colour and logs the selection under the tab's
            // title.
            override fun c(index: Int) {
                titleName.setTextColor(outer.firstTitle.value.toInt())
                countView.setTextColor(outer.firstTitle.value.toInt())

                titleName.text = outer.tabTitles[index]
                // EventTracker is created here if no instance exists yet.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logEvent("mine_image_tab_select", outer.tabTitles[index])
            }

            // Deselected state uses the secondTitle colour and logs nothing.
            override fun b(index: Int) {
                titleName.setTextColor(outer.secondTitle.value.toInt())
                countView.setTextColor(outer.secondTitle.value.toInt())

                titleName.text = outer.tabTitles[index]
            }

            override fun a() {
            }

            override fun d() {
            }
        })

        // A click passes this tab's index to DetailCollectionAdapter.
        commonPagerTitleView.setOnClickListener(DetailCollectionAdapter(outer, index, 0))

        return commonPagerTitleView
    }

    override fun b(context: Context): ve.c_2 {
        val linePagerIndicator = we.a_2(context)
        linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
        linePagerIndicator.setEndInterpolator(DecelerateInterpolator(1.6f))
        linePagerIndicator.setMode(2)
        // Sizes are dp converted to pixels; at density 3.0 this gives a height of 12px, a width of
        // 120px and a radius of 6px.
        linePagerIndicator.setLineHeight((context.resources.displayMetrics.density * 4f))
        linePagerIndicator.setLineWidth((context.resources.displayMetrics.density * 40f))
        linePagerIndicator.setColors(lf.a_2.a(outer.context!!, R.color.primary))
        linePagerIndicator.setRoundRadius((context.resources.displayMetrics.density * 2f))

        return linePagerIndicator
    }
}
