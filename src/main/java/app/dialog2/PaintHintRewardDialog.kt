/*
 * Shows an undimmed panel near the top-left corner whose progress bar fills over a 30-second
 * countdown, then dismisses itself; a tap anywhere on it dismisses it sooner. onCreateView stores
 * the binding that onViewCreated uses to place the window, run the countdown and wire the tap.
 * show builds the fragment on the io scheduler and adds it on the main thread, tagged with the
 * class name.
 */
package app.dialog2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import databinding.PaintHintRewardDialogBinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import com.jakewharton.rxbinding4.view.clicks

class PaintHintRewardDialog : BaseDialogFragment() {
    lateinit var mBinding: PaintHintRewardDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = PaintHintRewardDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // FLAG_DIM_BEHIND is set, but the dim amount is zero, so the content behind stays
            // undarkened.
            setDimAmount(0f)
            attributes?.apply {
                gravity = Gravity.START or Gravity.TOP
                windowAnimations = R.style.DelAnimation
                // With START and TOP gravity, x and y are pixel offsets from the top-left corner.
                x = this@PaintHintRewardDialog.context!!.resources.getDimensionPixelSize(R.dimen.x13)
                y = this@PaintHintRewardDialog.context!!.resources.getDimensionPixelSize(R.dimen.y120)
            }
        }

        lifecycleScope.launchWhenCreated {
            val total = 30
            flow {
                // Counts down from total to 0, one step per second
                var i = total
                // Emits total + 1 values, from 30 down to 0, then waits one more second, so the
                // flow completes about 31 seconds after it starts.
                while (i >= 0) {
                    emit(i)
                    delay(1000)
                    i--
                }
            }.flowOn(Dispatchers.IO)
                .onEach { remaining ->
                    val progress = ((total - remaining).toFloat() / total)
                    val bigDecimal = BigDecimal(progress.toDouble())
                    // Rounds half up to two places: remaining 29 gives 1/30 ≈ 0.0333, which
                    // becomes 0.03.
                    val scaledValue = bigDecimal.setScale(2, RoundingMode.HALF_UP)
                    val finalProgress = scaledValue.toFloat()
                    mBinding.progressBar.setProgress(finalProgress)
                }
                .onCompletion { cause ->
                    LogUtils.log(Log.VERBOSE, "InactivityTimer", "onCompletion $cause s")
                    mBinding.progressBar.animator?.cancel()
                    // Allowing state loss lets the dismissal proceed even after the host's state
                    // has been saved.
                    dismissAllowingStateLoss()
                }
                .collect { }
        }

        mBinding.root.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { dismissAllowingStateLoss() }
    }

    companion object {
        @JvmField
        val companion = this
        fun show(manager: FragmentManager) {
            Observable.just(manager).map {
                PaintHintRewardDialog()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { it.showDialog(manager, PaintHintRewardDialog::class.java.simpleName) }
        }

    }
}
