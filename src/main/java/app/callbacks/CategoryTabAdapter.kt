package app.callbacks

import android.graphics.Color
import android.widget.TextView
import app.common.AppContextHolder
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CategoryBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * selectedPosition is fixed at construction; only the tab at that adapter position gets the
 * selected background and white text.
 */
class CategoryTabAdapter(private var selectedPosition: Int) :
    h4.g_2(R.layout.layout_category_tab, null) {


    override fun e(
        baseViewHolder: BaseViewHolder,
        item: Any
    ) {
        val datum = item as CategoryBean?

        val title = baseViewHolder.getView<TextView>(R.id.bar_title)

        // Items must be non-null CategoryBean values; a null throws here.
        title.setText(datum!!.name)

        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            title.setBackgroundResource(R.drawable.shape_rect_indicator_selected)
            title.setTextColor(Color.WHITE)
        } else {
            title.setBackgroundResource(R.drawable.shape_rect_indicator_unselected)
            title.setTextColor(ColorResolver.getColor(AppContextHolder.getAppContext(), R.color.textColorPrimary))
        }
    }


}
