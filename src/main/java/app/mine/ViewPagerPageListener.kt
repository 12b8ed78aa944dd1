package app.mine

import androidx.viewpager.widget.ViewPager

/**
 * Forwards pager callbacks to the indicator so it follows swipes.
 */
class ViewPagerPageListener(private val fragment: MineFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Scroll and state callbacks are dropped while indicator.navigator is null, but selection is
        // always forwarded.
        fragment.rootView.magicIndicator.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        fragment.rootView.magicIndicator.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        fragment.rootView.magicIndicator.navigator?.onPageScrollStateChanged(state)
    }
}
