/*
 * Shows the result screen for a four-piece jigsaw: start packs the piece list into the intent,
 * initData reads it back, and initView draws each piece in its own PaintView, gray while any piece
 * is unfinished. When every piece is finished, or when the screen opens without the progress
 * animation, showResult rounds each piece's outer corner and shows the watermark button to non-VIP
 * users. It then runs playEntranceAnimation, which slides the four pieces together, fades in the
 * text and reveals share and download. Animators, the timer subscription and the coroutine scope
 * are kept in fields so onDestroy can stop them. Returning from request 1001 bumps a per-day
 * sharing counter and adds a reward on the IO dispatcher.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.animation.Animator
import com.jakewharton.rxbinding4.view.clicks
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.PaintView
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import databinding.FinishedLayoutBinding
import event.ShowRateDialogEvent
import event.RemoveWatermarkEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.JigsawFinishedPresenter
import reward.RewardHelper
import storage.SpStore
import io.reactivex.rxjava3.disposables.Disposable
import util.formatNow
import com.blankj.utilcode.util.LogUtils

class JigsawFinishedActivity : BaseActivity(), CoroutineScope {

    private lateinit var binding: FinishedLayoutBinding

    /**
     * Pieces in display order; initView reads indices 0 to 3, so the list must hold at least four
     * entries.
     */
    private lateinit var imageDatas: ArrayList<ImageBean>
    private var jigsawId = ""
    private var pageFrom: Int = 4
    /**
     * True shows a progress summary while pieces remain and delays the entrance animation by one
     * second; false goes straight to the result with short animation durations.
     */
    private var showAnim = true

    private var firstUnfinished: ImageBean? = null

    /**
     * Kept in fields so onDestroy can cancel animations that are still running when the screen
     * closes.
     */
    private var animatorSet: AnimatorSet? = null
    private var titleAnimator: ObjectAnimator? = null
    private var descriptionAnimator: ObjectAnimator? = null
    /**
     * Subscription for the one-second delay before the entrance animation; onDestroy disposes it
     * if it is still active.
     */
    private var disposable: Disposable? = null

    /**
     * The activity's CoroutineScope delegates to this MainScope, so launch calls below run on a
     * job that onDestroy cancels.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Set by showResult from VIP status and cleared by the button click or a RemoveWatermarkEvent.
     */
    private var waterMaskVisible = true

    private val rewardHelper = RewardHelper(0)

    val presenter: JigsawFinishedPresenter by lazy {
        JigsawFinishedPresenter(this)
    }

    private val externalPicturesPath by lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
    }

    companion object {
        /**
         * Reads jigsawId and jigsawFrom from the first element, so the list must not be empty; the
         * list itself goes in as a Serializable extra, which initData reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, jigsawImages: ArrayList<ImageBean>, showAnim: Boolean) {
            val intent = Intent(context, JigsawFinishedActivity::class.java)
            intent.putExtra("jigsawImages", jigsawImages)
            intent.putExtra("jigsawId", jigsawImages[0].jigsawId)
            intent.putExtra("pageFrom", jigsawImages[0].jigsawFrom)
            intent.putExtra("jigsawImageShowAnim", showAnim)
            context.startActivity(intent)
        }

    }

    override fun initListener() {

    }

    /**
     * Opts this activity into EventBus, which the RemoveWatermarkEvent subscriber below relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558436, null, false)
        // missingId always holds the id of the lookup in progress, so if any findChildViewById
        // returns null the exception below names that view's resource.
        var missingId = 2131362283
        val clContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362283)
        if (clContainer != null) {
            missingId = 2131362316
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, 2131362316)
            if (ivClose != null) {
                missingId = 2131362361
                val ivRemoveWaterMask = ViewBindings.findChildViewById<ImageView>(view, 2131362361)
                if (ivRemoveWaterMask != null) {
                    missingId = 2131362729
                    val pv1 = ViewBindings.findChildViewById<PaintView>(view, 2131362729)
                    if (pv1 != null) {
                        missingId = 2131362730
                        val pv2 = ViewBindings.findChildViewById<PaintView>(view, 2131362730)
                        if (pv2 != null) {
                            missingId = 2131362731
                            val pv3 = ViewBindings.findChildViewById<PaintView>(view, 2131362731)
                            if (pv3 != null) {
                                missingId = 2131362732
                                val pv4 = ViewBindings.findChildViewById<PaintView>(view, 2131362732)
                                if (pv4 != null) {
                                    missingId = 2131362948
                                    val tvDescription = ViewBindings.findChildViewById<TextView>(view, 2131362948)
                                    if (tvDescription != null) {
                                        missingId = 2131362953
                                        val tvDownload = ViewBindings.findChildViewById<TextView>(view, 2131362953)
                                        if (tvDownload != null) {
                                            missingId = 2131362958
                                            val tvNextPage = ViewBindings.findChildViewById<TextView>(view, 2131362958)
                                            if (tvNextPage != null) {
                                                missingId = 2131362963
                                                val tvShare = ViewBindings.findChildViewById<TextView>(view, 2131362963)
                                                if (tvShare != null) {
                                                    missingId = 2131362964
                                                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131362964)
                                                    if (tvTitle != null) {
                                                        // Built only when every child view was found; the
                                                        // root is cast to ConstraintLayout, the type the
                                                        // binding takes.
                                                        binding = FinishedLayoutBinding(
                                                            view as ConstraintLayout,
                                                            clContainer,
                                                            ivClose,
                                                            ivRemoveWaterMask,
                                                            pv1,
                                                            pv2,
                                                            pv3,
                                                            pv4,
                                                            tvDescription,
                                                            tvDownload,
                                                            tvNextPage,
                                                            tvShare,
                                                            tvTitle
                                                        )
                                                        return binding.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // A missing extra leaves jigsawId empty, pageFrom 4 and showAnim true; the list cast
        // expects the extra that start puts.
        imageDatas = intent.getSerializableExtra("jigsawImages") as ArrayList<ImageBean>
        jigsawId = intent.getStringExtra("jigsawId") ?: ""
        pageFrom = intent.getIntExtra("pageFrom", 4)
        showAnim = intent.getBooleanExtra("jigsawImageShowAnim", true)
    }

    override fun initView() {
        binding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // showResult stays true when showAnim is false, so the pieces load in color; only the
        // counting branch can turn it false.
        var finishedNum = 0
        var showResult = true
        if (showAnim) {
            firstUnfinished = null
            imageDatas.forEach { bean ->
                if (bean.isFinished) {
                    finishedNum++
                } else {
                    if (firstUnfinished == null) {
                        firstUnfinished = bean
                    }
                }
            }
            // Example: four pieces with three finished gives finishedNum 3 and showResult false;
            // an empty list also gives false.
            showResult = imageDatas.isNotEmpty() && finishedNum == imageDatas.size
            if (showResult) {
                LogUtils.log(LogUtils.V, "进入到动画页面，并且全部完成")
                showResult()
            } else {
                LogUtils.log(LogUtils.V, "进入到动画页面，完成$finishedNum 幅图")
                binding.tvNextPage.visibility = View.VISIBLE
                binding.tvShare.visibility = View.GONE
                binding.tvDownload.visibility = View.GONE
                val title = resources.getString(R.string.explore_jigsaw_success_title)
                binding.tvTitle.text = title
                // With three of four pieces finished, the description is formatted with the
                // strings "3" and "4".
                val description =
                    resources.getString(R.string.explore_jigsaw_success_des, "$finishedNum", "${imageDatas.size}")
                binding.tvDescription.text = description
                // On the progress path the next-page button simply closes the screen.
                binding.tvNextPage.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                    finish()
                }
            }
        } else {
            showResult()
        }

        // isGrayState is the inverse of showResult, so pieces are gray while the jigsaw is
        // incomplete; each view reads one fixed index from 0 to 3.
        binding.pv1.load(
            imageDatas[0],
            animation = false,
            isFirstAddPalette = true,
            isGrayState = !showResult
        )
        binding.pv2.load(
            imageDatas[1],
            animation = false,
            isFirstAddPalette = true,
            isGrayState = !showResult
        )
        binding.pv3.load(
            imageDatas[2],
            animation = false,
            isFirstAddPalette = true,
            isGrayState = !showResult
        )
        binding.pv4.load(
            imageDatas[3],
            animation = false,
            isFirstAddPalette = true,
            isGrayState = !showResult
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code triggers the rate prompt, the counter and the reward.
        if (requestCode == 1001) {
            // 分享画报后给予奖励
            if (!SpStore.getInstance().prefs().getBoolean("evaluated_score", false)) {
                EventBus.getDefault()
                    .post(ShowRateDialogEvent())
            }
            // The key appends today's yyyyMMdd string to sharing_rewards, so each day starts from
            // 0; a stored 2 becomes 3.
            val currentCount = SpStore.getInstance()
                .getInt("sharing_rewards" + SimpleDateFormat("yyyyMMdd").formatNow(), 0)
            SpStore.getInstance().putInt(
                "sharing_rewards" + SimpleDateFormat("yyyyMMdd").formatNow(),
                currentCount + 1
            )
            // Runs on the IO dispatcher inside this activity's scope, so cancel() in onDestroy
            // cancels it if it has not completed.
            launch(Dispatchers.IO) {
                rewardHelper.addReward(3)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Animator.cancel also calls onAnimationEnd, which starts the text fades, so the set is
        // cancelled first and the text animators after it.
        animatorSet?.cancel()
        descriptionAnimator?.cancel()
        titleAnimator?.cancel()
        // A null disposable counts as disposed, so dispose runs only for a non-null subscription
        // that is still active.
        if (!(disposable?.isDisposed ?: true)) {
            disposable?.dispose()
        }
        // Cancels the MainScope behind coroutineContext, ending any reward coroutine still
        // running.
        cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveWatermarkEvent) {
        // Delivered on the main thread, so the view can be changed here; same effect as the local
        // remove-watermark click.
        binding.ivRemoveWaterMask.visibility = View.GONE
        waterMaskVisible = false
    }

    /**
     * Called from initView either when all pieces are finished or when showAnim is false.
     */
    fun showResult() {
        binding.tvTitle.text = resources.getString(R.string.explore_jigsaw_finished_title)
        binding.tvDescription.text = resources.getString(R.string.explore_jigsaw_finished_des)

        // Text starts transparent and the buttons hidden; playEntranceAnimation fades the text in
        // and shows share and download when the slide ends, while tvNextPage stays hidden on this
        // path.
        binding.tvTitle.alpha = 0f
        binding.tvDescription.alpha = 0f
        binding.tvNextPage.visibility = View.GONE
        binding.tvShare.visibility = View.GONE
        binding.tvDownload.visibility = View.GONE

        // Non-VIP users see the watermark button; VIP users never see it on this screen.
        if (!ColorPaintApplication.isVip) {
            waterMaskVisible = true
            binding.ivRemoveWaterMask.visibility = View.VISIBLE
        } else {
            binding.ivRemoveWaterMask.visibility = View.GONE
            waterMaskVisible = false
        }

        applyCorners(binding.pv1)
        applyCorners(binding.pv2)
        applyCorners(binding.pv3)
        applyCorners(binding.pv4)

        // 入场动画
        if (showAnim) {
            // With the progress animation on, the slide starts after a one-second timer delivered
            // on the main thread; the subscription is kept so onDestroy can dispose it if the
            // screen closes first.
            disposable = io.reactivex.rxjava3.core.Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    playEntranceAnimation(showAnim)
                }
        } else {
            // Without the progress animation the slide starts at once, using the short durations.
            playEntranceAnimation(showAnim)
        }

        binding.tvShare.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.log(LogUtils.V, "点击分享按钮")
            }

        // Hides the watermark button locally, with the same effect as a RemoveWatermarkEvent.
        binding.ivRemoveWaterMask.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                LogUtils.log(LogUtils.V, "移除水印")
                binding.ivRemoveWaterMask.visibility = View.GONE
                waterMaskVisible = false
            }

        binding.tvDownload.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                LogUtils.log(LogUtils.V, "保存拼图")
            }
    }

    /**
     * Rounds only the outer corner of each piece with radius R.dimen.r32 and leaves the other
     * three square: pv1 top-left, pv2 top-right, pv3 bottom-left, pv4 bottom-right. A view whose
     * id matches none of the four is left unchanged.
     */
    fun applyCorners(view: View) {
        val shapeAppearanceModelBuilder = ShapeAppearanceModel.builder()
        when (view.id) {
            binding.pv1.id -> {
                // setAllCorners puts the rounded treatment on every corner; the size calls after
                // it decide which corner actually curves, since a size of 0 draws a square corner.
                shapeAppearanceModelBuilder.setAllCorners(RoundedCornerTreatment())
                shapeAppearanceModelBuilder.setBottomLeftCornerSize(0f)
                shapeAppearanceModelBuilder.setBottomRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopLeftCornerSize(resources.getDimensionPixelSize(R.dimen.r32).toFloat())
                binding.pv1.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
            }

            binding.pv2.id -> {
                shapeAppearanceModelBuilder.setAllCorners(RoundedCornerTreatment())
                shapeAppearanceModelBuilder.setBottomLeftCornerSize(0f)
                shapeAppearanceModelBuilder.setBottomRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopRightCornerSize(resources.getDimensionPixelSize(R.dimen.r32).toFloat())
                shapeAppearanceModelBuilder.setTopLeftCornerSize(0f)
                binding.pv2.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
            }

            binding.pv3.id -> {
                shapeAppearanceModelBuilder.setAllCorners(RoundedCornerTreatment())
                shapeAppearanceModelBuilder.setBottomLeftCornerSize(resources.getDimensionPixelSize(R.dimen.r32).toFloat())
                shapeAppearanceModelBuilder.setBottomRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopLeftCornerSize(0f)
                binding.pv3.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
            }

            binding.pv4.id -> {
                shapeAppearanceModelBuilder.setAllCorners(RoundedCornerTreatment())
                shapeAppearanceModelBuilder.setBottomLeftCornerSize(0f)
                shapeAppearanceModelBuilder.setBottomRightCornerSize(resources.getDimensionPixelSize(R.dimen.r32).toFloat())
                shapeAppearanceModelBuilder.setTopRightCornerSize(0f)
                shapeAppearanceModelBuilder.setTopLeftCornerSize(0f)
                binding.pv4.setShapeAppearanceModel(shapeAppearanceModelBuilder.build())
            }
        }
    }

    /**
     * The parameter, not the field, picks durations: an 800 ms slide and a 200 ms description fade
     * when true, 80 ms and 20 ms when false; the title fade is 200 ms either way.
     */
    @SuppressLint("Recycle")
    fun playEntranceAnimation(showAnim: Boolean) {
        // offsetA is the R.dimen.r100 size and offsetB the R.dimen.r110 size, both in pixels.
        val r32 = resources.getDimensionPixelSize(R.dimen.r100).toFloat()
        val r66 = resources.getDimensionPixelSize(R.dimen.r110).toFloat()
        val offsetA = r32
        val offsetB = r66

        // 四块拼图向中间靠拢
        val pv1AnimatorX = ObjectAnimator.ofFloat(binding.pv1, "translationX", offsetA)
        // ofFloat with one value animates from the view's current translation to that value. pv1
        // moves right and down by offsetA, pv2 left and down by offsetA, pv3 right by offsetA and
        // up by offsetB, pv4 left by offsetA and up by offsetB.
        val pv1AnimatorY = ObjectAnimator.ofFloat(binding.pv1, "translationY", offsetA)

        val pv2AnimatorX = ObjectAnimator.ofFloat(binding.pv2, "translationX", -offsetA)
        val pv2AnimatorY = ObjectAnimator.ofFloat(binding.pv2, "translationY", offsetA)

        val pv3AnimatorX = ObjectAnimator.ofFloat(binding.pv3, "translationX", offsetA)
        val pv3AnimatorY = ObjectAnimator.ofFloat(binding.pv3, "translationY", -offsetB)

        val pv4AnimatorX = ObjectAnimator.ofFloat(binding.pv4, "translationX", -offsetA)
        val pv4AnimatorY = ObjectAnimator.ofFloat(binding.pv4, "translationY", -offsetB)

        titleAnimator = ObjectAnimator.ofFloat(binding.tvTitle, "alpha", 1f)
        descriptionAnimator = ObjectAnimator.ofFloat(binding.tvDescription, "alpha", 1f)

        animatorSet = AnimatorSet()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Fires after all eight translation animators finish, and also after a cancel, so the
            // buttons and text fades can appear even when the set is stopped early.
            override fun onAnimationEnd(animation: Animator) {
                binding.tvShare.visibility = View.VISIBLE
                binding.tvDownload.visibility = View.VISIBLE
                titleAnimator?.duration = 200
                titleAnimator?.start()
                descriptionAnimator?.duration = if (showAnim) 200 else 20
                descriptionAnimator?.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })

        // All eight run at once, and the set's duration below overrides each child's own.
        animatorSet?.playTogether(
            pv1AnimatorX, pv1AnimatorY,
            pv2AnimatorX, pv2AnimatorY,
            pv3AnimatorX, pv3AnimatorY,
            pv4AnimatorX, pv4AnimatorY
        )
        animatorSet?.duration = if (showAnim) 800 else 80
        animatorSet?.start()
    }
}
