package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import color.by.number.coloring.pictures.R

/** Views of layout view_title (a page's title bar) that the callers use. */
class ViewTitleBinding(
    @JvmField val root: View,
    @JvmField val ivBack: ImageView,
    @JvmField val tvTitle: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ViewTitleBinding =
            ViewTitleBinding(view, view.findViewById(R.id.iv_back), view.findViewById(R.id.tv_title))
    }
}
