/*
 * Shows the daily challenge reward card and fills it from today's paint count, read from KvStore
 * under "daily_paint_sum" plus formatToday of the yyyyMMdd pattern. A count of 2 or 3 shows
 * progress out of 4 with the text "x1" and pays 3 coins. A count of 4 shows the big reward, "x19",
 * and pays 57 coins. Coins are paid either by a tap on the receive view or by a
 * DailyTaskRewardEvent from EventBus. EventBus is registered in onViewCreated and unregistered in
 * onDestroyView. Both payment paths set a per-day rewarded flag and dismiss, and a sun image spins
 * for as long as the view exists.
 */
package app.dialog2

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.view.StrokeTextView
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView
import color.by.number.coloring.pictures.R
import app.core.KvStore
import app.core.formatToday
import wallet.CoinWallet
import android.animation.ValueAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import base.BaseDialogFragment
import i.DailyChallengeRewardBinding
import app.handlers.PaintLifecycleConsumer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import event.DailyTaskRewardEvent
import com.blankj.utilcode.util.LogUtils
class DailyChallengeRewardDialog : BaseDialogFragment() {
    /**
     * Set in onCreateView only after every required view is found; the isInitialized check in
     * onViewCreated guards its use.
     */
    lateinit var mBinding:DailyChallengeRewardBinding
    /**
     * Null until onViewCreated starts it; onDestroyView cancels it and strips its listeners.
     */
    var sunShineAnimator:ObjectAnimator?=null

