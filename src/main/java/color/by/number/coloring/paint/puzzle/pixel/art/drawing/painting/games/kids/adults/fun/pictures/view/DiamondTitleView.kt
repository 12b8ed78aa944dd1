/*
 * A horizontal row that inflates its own content and handles its own clicks through
 * DiamondTitleClickListener. Callers can set the text of the DiamondTextView inside it.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import listener.DiamondTitleClickListener

class DiamondTitleView(context: Context, attr: AttributeSet?) :
    androidx.appcompat.widget.LinearLayoutCompat(context, attr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(2131558563, this)
        setOnClickListener(DiamondTitleClickListener(this))
    }

    fun setDiamondText(text: String) {
        // The child is looked up on every call. The text set here stays only until that
        // DiamondTextView gets its next update event and overwrites it.
        findViewById<DiamondTextView>(2131362983).text = text
    }
}
