/*
 * Restyles a TabLayout's custom tab views as the selection changes: the selected tab's title gets
 * the selected background and text colour, and the deselected tab's title gets the unselected
 * pair. Reselecting a tab changes nothing, and tabs whose custom view has no tvTabTitle are
 * skipped.
 */
package library

import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.tabs.TabLayout
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R

class TabStyleListener(private val fragment: LibraryFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tv: ExcludeFontPaddingTextView? = tab.customView?.findViewById(R.id.tvTabTitle)
        tv?.run {
            // The fragment must be attached, since its context is required here.
            background = fragment.context!!.getDrawable(R.drawable.bg_tab_unselected)
            setTextColor(ColorResolver.getColor(fragment.context!!, R.color.tab_text_normal))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val tv: ExcludeFontPaddingTextView? = tab.customView?.findViewById(R.id.tvTabTitle)
        tv?.run {
            background = fragment.context!!.getDrawable(R.drawable.bg_tab_selected)
            setTextColor(ColorResolver.getColor(fragment.context!!, R.color.tab_text_selected))
        }

    }
}
