/*
 * Binds one store product card per StoreProductBean. isDiamond picks one of two color and
 * background sets, and also which click consumer the throttled buy button feeds. The other fields
 * drive the count text, a struck-through discount label, an optional extra-rate badge and the
 * price. Prices are read from ProductCatalog by product id, with the bean's own price as the
 * fallback.
 */
package app.dispatch2

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import app.callbacks2.MultiActionConsumer
import app.ui2.EventConsumer
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.StoreProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding4.view.clicks
import product.ProductCatalog
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ProductAdapter(list: ArrayList<StoreProductBean>) :
    BaseQuickAdapter<StoreProductBean, BaseViewHolder>(R.layout.item_store_1, list) {
    /**
     * Every view touched in one branch is also set in the other, because a recycled holder keeps
     * the state left by a previous bean.
     */
    override fun convert(holder: BaseViewHolder, item: StoreProductBean) {
        val tag: StoreProductBean = item
        if (tag.isDiamond) {
            holder.setBackgroundResource(R.id.itemlayout, R.drawable.icon_store_tag_1)
                .setBackgroundResource(R.id.logo, R.drawable.diamond_bg)
                .setImageResource(R.id.item_img, R.mipmap.diamond_double_ic)
                .setTextColorRes(R.id.price1, R.color.white)
                .setTextColorRes(R.id.tv_bottom_1, R.color.white)
                .setBackgroundResource(R.id.buy, R.drawable.store_button_bg_2)
                .setTextColorRes(R.id.discount_tag, R.color.black_skin)
            // Clicks pass through only the first per second. Diamond cards go to
            // MultiActionConsumer and other cards to EventConsumer, each given the bean and 1.
            holder.getView<View>(R.id.buy).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(MultiActionConsumer(item, 1))
        } else {
            holder.setBackgroundResource(R.id.itemlayout, R.drawable.icon_store_tip_bg)
                .setBackgroundResource(R.id.logo, R.drawable.icon_store_img_bg_tips)
                .setImageResource(R.id.item_img, R.mipmap.diamond_single_ic)
                .setTextColorRes(R.id.price1, R.color.black)
                .setTextColorRes(R.id.tv_bottom_1, R.color.black)
                .setBackgroundResource(R.id.buy, R.drawable.store_button_bg_tip)
                .setTextColorRes(R.id.discount_tag, R.color.store_dis_tip_color)
            holder.getView<View>(R.id.buy).clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                    EventConsumer(
                        item,
                        1
                    )
                )
        }
        holder.setText(R.id.tv_bottom_1, tag.realCount.toString() + "")
        // A zero or negative discount hides the tag. Otherwise the tag is made visible again and
        // drawn struck through, so a discount of 600 shows as a crossed-out "600".
        if (tag.discount <= 0) {
            holder.setGone(R.id.discount_tag, true)
        } else {
            val item2: TextView = holder.getView<TextView>(R.id.discount_tag)
            item2.setVisibility(View.VISIBLE)
            item2.setText(tag.discount.toString() + "")
            item2.getPaint()
                .setFlags(item2.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        }

        // A blank additionalRate hides both the rate text and its container.
        if (tag.additionalRate.isBlank()) {
            holder.setGone(R.id.additionalRate, true)
            holder.setGone(R.id.itemlayout2, true)
        } else {
            holder.setGone(R.id.additionalRate, false)
                .setText(R.id.additionalRate, tag.additionalRate)
            holder.setGone(R.id.itemlayout2, false)
        }

        // A blank productId shows the gift tag in place of a price.
        if (tag.productId.isBlank()) {
            holder.setGone(R.id.price1, true)
            holder.setGone(R.id.discount_tag_gift, false)
        } else {
            holder.setGone(R.id.price1, false)
            holder.setGone(R.id.discount_tag_gift, true)
            val pi = ProductCatalog.allProducts
                .get(tag.productId)
            // Falls back to the bean's own price when the catalog has none
            var price = pi?.price ?: ""
            // For example, with no catalog price and a bean price of 0.99f, the text becomes
            // "$0.99".
            if (price.isBlank()) price = "$" + tag.price
            val price1: TextView = holder.getView<TextView>(R.id.price1)
            price1.setText(price)
            // Removes any compound drawables left on the price view.
            price1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
