/*
 * Shows a full-screen, non-cancellable dialog that announces one daily reward and, on a tap of the
 * tv_i_know view, records and credits that reward before closing. The reward's index, amount, date
 * and multiplier are stored in the fragment arguments and read back through getters. onCreateView
 * inflates the layout and builds the binding by hand. onViewCreated then wires the tap, picks the
 * image and fills the texts, and onStart sizes and dims the window. DialogLauncher.show passes the
 * fragment manager through a factory and a show consumer, both run on the main thread.
 */
package app.dialog2

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import appcontext.AppContextHolder
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.fenlazo.view.ExcludeFontPaddingTextView
import databinding.DialogDailyReceivedRewardBinding
import kotlinx.coroutines.launch
import app.core.getScreenHeight
import app.core.getScreenWidth
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding4.view.clicks

class DailyReceivedRewardDialog() : BaseDialogFragment() {
    /** The reward is kept in the arguments, so a dialog that the system recreates shows it again. */
    constructor(rewardIndex: Int, rewardAmount: Int, rewardDate: String?, multiplier: Int) : this() {
        arguments = Bundle().apply {
            putInt("rewardIndex", rewardIndex)
            putInt("rewardAmount", rewardAmount)
            putString("rewardDate", rewardDate)
            putInt("multiplier", multiplier)
        }
    }
    /**
     * Each getter calls requireArguments on every read, so it throws if the dialog was made with
     * the no-argument constructor and no arguments were set; a missing int key reads as 0.
     */
    val rewardIndex: Int get() = requireArguments().getInt("rewardIndex")
    val rewardAmount: Int get() = requireArguments().getInt("rewardAmount")
    val rewardDate: String? get() = requireArguments().getString("rewardDate")
    val multiplier: Int get() = requireArguments().getInt("multiplier")

    /**
     * Assigned only in onCreateView; onViewCreated runs after it and relies on it, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DialogDailyReceivedRewardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's own XML layout params are not applied; the window
        // size comes from onStart instead.
        val view = inflater.inflate(R.layout.dialog_daily_received_reward, null, false)
        val ivReward = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_reward)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_reward))
        val tvMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_content))
        val tvMultiplier = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_multiplier)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_multiplier))
        val tvIKnow = ViewBindings.findChildViewById<TextView>(view, R.id.tv_i_know)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_i_know))
        // Looked up only so that a layout without tv_title fails here; the binding has no field
        // for it.
        ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        val root = view as LinearLayout
        mBinding = DialogDailyReceivedRewardBinding(root, ivReward, tvMessage, tvMultiplier, tvIKnow)
        return root
    }

    override fun onStart() {
        super.onStart()
        // With no dialog or window, none of the styling below is applied.
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // FLAG_NOT_FOCUSABLE keeps the window from taking key input focus, and FLAG_DIM_BEHIND
        // enables the 0.8 dim set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val attributes = window.attributes
        attributes.dimAmount = 0.8f
        // Width and height are the full screen size, so the transparent window spans the screen
        // and the dim covers everything behind it.
        attributes.width = getScreenWidth((AppContextHolder.getContext()))
        attributes.height = getScreenHeight((AppContextHolder.getContext()))
        window.attributes = attributes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(false)
        // With both outside taps and cancelling turned off, the tap handler below is the only path
        // that dismisses the dialog.
        isCancelable = false
        // throttleFirst lets the first tap in each one-second window through and drops the rest.
        // Each tap that passes launches a coroutine in the fragment's lifecycleScope that records
        // the reward and then dismisses. A repeat recording is stopped by receiveReward's own
        // count check.
        mBinding.tvIKnow.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                lifecycleScope.launch {
                    receiveReward(this@DailyReceivedRewardDialog)
                    dismiss()
                }
            }

        // Worked cases: index 1 or 2 shows the coin image, and any index outside 0 to 3, such as 4
        // or -1, falls to the star image from mipmap.
        when (rewardIndex) {
            0 -> {
                mBinding.ivReward.setImageResource(R.drawable.img_reward_diamond)
            }
            1, 2 -> {
                mBinding.ivReward.setImageResource(R.drawable.img_reward_coin)
            }
            3 -> {
                mBinding.ivReward.setImageResource(R.drawable.img_reward_gift)
            }
            else -> {
                mBinding.ivReward.setImageResource(R.mipmap.img_reward_star)
            }
        }

        // From API 24 the message string is parsed as HTML in legacy mode. Older devices use a
        // separate plain string resource. Both take rewardAmount as the format argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val orgin = context!!.resources.getString(R.string.complete_daily_task_reward, rewardAmount)
            mBinding.tvMessage.text = Html.fromHtml(orgin, Html.FROM_HTML_MODE_LEGACY)
        } else {
            mBinding.tvMessage.text = context!!.resources.getString(R.string.complete_daily_task_reward_for_old_device, rewardAmount)
        }
        // For example, multiplier 2 displays "x2".
        mBinding.tvMultiplier.text = "x$multiplier"
    }

    companion object {

        @JvmField
        val launcher: DialogLauncher = DialogLauncher()
    }

    class DialogLauncher {

        fun show(fragmentManager: FragmentManager, rewardIndex: Int, rewardAmount: Int, rewardDate: String?, multiplier: Int) {
            // Because both subscribeOn and observeOn use the Android main-thread scheduler, the
            // factory and the consumer run on the main thread as scheduled work rather than inline
            // in show.
            Observable.just(fragmentManager).map(DailyReceivedRewardFactory(rewardIndex, rewardAmount, rewardDate, multiplier))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RewardDialogShowConsumer(fragmentManager, 1))
        }
    }
}
