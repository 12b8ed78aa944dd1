/*
 * Returns a column width in pixels: screen width minus the common_size_24 dimension, times 1.5,
 * truncated (e.g. (1080 − 48) × 1.5 = 1548).
 */
package app.ui2

import app.core.getScreenWidth
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R

internal object ColumnWidthProvider : () -> Int {
  override fun invoke(): Int = ((getScreenWidth(AppContextHolder.getContext()) - AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.common_size_24)) * 1.5).toInt()
}
