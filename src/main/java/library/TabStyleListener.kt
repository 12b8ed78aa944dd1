package library

import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.tabs.TabLayout
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R

/**
 * Swaps the title's background and colour between the selected and unselected looks; reselecting
 * keeps the current look.
 */
class TabStyleListener(private val fragment: LibraryFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Tabs without a custom view or tv_title stay unstyled; the fragment must be attached, or
        // context!! throws.
        val tv: ExcludeFontPaddingTextView? = tab.customView?.findViewById(R.id.tvTabTitle)
        tv?.run {
            background = fragment.context!!.getDrawable(2131231282)
            setTextColor(ColorResolver.getColor(fragment.context!!, 2131099749))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val tv: ExcludeFontPaddingTextView? = tab.customView?.findViewById(R.id.tvTabTitle)
        tv?.run {
            background = fragment.context!!.getDrawable(2131231281)
            setTextColor(ColorResolver.getColor(fragment.context!!, 2131100592))
        }

    }
}
