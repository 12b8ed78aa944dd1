/*
 * Shows a diamond price badge: the constructor reads two optional drawables from XML attributes
 * and inflates a fixed layout into this view. onFinishInflate then binds the child views, applies
 * the drawables to the root row and the icon, and hides the original count. Every setter relies on
 * that binding, and onFinishInflate runs only when the view is inflated from XML.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import color.by.number.coloring.pictures.R

class DiamondDiscountView : ConstraintLayout {
    private val iconBackground: Drawable?
    private val rootBackground: Drawable?

    private var diamondCountView: TextView? = null
    private var discountView: TextView? = null
    private var rootLayout: LinearLayout? = null
    private var icon: ImageView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, 0) {
        // Index 0 of the styleable is the icon background and index 1 is the root background;
        // either stays null when its attribute is absent.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DiamondDiscountView)
        iconBackground = typedArray.getDrawable(0)
        rootBackground = typedArray.getDrawable(1)
        typedArray.recycle()

        LayoutInflater.from(context).inflate(R.layout.layout_moon_diamond, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(R.id.icon)
        rootLayout = findViewById(R.id.rootLayout)
        diamondCountView = findViewById(R.id.diamond_count)
        discountView = findViewById(R.id.tv_discount)
        rootBackground?.let {
            rootLayout?.background = it
        }
        iconBackground?.let {
            icon?.background = it
        }

        //初始化值
        diamondCountView?.apply {
            visibility = View.GONE
            // OR-ing in the flag keeps the paint's other flags and draws the count crossed out, as
            // an original price.
            paint.flags = this.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    fun setDiamondIcon(@DrawableRes resId: Int) {
        icon!!.setImageResource(resId)
    }

    fun setDiamondRootBackground(@DrawableRes resId: Int) {
        rootLayout!!.setBackgroundResource(resId)
    }

    /**
     * Blank input, such as an empty string or only spaces, hides the count instead of showing an
     * empty struck-out line.
     */
    fun setDiamondCount(count: String) {
        diamondCountView?.run {
            if (count.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(count)
            }
        }
    }

    fun setDiamondDisCount(count: String) {
        discountView?.apply {
            if (count.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(count)
            }
        }
    }
}
