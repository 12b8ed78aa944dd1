package app.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.callbacks2.MultiActionConsumer
import app.dispatch2.EventRouter
import app.core.KvStore
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import databinding.FreeTrialDialogBinding
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding4.view.clicks

class FreeTrialDialog(
    private var showArrow: Boolean = false,
) : BaseDialogFragment() {
    lateinit var mBinding: FreeTrialDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FreeTrialDialogBinding.inflate(inflater)
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            attributes = attributes.apply {
                dimAmount = 0.8f
            }
        }
        // The flag is written when the dialog is shown, not when it is dismissed, and in both
        // modes, so it is set even if the user closes the dialog at once.
        KvStore.getInstance().putBoolean("show_free_trial_expired_dialog", true)
        mBinding.ivArrow.visibility = if (showArrow) View.VISIBLE else View.GONE
        // showArrow picks the upgrade wording and shows the arrow; false shows the expired
        // wording. The upgrade tap opens the subscription page, the other starts the trial.
        if (showArrow) {
            mBinding.tvUpgrade.setText(context!!.resources.getString(R.string.free_trial_upgrade))
            mBinding.tvContent.setText(context!!.resources.getString(R.string.free_trial_upgrade_tip))
            // throttleFirst passes the first tap and drops further taps for 1 s, so dismissal runs
            // once per burst. Allowing state loss avoids an exception if state is already saved.
            mBinding.tvUpgrade.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(EventRouter(this, 18))
        } else {
            mBinding.tvUpgrade.setText(context!!.resources.getString(R.string.free_trial_expired_upgrade))
            mBinding.tvContent.setText(context!!.resources.getString(R.string.free_trial_expired_tip))
            mBinding.tvUpgrade.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(MultiActionConsumer(this, 23))
        }
    }

    companion object {
        @JvmField
        val companion = this

        @SuppressLint("CheckResult")
        fun show(manager: FragmentManager?, showArrow: Boolean) {
            // With no manager the call does nothing.
            if (manager == null) return
            // Construction runs on the subscribeOn scheduler and showDialog on the observeOn
            // scheduler. The class name is the fragment tag. The trial may end while another page
            // is in front: the dialog is added allowing state loss and shows when the page returns.
            Observable.just("").map { FreeTrialDialog(showArrow) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { it.showDialog(manager, FreeTrialDialog::class.java.simpleName) }
        }
    }
}
