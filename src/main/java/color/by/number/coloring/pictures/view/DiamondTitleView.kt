/*
 * Inflates a diamond-balance row into itself and turns clicks into a throttled stream. setClick
 * switches between a buy icon with the view enabled and an owned icon with it disabled.
 * setDiamondText writes into the inner DiamondTextView, but that view's own attach and event
 * handling later overwrite the text with the stored balance.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import color.by.number.coloring.pictures.R
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks

class DiamondTitleView(context: Context, attributeSet: AttributeSet?) : LinearLayoutCompat(context, attributeSet) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var pageFrom: String = ""

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.item_diamod_title, this)
        // Only the first click on this view in each one-second window passes; it opens the store
        // (a_2 kind 17).
        this.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 17))
    }

    //根据是否可点击切换可购买或已拥有的图标
    fun setClick(clickable: Boolean) {
        findViewById<ImageView>(R.id.diamond_type).apply {
            if (clickable) {
                setImageResource(R.drawable.icon_callo_beauty_add)
            } else {
                setImageResource(R.drawable.icon_market_own)
            }
        }
        // A disabled view does not perform clicks, so the click stream stays silent while the
        // owned icon shows.
        isEnabled = clickable
    }

    fun setDiamondText(text: String) {
        findViewById<DiamondTextView>(R.id.tv_title_gold).text = text
    }
}
