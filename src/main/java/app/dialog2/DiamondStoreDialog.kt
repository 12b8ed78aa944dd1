package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import appcontext.AppContextHolder
import app.core.getScreenWidth
import color.by.number.coloring.pictures.R
import com.jakewharton.rxbinding4.view.clicks
import product.ProductCatalog
import java.util.concurrent.TimeUnit

/**
 * Offered when the diamonds do not cover an unlock: the diamond packs to buy; a tap closes the
 * dialog and hands the pack's product id to the listener, which starts the purchase.
 */
class DiamondStoreDialog(context: Context, val listener: DiamondPurchaseListener?) :
    Dialog(context, R.style.DialogTheme) {

    interface DiamondPurchaseListener {
        fun onDiamondSelected(productId: String)
    }

    companion object {
        /** The packs and the diamonds each grants (the grants of the buying screens' onPurchase). */
        val PACKS = linkedMapOf("diamond_100" to 100, "diamond200" to 200, "diamond900" to 720)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_diamond_store, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        view.findViewById<View>(R.id.iv_close).clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe { dismiss() }
        val products = view.findViewById<LinearLayout>(R.id.ll_products)
        PACKS.forEach { (productId, diamonds) ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_diamond_store_pack, products, false) as TextView
            // The price shows once the billing catalogue has it.
            row.text = context.getString(R.string.diamond_store_pack, diamonds.toString(), ProductCatalog.getProduct(productId)?.price ?: "")
            row.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                dismiss()
                listener?.onDiamondSelected(productId)
            }
            products.addView(row)
        }
        window?.let {
            val lp = it.attributes
            lp.width = getScreenWidth(AppContextHolder.getContext())
            it.attributes = lp
        }
    }
}
