/*
 * Binds the store's novice gift row. Two diamond tiles get hard-coded images and counts. The price
 * comes from the catalog entry "novice_gifts_1" when it exists, and from fixed fallback text when
 * it does not. A click anywhere on the row goes to ActionConsumer.KIND_0, throttled to the first
 * click per second.
 */
package app.dispatch2

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding4.view.clicks
import product.ProductCatalog
import java.util.concurrent.TimeUnit

class NoviceProvider : BaseItemProvider<String>() {
    override val layoutId: Int
        get() = R.layout.store_item_provider_novice

    override val itemViewType: Int
        get() = ITEM_NOVICE

    override fun convert(helper: BaseViewHolder, item: String) {
        // The original price is shown struck through
        val paint = helper.getView<TextView>(R.id.tv_discount_novice_1).getPaint()
        // OR-ing in the flag keeps the paint's other flags. The strike-through stays on this
        // TextView across rebinds.
        paint.setFlags(paint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        val itemView1 = helper.getView<View>(R.id.item_diamond1)
        (itemView1.findViewById(R.id.item_img) as ImageView).setImageResource(R.mipmap.diamond_single_ic)
        (itemView1.findViewById(R.id.tv_bottom_1) as TextView).setText("20")

        val itemView2 = helper.getView<View>(R.id.item_diamond2)
        (itemView2.findViewById(R.id.item_img) as ImageView).setImageResource(R.mipmap.diamond_double_ic)
        (itemView2.findViewById(R.id.tv_bottom_1) as TextView).setText("1600")

        val budleBean = ProductCatalog.allProducts.get("novice_gifts_1")
        if (budleBean != null) {
            helper.setText(R.id.tv_money, budleBean.price)
            // The scaled text replaces the struck-through label only when it is non-empty.
            // Otherwise the label keeps whatever text it already has.
            val discount = budleBean.scaledPrice(4.0)
            if (discount.length > 0) {
                helper.setText(R.id.tv_discount_novice_1, discount)
            }
        } else {
            // With no catalog entry, both labels get fixed values, and the discount line is read
            // from a string resource.
            helper.setText(R.id.tv_money, "$2.99")
            val discount = AppContextHolder.getContext().getResources()
                .getString(R.string.product_price_disscount_tips_tmp)
            helper.setText(R.id.tv_discount_novice_1, discount)
        }

        // Each bind adds a new click subscription on the row view.
        helper.itemView.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionConsumer.KIND_0)
    }

}
