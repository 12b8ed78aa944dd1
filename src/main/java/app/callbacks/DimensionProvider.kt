/*
 * Function object returning the dp_215 dimension in pixels, read from the application context's
 * resources on each call.
 */
package app.callbacks

import color.by.number.coloring.pictures.R
import appcontext.AppContextHolder
object DimensionProvider : () -> Int {
    override fun invoke(): Int {
        return AppContextHolder.getContext().resources
            .getDimensionPixelSize(R.dimen.dp_215)
    }
}
