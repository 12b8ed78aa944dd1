/*
 * Returns the common_size_330 dimension in pixels, read from the resources on every call.
 */
package app.ui2

import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R

internal object ThumbnailSizeProvider : () -> Int {
  override fun invoke(): Int {
      return AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.common_size_330)
  }
}
