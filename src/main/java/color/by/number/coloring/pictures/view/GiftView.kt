/*
 * Gift tile that inflates an image and a text label into itself and binds them in onFinishInflate,
 * which runs only when the view is inflated from XML.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import color.by.number.coloring.pictures.R

class GiftView : ConstraintLayout {
    var rootMarginBottom: Int = 0
    private var giftImage: ImageView? = null
    var contentView: TextView? = null

    /**
     * Throws a NullPointerException if read before onFinishInflate has bound the image.
     */
    val giftView: ImageView
        get() = giftImage!!

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, 0) {
        LayoutInflater.from(context)?.run {
            inflate(R.layout.item_gift, this@GiftView)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentView = findViewById(R.id.gift_content)
        giftImage = findViewById(R.id.gift)
    }

    fun setContent(content: String?) {
        // A null content clears the label.
        contentView!!.text = content
    }
}
