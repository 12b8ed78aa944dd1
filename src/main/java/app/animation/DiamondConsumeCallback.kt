package app.animation

import androidx.activity.result.b_2
import androidx.fragment.app.FragmentActivity
import app.core.KvStore
import app.dialog.DiamondShortageDialog
import app.dialog.DiamondUnlockDialog
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView

class DiamondConsumeCallback(
    private val integer: Int,
    private val activity: FragmentActivity,
    private val paintView: PaintView,
    private val bean: ImageBean,
    private val beans: List<ImageBean>?,
) : DiamondUnlockDialog.Listener {
    override fun onConfirm() {
        // A missing key reads as 0, so any positive price then shows the shortage dialog.
        val owned = KvStore.getInstance().getInt("account_diamond_consume", 0)
        // A balance equal to the price passes: 30 against a price of 30 goes on to the purchase.
        if (owned < integer) {
            DiamondShortageDialog.Companion.showWithCallback(
                activity.supportFragmentManager,
                paintView.context.resources.getString(2131952440),
                paintView.context.resources.getString(2131952441),
                paintView.context.resources.getString(2131952447),
                StoreOpenAction(activity)
            )
        } else {
            // mapped off the main thread, result consumed on the main thread
            ac.m_2(qb.f_2.c(bean), b_2(bean, 8))
                .h(oc.a_2.c)
                .d(pb.a_2.a())
                .f(
                    hc.c_2(
                        DiamondPaymentConsumer(paintView, integer, bean, beans),
                        vb.a_2.e,
                        vb.a_2.c
                    )
                )
        }
    }

}
