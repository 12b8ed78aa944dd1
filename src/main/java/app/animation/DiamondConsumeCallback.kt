/*
 * Handles confirmation of a diamond-priced unlock by checking the stored diamond balance against
 * the price. If the balance falls short, it opens a dialog whose button launches the store.
 * Otherwise it maps the picture through b_2 on an IO thread and hands the result to
 * UnlockSuccessConsumer on the main thread, together with the cost and the list.
 */
package app.animation

import androidx.activity.result.b_2
import androidx.fragment.app.FragmentActivity
import app.core.KvStore
import app.dialog2.CommonStringDialog
import app.dialog2.ImageDialog2
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable

class DiamondConsumeCallback(
    private val integer: Int,
    private val activity: FragmentActivity,
    private val paintView: PaintView,
    private val bean: ImageBean,
    private val beans: List<ImageBean>?,
) : ImageDialog2.Listener {
    override fun onConfirm() {
        // The balance is read fresh at each confirm and defaults to 0 when nothing is stored.
        val owned = KvStore.getInstance().getInt("account_diamond_consume", 0)
        // A balance equal to the price is enough: with a price of 30, a balance of 20 shows the
        // shortage dialog, while a balance of 30 goes ahead.
        if (owned < integer) {
            // The dialog's action is StoreOpenAction, so pressing it opens the store screen from
            // this activity.
            CommonStringDialog.Companion.showWithCallback(
                activity.supportFragmentManager,
                paintView.context.resources.getString(R.string.diamond_shortage_title),
                paintView.context.resources.getString(R.string.diamond_shortage_content),
                paintView.context.resources.getString(R.string.go_to_store),
                StoreOpenAction(activity)
            )
        } else {
            // mapped off the main thread, result consumed on the main thread
            Flowable.just(bean).map(b_2(bean, 8))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        UnlockSuccessConsumer(paintView, integer, bean, beans.orEmpty()),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION
                )
        }
    }

}
