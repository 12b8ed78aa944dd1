/*
 * A compound view that shows an icon, a count text and an optional struck-through original count.
 * Two drawables are read from the styled attributes at construction and held until
 * onFinishInflate. That method finds the child views, applies the drawables as backgrounds and
 * hides the original count. After that, the setters change the children, and setOriginDiamondCount
 * is the only shown way to make the original count visible again.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R

class DiamondDiscountView(context: Context, attr: AttributeSet?) :
    androidx.constraintlayout.widget.ConstraintLayout(context, attr, 0, 0) {
    /**
     * Read in init and applied to the child views only in onFinishInflate.
     */
    private val rootBackground: Drawable?
    private val iconBackground: Drawable?
    var diamondCountView: androidx.appcompat.widget.AppCompatTextView? = null
    var originCountView: androidx.appcompat.widget.AppCompatTextView? = null
    var icon: ImageView? = null
    var root: LinearLayout? = null

    init {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.DiamondDiscountView)
        // Index 0 of the styleable goes to the icon and index 1 to the root. Either may be null
        // when its attribute is unset, and then that background is left as the layout gave it.
        iconBackground = typedArray.getDrawable(0)
        rootBackground = typedArray.getDrawable(1)
        // The typed array must be recycled after its last read.
        typedArray.recycle()
        // Passing this as the parent attaches the inflated content directly under this view.
        LayoutInflater.from(context).inflate(2131558742, this)
    }

    /**
     * The child lookups happen only here, which runs when this view is itself inflated from XML.
     * Until then the child fields stay null, and setters that use !! throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(R.id.icon)
        root = findViewById(R.id.root)
        diamondCountView = findViewById(R.id.diamond_count)
        originCountView = findViewById(R.id.origin_diamond_count)
        rootBackground?.let {
            root?.background = it
        }
        iconBackground?.let {
            icon?.background = it
        }
        originCountView?.let {
            it.visibility = GONE
            // Strike-through is added to the existing paint flags rather than
            // replacing them.
            it.paint.flags = it.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    fun setDiamondIcon(@DrawableRes res: Int) {
        icon!!.setImageResource(res)
    }

    fun setDiamondDisCount(count: String) {
        diamondCountView!!.text = count
    }

    fun setOriginDiamondCount(count: String) {
        originCountView?.apply {
            visibility = VISIBLE
            text = count
        }
    }

    fun setDiamondRootBackground(@DrawableRes res: Int) {
        root!!.setBackgroundResource(res)
    }
}
