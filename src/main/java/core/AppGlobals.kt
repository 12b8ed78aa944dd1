package core

import android.app.Application
import color.by.number.coloring.pictures.ColorPaintApplication

/** The running application, for code that has no context of its own. */
object AppGlobals {
    @JvmStatic
    val application: Application
        get() = ColorPaintApplication.instance
}
