/*
 * Supplies an item width: screen width minus three dp_64 dimensions, halved, so 1080 px with dp_64
 * at 168 px gives (1080 − 504) / 2 = 288.
 */
package app.ui2

import appcontext.AppContextHolder
import app.core.getScreenWidth
import color.by.number.coloring.pictures.R

object HalfWidthCalculator : Function0<Int> {
    override fun invoke(): Int {
        val context = AppContextHolder.getContext()
        val screenWidth = getScreenWidth(context)
        val halfWidthFactor = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.dp_64) * 3
        return halfWidthFactor / 2
    }
}
