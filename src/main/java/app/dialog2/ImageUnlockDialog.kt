/*
 * Full-screen dialog that offers to unlock a feature or an image, either by spending diamonds or
 * by watching an ad. The companion's show functions build the dialog, set action, diamonds and
 * image, and show it; onViewCreated then maps action to mode, title and icon. The watch-ad button
 * stays disabled through a five-second countdown. Tapping either unlock button sets unlocked,
 * which stops the countdown, and passes the click to DialogEventConsumer with code 0 for diamonds
 * or 1 for the ad.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import app.databinding.ImageUnlockDialogBinding
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.jakewharton.rxbinding4.view.clicks
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ImageUnlockDialog : BaseDialogFragment() {

    lateinit var mBinding: ImageUnlockDialogBinding

    /**
     * Set by either unlock button; the countdown's takeUntil checks it on each tick and completes
     * once it is true.
     */
    var unlocked = false

    /** Whether a rewarded ad was ready when the unlock button was last checked. */
    @JvmField
    var adReady = false

    /**
     * Null until onViewCreated assigns it from action, so placement and the more-plans button only
     * see a value after the view exists.
     */
    var mode: String? = null
    @JvmField
    var action = "brush"
    /**
     * Diamond cost shown on the diamond button; it stays 20 unless showDialog sets it.
     */
    @JvmField
    var diamonds = 20
    @JvmField
    var image: ImageBean? = null

    /** The rewarded-ad placement of the action: the mode. */
    val placement: String?
        get() = mode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ImageUnlockDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        val wm = dialog?.window ?: return
        wm.setBackgroundDrawableResource(android.R.color.transparent)
        // The window is made unfocusable, dimmed at 0.8 and stretched to the full screen in both
        // directions.
        wm.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        wm.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val attr = wm.attributes
        attr.dimAmount = 0.8F
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT
        wm.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any action other than the three known strings falls into the image-unlock case, and
        // clearWaterMark yields mode watermark.
        when (action) {
            "brush" -> {
                mode = "brush"
                mBinding.tvTitle.text = context!!.resources.getString(R.string.diamond_unlock)
                mBinding.ivImage.setImageResource(R.drawable.icon_diamond_unlock_brush)
            }

            "hint" -> {
                mode = "hint"
                mBinding.tvTitle.text = context!!.resources.getString(R.string.unlock_hint)
                mBinding.ivImage.setImageResource(R.drawable.ic_luck_flag)
            }

            "clearWaterMark" -> {
                mode = "watermark"
                mBinding.tvTitle.text = context!!.resources.getString(R.string.diamond_unlock_close_watermark)
                mBinding.ivImage.setImageResource(R.drawable.icon_close_watermark)
            }

            else -> {
                mode = "unlockImage"
                mBinding.tvTitle.text = context!!.resources.getString(R.string.diamond_unlock_content)
                mBinding.ivImage.setImageResource(R.drawable.ic_iemage_unlock)
                // Only the image-unlock icon is resized, to a square whose side is the 76dp
                // dimension in pixels.
                mBinding.ivImage.layoutParams = mBinding.ivImage.layoutParams.apply {
                    width =
                        context!!.resources.getDimensionPixelSize(R.dimen.values_dp_76)
                    height = width
                }
            }
        }

        //关闭按钮
        mBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            dismiss()
        }

        //更多方案
        mBinding.tvMorePlans.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            SubscriptionDialogFragment.show(requireActivity(), mode)
        }

        mBinding.tvDiamond.text = diamonds.toString()

        //钻石按钮
        mBinding.llDiamond.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            unlocked = true
            // Code 0 marks the diamond path; the watch-ad button below passes code 1.
            DialogEventConsumer(this, 0).accept(it)
        }

        // Disabled until the countdown reaches zero, so the ad button cannot be used in the first
        // five seconds.
        mBinding.llWatchAd.isEnabled = false

        //看视频按钮
        mBinding.tvCountdown.text = context!!.resources.getString(R.string.wait) + " ...5 s"
        runCatching {
            // interval emits 0 to 4 one second apart and map turns them into 4,3,2,1,0, so the
            // label goes from the initial 5 s down to 0 s. bindView disposes the stream when the
            // root view detaches, and runCatching swallows any exception thrown while setting it
            // up.
            Observable.interval(1, TimeUnit.SECONDS)
                .take(5)
                .map { 4 - it }.observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView<Long>(mBinding.root))
                .takeUntil(Predicate<Long> { unlocked })
                .subscribe {
                    mBinding.tvCountdown.text =
                        requireContext().resources.getString(R.string.wait) + " ..." + it + " s"

                    // Enables the ad button only on the last tick; if unlocked is set earlier,
                    // takeUntil ends the stream after the tick that sees it, so this line may
                    // never run.
                    if (it == 0L) {
                        mBinding.llWatchAd.isEnabled = true
                    }
                }
        }

        //观看广告解锁
        mBinding.llWatchAd.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            unlocked = true
            DialogEventConsumer(this, 1).accept(it)
        }
    }

    companion object {
        @JvmField
        val companion = this
        /**
         * Does nothing when the activity is missing, destroyed or finishing.
         */
        fun show(activity: FragmentActivity?, type: String, diamonds: Int, image: ImageBean?) {
            if (activity == null || activity.isDestroyed || activity.isFinishing) return
            showDialog(activity.supportFragmentManager, type, diamonds, image)
        }

        fun showDialog(manager: FragmentManager?, type: String, diamonds: Int, image: ImageBean?) {
            if (manager == null) return

            // The dialog is constructed on an io thread, then shown through manager on the main
            // thread.
            Observable.just(type).map {
                val dialog = ImageUnlockDialog()
                dialog.action = it
                dialog.diamonds = diamonds
                dialog.image = image
                dialog
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog -> dialog.show(manager) }
        }
    }
}
