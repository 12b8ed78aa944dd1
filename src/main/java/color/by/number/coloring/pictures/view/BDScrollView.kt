/*
 * A nested scroll view that always reports itself as focused, whatever its real focus state.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet

class BDScrollView(context: Context, attrs: AttributeSet?) : androidx.core.widget.NestedScrollView(context, attrs) {

    override fun isFocused(): Boolean {
        return true
    }
}
