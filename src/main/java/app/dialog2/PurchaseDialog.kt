/*
 * Shows a full-screen purchase prompt with a price text and the stored diamond total. The close
 * icon dismisses it, and the button row dismisses it and then calls listener.onConfirm. All setup
 * happens in the constructor.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.DiamondTitleView
import appcontext.AppContextHolder
import app.core.KvStore
import app.core.getScreenHeight
import app.core.getScreenWidth
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks

class PurchaseDialog(context: Context, price: String, val listener: Listener?) :
    Dialog(context, R.style.DialogTheme) {

    interface Listener {
        fun onConfirm()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_purchase, null)
        setContentView(view)
        // A back press or a tap outside the content cancels the dialog without calling the
        // listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val priceString = view.findViewById<TextView>(R.id.tv_count)
        priceString.text = price
        view.findViewById<DiamondTitleView>(R.id.diamond)
            .setDiamondText(KvStore.getInstance().getInt("account_diamond_consume", DEFAULT_VALUE).toString())
        val preClose = view.findViewById<View>(R.id.iv_close)
        preClose.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe { dismiss() }
        val preDone = view.findViewById<View>(R.id.ll_btn)
        // Dismissal comes before onConfirm here, and taps within one second of an accepted tap are
        // dropped.
        preDone.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            dismiss()
            listener?.onConfirm()
        }
        // The window's width and height are set to the screen size reported by getScreenWidth and
        // getScreenHeight.
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        val screenHeight = getScreenHeight(AppContextHolder.getContext())
        lp.height = screenHeight
        val screenWidth = getScreenWidth(AppContextHolder.getContext())
        lp.width = screenWidth
        dialogWindow.attributes = lp
    }
}
