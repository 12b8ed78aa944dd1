/*
 * Binds category names into tab views and highlights the tab whose adapter position equals the
 * selectedPosition given at construction. That tab gets the selected drawable and white text, and
 * all others get the unselected drawable and the primary text color.
 */
package app.callbacks

import android.graphics.Color
import android.widget.TextView
import appcontext.AppContextHolder
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CategoryBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class CategoryTabAdapter(private var selectedPosition: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_category_tab, null) {


    override fun convert(
        baseViewHolder: BaseViewHolder,
        item: Any
    ) {
        // Items must be CategoryBean, and the `!!` throws on a null item.
        val datum = item as CategoryBean?

        val title = baseViewHolder.getView<TextView>(R.id.bar_title)

        title.setText(datum!!.name)

        // Highlighting follows the holder's list position, not the bean, so reordering the data
        // moves the highlight to whatever bean lands there.
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            title.setBackgroundResource(R.drawable.shape_rect_indicator_selected)
            title.setTextColor(Color.WHITE)
        } else {
            title.setBackgroundResource(R.drawable.shape_rect_indicator_unselected)
            title.setTextColor(ColorResolver.getColor(AppContextHolder.getContext(), R.color.textColorPrimary))
        }
    }


}
