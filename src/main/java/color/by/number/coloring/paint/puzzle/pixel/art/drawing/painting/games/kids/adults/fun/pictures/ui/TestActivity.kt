/*
 * Activity that shows the activity_test layout and sets up no views or listeners.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui

import android.view.View
import android.widget.RelativeLayout

import base.BaseActivity

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R

import java.util.Objects

class TestActivity : BaseActivity() {
    override fun inflateContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_test, null, false)
        // A null inflate result throws NullPointerException with the message "rootView".
        Objects.requireNonNull(view, "rootView")
        // The layout's root element must be a RelativeLayout, or this cast throws.
        return view as RelativeLayout
    }

    override fun initView() {

    }

    override fun initListeners() {

    }
}