    companion object {
        @JvmField
        val companion = this

        /**
         * The manager must be non-null, as Observable.just takes no null. The instance is built on
         * Schedulers.newThread(), and show runs on the main thread, which fragment transactions require.
         */
        fun show(manager: FragmentManager?) {
            Observable.just(manager!!)
                .map {
                    return@map DailyChallengeRewardDialog()
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog ->
                    manager?.let { dialog.showDialog(it, null) }
                }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.daily_challenge_reward, null, false)
        // Bind the views; the id of the first missing one is reported
        var missingId = R.id.dlg_text_top
        // Seventeen ids are looked up. Six of them (dlg_text_top, iv_gift, title, tv_reward_hint,
        // tv_tips_top, tv_video_label) only have to exist. The other eleven go into
        // DailyChallengeRewardBinding together with the root, and any failed lookup jumps to the
        // throw.
        run {
            if (ViewBindings.findChildViewById<TextView>(view, R.id.dlg_text_top) == null) return@run
            missingId = R.id.group_reward
            val groupReward = ViewBindings.findChildViewById<Group>(view, R.id.group_reward) ?: return@run
            missingId = R.id.iv_gift
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_gift) == null) return@run
            missingId = R.id.reward_image
            val rewardImage = ViewBindings.findChildViewById<ImageView>(view, R.id.reward_image) ?: return@run
            missingId = R.id.iv_sun_shine
            val ivSunShine = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_sun_shine) ?: return@run
            missingId = R.id.ll_video
            val llVideo = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_video) ?: return@run
            missingId = R.id.progress_bar_daily
            val progressBar = ViewBindings.findChildViewById<RoundCornerProgressBar>(view, R.id.progress_bar_daily) ?: return@run
            missingId = R.id.title
            if (ViewBindings.findChildViewById<StrokeTextView>(view, R.id.title) == null) return@run
            missingId = R.id.tv_complete_tips
            val tvCompleteTips = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_complete_tips) ?: return@run
            missingId = R.id.tv_reward_hint
            if (ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_reward_hint) == null) return@run
            missingId = R.id.tv_receive
            val tvReceive = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_receive) ?: return@run
            missingId = R.id.reward_text
            val rewardText = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.reward_text) ?: return@run
            missingId = R.id.progress_text
            val progressText = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.progress_text) ?: return@run
            missingId = R.id.tv_tips_top
            if (ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_tips_top) == null) return@run
            missingId = R.id.tv_video_label
            if (ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_video_label) == null) return@run
            missingId = R.id.view_line_1
            val firstPlainView = ViewBindings.findChildViewById<View>(view, R.id.view_line_1) ?: return@run
            missingId = R.id.view_line_2
            val secondPlainView = ViewBindings.findChildViewById<View>(view, R.id.view_line_2) ?: return@run
            // The cast requires the layout root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown.
            val root = view as ConstraintLayout
            mBinding = DailyChallengeRewardBinding(
                root, groupReward, rewardImage, ivSunShine, llVideo, progressBar,
                tvCompleteTips, tvReceive, rewardText, progressText, firstPlainView, secondPlainView
            )
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Pairs with the register call in onViewCreated, so a dismissed card no longer receives reward
     * events. Cancelling the animator stops the endless rotation of a view that has been torn
     * down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        sunShineAnimator?.run {
            removeAllListeners()
            cancel()
        }
    }
    override fun onStart() {
        super.onStart()
        val window: Window? = this.dialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            params.dimAmount = 0.8f
            // The window fills the screen. The transparent background lets
            // the layout's own drawing show over the 0.8 dim.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registering here lets a DailyTaskRewardEvent posted while the card is on screen reach
        // showDailyCardRewardEvent on the posting thread, since @Subscribe sets no thread mode.
        EventBus.getDefault().register(this)
        if (this::mBinding.isInitialized) {
            // A missing key reads as 0. The value is read once here, and the receive tap below
            // reuses it.
            val imageId = KvStore.getInstance().getInt("daily_paint_sum"+SimpleDateFormat("yyyyMMdd").formatToday(),0)
            // Example: a count of 3 sets the progress text to "3/4", sets the bar to max 4 and
            // progress 3, shows the reward group and hides the completion tip.
            if (imageId in 2..3) {
                mBinding.rewardImage.setImageResource(R.drawable.img_reward_hint)
                mBinding.rewardText.text = "x1"
                mBinding.groupReward.visibility = View.VISIBLE
                mBinding.tvCompleteTips.visibility = View.GONE
                mBinding.progressText.text = "$imageId/4"
                mBinding.progressBar.max  = 4
                mBinding.progressBar.progress = imageId

            }else if (imageId == 4) {
                mBinding.rewardImage.setImageResource(R.mipmap.img_reward_big)
                mBinding.rewardText.text = "x19"
                mBinding.groupReward.visibility = View.GONE
                mBinding.tvCompleteTips.visibility = View.VISIBLE
            }
            // One full turn from 0 to 360 degrees every 12,000 ms, repeated without end until
            // onDestroyView cancels it.
            sunShineAnimator = ObjectAnimator.ofFloat(mBinding.ivSunShine, "rotation", 0f, 360f).setDuration(12 * 1000L).apply { repeatCount = ValueAnimator.INFINITE }
            sunShineAnimator?.start()

            // Taps on the video row go, at most one per second, to
            // PaintLifecycleConsumer.rewardCardHandler; this dialog does not close itself here.
            mBinding.llVideo.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(PaintLifecycleConsumer.rewardCardHandler)

            mBinding.tvReceive.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Uses the imageId captured when the view was created, not a fresh read. For
                    // 2–3 it calls CoinWallet.addCoins(3) and sets today's "_2" flag. For 4 it calls
                    // CoinWallet.addCoins(57) and sets today's "_4" flag. Any other count only
                    // dismisses.
                    if (imageId in 2..3) {
                        CoinWallet.addCoins(3)
                        LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 3个")
                        KvStore.getInstance().putBoolean("is_daily_challenge_rewarded_2"+SimpleDateFormat("yyyyMMdd").formatToday(), true)
                    }else if (imageId == 4) {
                        CoinWallet.addCoins(57)
                        LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 57个")
                        KvStore.getInstance().putBoolean("is_daily_challenge_rewarded_4"+SimpleDateFormat("yyyyMMdd").formatToday() , true)
                    }
                    dismissAllowingStateLoss()
                }
        }
    }
    /**
     * Unlike the receive tap, this handler reads today's count again when the event arrives. It
     * then pays the same amounts and sets the same flags. The event object is not read, so a null
     * event behaves like any other. The dismiss at the end leads to onDestroyView, which
     * unregisters this subscriber.
     */
    @Subscribe
    fun showDailyCardRewardEvent(event: DailyTaskRewardEvent?) {
        val imageId = KvStore.getInstance().getInt("daily_paint_sum"+SimpleDateFormat("yyyyMMdd").formatToday(),0)
        if (imageId in 2..3) {
            CoinWallet.addCoins(3)
            LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 3个")
            KvStore.getInstance().putBoolean("is_daily_challenge_rewarded_2"+SimpleDateFormat("yyyyMMdd").formatToday(), true)
        }else if (imageId == 4) {
            CoinWallet.addCoins(57)
            LogUtils.log(LogUtils.V, "DailyChallengeRewardDialog", "收到tips 57个")
            KvStore.getInstance().putBoolean("is_daily_challenge_rewarded_4"+SimpleDateFormat("yyyyMMdd").formatToday() , true)
        }
        dismissAllowingStateLoss()
    }
}
