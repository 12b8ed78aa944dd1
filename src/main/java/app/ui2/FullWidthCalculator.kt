package app.ui2

import appcontext.AppContextHolder
import app.core.getScreenWidth
import color.by.number.coloring.pictures.R

object FullWidthCalculator : Function0<Int> {
    override fun invoke(): Int {
        // Screen width minus the layout padding, split into two columns
        val screenWidth = getScreenWidth(AppContextHolder.getContext())
        val padding = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.size_justified_layout_padding)
        // For example, a 1080 px screen with 40 px padding gives 520.
        return (screenWidth - padding) / 2
    }
}
