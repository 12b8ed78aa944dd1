/*
 * Non-cancelable rating dialog shown at most once: show() returns early once the evaluated_score
 * flag is set, and the dialog sets that flag itself as soon as its view is created. It tracks the
 * rating bar's value in rating, closes on the close button, and hands submit clicks to a handler
 * built with this dialog and 21.
 */
package app.dialog2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import appcontext.AppContextHolder
import app.core.KvStore
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.databinding.RatingDialogBinding
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RatingDialog : BaseDialogFragment() {

    private lateinit var mBinding: RatingDialogBinding
    /**
     * Holds -1 until onViewCreated copies the bar's initial value, then follows every change of
     * the bar.
     */
    var rating = -1F

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = RatingDialogBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // The window spans the screen's width and height, centered, with a 0.8 dim and a
        // transparent background; all of this is skipped when there is no window.
        val wm = dialog?.window ?: return
        wm.setBackgroundDrawableResource(android.R.color.transparent)
        wm.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val attr = wm.attributes
        attr.dimAmount = 0.8F
        attr.width = getScreenWidth(AppContextHolder.getContext())
        attr.height = getScreenHeight(AppContextHolder.getContext())
        attr.gravity = Gravity.CENTER
        wm.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the user chooses anything, so closing the dialog still counts as evaluated
        // and show() will not open it again.
        KvStore.getInstance().putBoolean("evaluated_score", true)
        rating = mBinding.ratingBar.rating
        dialog?.setCanceledOnTouchOutside(false)
        // Back presses and outside taps do not dismiss it, so the close button is the dismissal
        // path shown here.
        isCancelable = false
        mBinding.ratingBar.setOnRatingChangeListener { _, rating ->
            this.rating = rating
        }
        mBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        // The rating decides: under 1 star a hint, under 4 the feedback dialog, else Play's review (a_2 kind 21).
        mBinding.tvSubmit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(androidx.core.view.inputmethod.a_2(this, 21))
    }

    companion object {

        /**
         * 显示五星评分对话框
         */
        fun show(activity: FragmentActivity?) {

            if (activity == null || activity.isDestroyed || activity.isFinishing) return


            if (KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) return

            val manager: FragmentManager? = activity.supportFragmentManager
            if (manager == null) return

            // The dialog is created on an io thread and shown on the main thread; the emitted
            // empty string is not used.
            Observable.just("").map {
                val dialog = RatingDialog()
                dialog
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog -> dialog.show(manager) }
        }
    }
}
