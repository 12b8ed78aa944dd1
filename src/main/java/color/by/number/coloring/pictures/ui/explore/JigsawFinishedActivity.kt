/*
 * Shows the result screen for a four-piece jigsaw. It reads the image list and flags from the
 * launching intent and counts the finished pieces, then shows either a progress message or a
 * completion view. When every piece is finished, it checks a per-collection key-value flag and a
 * database record before granting one coin and posting a refresh event. The four image views are
 * filled on an IO coroutine, from a cached or decrypted finished image or by a thumbnail job. The
 * completion view slides the pieces together, rounds their outer corners and fades the text in;
 * clicks are throttled to one per second, and animators and the timer are cancelled in onDestroy.
 */
package color.by.number.coloring.pictures.ui.explore

import app.core.AdSettings2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import imagepath.ImagePathHelper
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.jakewharton.rxbinding4.view.clicks
import com.safedk.android.utils.Logger
import app.melvenix.ActionClickConsumer
import app.melvenix.JigsawInsertRewardJob
import app.melvenix.JigsawThumbnailLoadJob
import app.melvenix.PageClickConsumer
import appcontext.AppContextHolder
import app.core.KvStore
import app.files.FileUtils
import com.blankj.utilcode.util.VibrateUtils
import base.BaseActivity
import i.ActionItemBinding
import i.JigsawFinishedBinding
import i.JigsawToastBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import crypto.ImageCrypto
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.common.ColorResolver
import app.ui2.EventConsumer
import userimage.UserImageHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wallet.CoinWallet
import task.TaskRecorder
import event.ShowRateDialogEvent
import event.SectionRefreshEvent
import event.RemoveWatermarkEvent
import app.dialog2.LoadingDialog
import com.blankj.utilcode.util.LogUtils

/**
 * initView reads imageDatas, collectionId and showAnim, so readIntentExtras must have filled them
 * before initView runs.
 */
class JigsawFinishedActivity : BaseActivity() {
    lateinit var mBinding: JigsawFinishedBinding
    /**
     * The list is in display order, with index 0 to 3 going to iv1 to iv4; initView reads exactly
     * these four indexes, so the list must hold at least four entries.
     */
    private lateinit var imageDatas: ArrayList<ImageBean>
    lateinit var jigsawId: String
    /**
     * Falls back to 4 when the intent carries no pageFrom extra; it is exposed read-only through
     * sourceType.
     */
    private var pageFrom: Int = 4
    /**
     * Holds the first unfinished image in list order, and is filled only on the showAnim path of
     * initView; it stays null when every piece is finished.
     */
    var firstNoFinishedData: ImageBean? = null
    private lateinit var animatorSet: AnimatorSet
    private lateinit var titleA: ObjectAnimator
    private lateinit var descriptionA: ObjectAnimator
    /**
     * Selects the slow path: counting pieces, checking the reward and a one-second delay before
     * the next step; when false, the screen goes straight to the completion view with short
     * animation durations.
     */
    var showAnim: Boolean = true
    /**
     * The one-second timer started by showFinishedUI, disposed in onDestroy if it is still
     * pending.
     */
    var disposable: Disposable? = null
    /**
     * True only when the list is non-empty and every piece is finished, or when showAnim is false;
     * it gates the reward toast and the remove-watermark button.
     */
    private var finishAll: Boolean = false
    /**
     * True means the reward counts as already given, either from the key-value flag or from a
     * database record, and it keeps the reward toast hidden.
     */
    private var rewardTag: Boolean = false
    var collectionId = ""

    /**
     * Resolved on first access to the absolute path of the shared Pictures directory, then reused.
     */
    val picturesDir: String by lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .absolutePath
    }

    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Builds the binding by hand. Each required child is looked up and missingView throws if it is
     * absent, so a layout change that drops or renames an id fails here at inflation and not
     * later.
     */
    override fun inflateContentView(): View {
        val root = layoutInflater.inflate(R.layout.jigsaw_finished, null, false)
        // The result is discarded; the lookup only confirms that bottom_layout exists in the
        // layout.
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.bottom_layout) ?: missingView(root, R.id.bottom_layout)
        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.content_layout)
            ?: missingView(root, R.id.content_layout)
        val iv1 = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.iv1)
            ?: missingView(root, R.id.iv1)
        val iv2 = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.iv2)
            ?: missingView(root, R.id.iv2)
        val iv3 = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.iv3)
            ?: missingView(root, R.id.iv3)
        val iv4 = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.iv4)
            ?: missingView(root, R.id.iv4)
        val ivBack = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_back)
            ?: missingView(root, R.id.iv_back)
        val ivRemoveWaterMask = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_remove_water_mask)
            ?: missingView(root, R.id.iv_remove_water_mask)
        val layoutDownloadView = ViewBindings.findChildViewById<View>(root, R.id.layout_download)
            ?: missingView(root, R.id.layout_download)
        // The download and share slots reuse one action-item layout; initView later sets their
        // icon and label to the gift and pick-another-picture actions.
        val layoutDownload = ActionItemBinding.bind(layoutDownloadView)
        val layoutShareView = ViewBindings.findChildViewById<View>(root, R.id.layout_share)
            ?: missingView(root, R.id.layout_share)
        val layoutShare = ActionItemBinding.bind(layoutShareView)
        val toastView = ViewBindings.findChildViewById<View>(root, R.id.toast)
            ?: missingView(root, R.id.toast)
        // These toast children are checked for presence only; the toast binding is built from the
        // root LinearLayout alone.
        ViewBindings.findChildViewById<ImageView>(toastView, R.id.iv_reward) ?: missingView(toastView, R.id.iv_reward)
        ViewBindings.findChildViewById<ImageView>(toastView, R.id.iv_tips) ?: missingView(toastView, R.id.iv_tips)
        val toastRoot = toastView as LinearLayout
        ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(toastView, R.id.tv_reward_count)
            ?: missingView(toastView, R.id.tv_reward_count)
        ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(toastView, R.id.tv_reward_desc)
            ?: missingView(toastView, R.id.tv_reward_desc)
        val toast = JigsawToastBinding(toastRoot)
        val tvDescription = ViewBindings.findChildViewById<TextView>(root, R.id.tv_description)
            ?: missingView(root, R.id.tv_description)
        val tvNextPage = ViewBindings.findChildViewById<TextView>(root, R.id.tv_next_page)
            ?: missingView(root, R.id.tv_next_page)
        val tvTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tv_page_title)
            ?: missingView(root, R.id.tv_page_title)
        mBinding = JigsawFinishedBinding(
            root as LinearLayout,
            contentLayout,
            iv1,
            iv2,
            iv3,
            iv4,
            ivBack,
            ivRemoveWaterMask,
            layoutDownload,
            layoutShare,
            toast,
            tvDescription,
            tvNextPage,
            tvTitle
        )
        return mBinding.root
    }

    // Every view of the layout is required; a missing one is reported by its resource name.
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    /**
     * Missing string extras become empty strings and the flags take their defaults, but the image
     * list has no default and must be present.
     */
    override fun readIntentExtras() {
        // An unchecked cast of the serialized list; start puts an ArrayList<ImageBean> under this
        // key.
        imageDatas = intent.getSerializableExtra("jigsawImages") as ArrayList<ImageBean>
        jigsawId = intent.getStringExtra("jigsawId") ?: ""
        pageFrom = intent.getIntExtra("pageFrom", 4)
        showAnim = intent.getBooleanExtra("jigsawImageShowAnim", true)
        collectionId = intent.getStringExtra("collectionId") ?: ""
    }

    override fun initView() {
        // A reward already flagged for this collectionId counts as given and suppresses the gift
        // and the toast.
        rewardTag =
            KvStore.getInstance().getBooleanOrDefault("jigsaw_puzzle_$collectionId", false)
        mBinding.layoutDownload.icon.setImageResource(R.drawable.gift_ic)
        mBinding.layoutDownload.label.text = getString(R.string.jigsaw_send_gift)
        mBinding.layoutShare.icon.setImageResource(R.drawable.icon_jigsaw_reslect)
        mBinding.layoutShare.label.text = getString(R.string.jigsaw_enter_another_picture)
        if (showAnim) {
            // One pass counts finished pieces and remembers the first unfinished one, e.g.
            // finished flags [true, false, true, false] give finishedCount 2 and the image at
            // index 1.
            var finishedCount = 0
            firstNoFinishedData = null
            imageDatas.forEach {
                if (it.isFinished) {
                    finishedCount++
                } else {
                    if (firstNoFinishedData == null) {
                        firstNoFinishedData = it
                    }
                }
            }
            // The size check keeps an empty list from counting as all finished, since 0 == 0 would
            // otherwise hold.
            finishAll = imageDatas.size > 0 && finishedCount == imageDatas.size
            if (finishAll) {
                LogUtils.log(LogUtils.V, "进入到动画页面，并且全部完成")
                LogUtils.log(
                    2,
                    "---000",
                    "jigsawId = $jigsawId collectionId = $collectionId" + " reward = $rewardTag"
                )
                // The database lookup runs on IO, and the UI changes run back on Main via
                // withContext.
                lifecycleScope.launch(Dispatchers.IO) {
                    val collectionRewardDao = AppDatabase.getInstance().collectionRewardDao
                    val hasReward =
                        if (collectionId.isNotEmpty()) collectionRewardDao.exists(collectionId) else false
                    withContext(Dispatchers.Main) {
                        if (!hasReward) {
                            // The flag is written before the coin is added, so re-entering this
                            // screen for the same collection does not grant a second coin even
                            // before the database record exists.
                            if (!rewardTag) {
                                KvStore.getInstance().putBoolean("jigsaw_puzzle_$collectionId", true)
                                LogUtils.log(LogUtils.V, "---000", "发放奖励。jigsawId = $jigsawId")
                                VibrateUtils.vibrate(20)
                                CoinWallet.addCoins(1)
                                EventBus.getDefault().post(SectionRefreshEvent(collectionId))
                            }
                            // The insert job runs whenever no database record was found, including
                            // when the key-value flag was already set.
                            lifecycleScope.launch(
                                Dispatchers.IO,
                                block = JigsawInsertRewardJob(this@JigsawFinishedActivity)
                            )
                        } else {
                            // A database record overrides an unset key-value flag, so the toast
                            // stays hidden.
                            rewardTag = true
                        }
                        // Runs after the reward decision, so showFinishedUI sees the final
                        // rewardTag when it decides on the toast.
                        showFinishedUI()
                    }
                }
            } else {
                LogUtils.log(LogUtils.V, "进入到动画页面，完成" + finishedCount + " 幅图")
                // Not all finished: the next-page text is shown and both action slots are hidden.
                // E.g. 3 of 4 finished formats the description with "3" and "4".
                mBinding.tvNextPage.visibility = VISIBLE
                mBinding.layoutShare.root.visibility = GONE
                mBinding.layoutDownload.root.visibility = GONE
                mBinding.tvTitle.text = getString(R.string.still_something_jigsaw)
                // From API 24 on, the description is parsed as HTML with legacy mode; older
                // versions set the formatted string without HTML parsing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mBinding.tvDescription.text = Html.fromHtml(
                        getString(
                            R.string.jigsaw_have_no_finished_worry,
                            finishedCount.toString(),
                            imageDatas.size.toString()
                        ),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    mBinding.tvDescription.text = getString(
                        R.string.jigsaw_have_no_finished_worry,
                        finishedCount.toString(),
                        imageDatas.size.toString()
                    )
                }
                // throttleFirst passes the first tap and drops further taps for one second after
                // it.
                mBinding.tvNextPage.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PageClickConsumer(this, 0))
            }
        } else {
            // Without the animated path no counting is done, so the screen is treated as complete
            // and the reward check is skipped.
            finishAll = true
            showFinishedUI()
        }

        // The four pieces load one after another on IO; each call switches to Main only for the
        // view work.
        lifecycleScope.launch(Dispatchers.IO) {
            animateIfUnlocked(
                mBinding.iv1, imageDatas[0]
            )
            animateIfUnlocked(
                mBinding.iv2, imageDatas[1]
            )
            animateIfUnlocked(
                mBinding.iv3, imageDatas[2]
            )
            animateIfUnlocked(
                mBinding.iv4, imageDatas[3]
            )
        }

        mBinding.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ActionClickConsumer(this, 0))

    }

    /**
     * Loads the finished artwork when the shared finish map has a positive value for this image
     * id; a missing id or a value of 0 or less falls back to the thumbnail job.
     */
    private suspend fun animateIfUnlocked(view: ImageView, image: ImageBean) {
        var isLoaded = false;
        if (UserImageHelper.instance.allFinishImageMap.containsKey(image.id)) {
            val tag = UserImageHelper.instance.allFinishImageMap[image.id]!!
            if (tag > 0) {
                loadFinishedImg(view, image)
                isLoaded = true
            }
        }
        if (!isLoaded) {
            // The job runs in the Main context with this activity, the image and the target view.
            withContext(Dispatchers.Main, JigsawThumbnailLoadJob(this, image, view))
        }
    }

    @SuppressLint("CheckResult")
    private fun showFinishedUI() {
        // The toast coroutine belongs to lifecycleScope, so the 3000 ms wait is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            if (!rewardTag && finishAll) {
                mBinding.toast.root.visibility = VISIBLE
                delay(3000)
                mBinding.toast.root.visibility = GONE
            }
        }
        mBinding.tvTitle.text = getString(R.string.still_something_congratulations)
        mBinding.tvDescription.text = getString(R.string.jigsawpuzzle_completion_tip)
        // Title and description start transparent; playIntroAnimation fades them to full opacity
        // when the slide ends.
        mBinding.tvTitle.alpha = 0f
        mBinding.tvDescription.alpha = 0f
        // All actions stay hidden until the slide animation ends and makes the two slots visible.
        mBinding.tvNextPage.visibility = GONE
        mBinding.layoutShare.root.visibility = GONE
        mBinding.layoutDownload.root.visibility = GONE
        // The remove-watermark button appears only for non-VIP users on a complete jigsaw; onEvent
        // hides it again later.
        if (!ColorPaintApplication.isVip) {
            mBinding.ivRemoveWaterMask.visibility =
                if (finishAll) VISIBLE else GONE
        } else {
            mBinding.ivRemoveWaterMask.visibility = GONE
        }
        // With showAnim, the next step is handed to EventConsumer after a one-second timer on the
        // main thread; otherwise the intro animation plays at once with its short durations.
        if (showAnim) {
            disposable = Observable.timer(
                1,
                TimeUnit.SECONDS
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(EventConsumer(this, 8))
        } else {
            playIntroAnimation(showAnim)
        }

        // Each action stream is throttled to one tap per second and observed on the main thread.
        mBinding.layoutShare.root.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(androidx.core.view.inputmethod.a_2(this, 8))

        mBinding.ivRemoveWaterMask.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(ActionClickConsumer(this, 1))

        mBinding.layoutDownload.root.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(PageClickConsumer(this, 1))
    }

    /**
     * Tries the cached file first. Failing that, it reads and decrypts finishedPath, shows the
     * bytes and writes them to the cache path, so the next load uses the cached file. If neither
     * file exists, nothing is loaded into the view.
     */
    private suspend fun loadFinishedImg(imageview: ImageView, imageData: ImageBean) {
        LogUtils.log(LogUtils.V, "ImageLoad", "加载缓存图片 -----${imageData.id}")
        // The path is computed again after the decrypted image is shown, and the cache is written
        // to that path.
        var imgPath = ImagePathHelper.getImagePath(imageData, true)
        if (!FileUtils.exists(this, imgPath)) {
            LogUtils.log(LogUtils.V, "ImageLoad", "加载原图")
            imgPath = imageData.finishedPath
            if (FileUtils.exists(this, imgPath)) {
                // Reading and decrypting happen in the caller's IO context; only the Glide call
                // switches to Main.
                val decrypted = ImageCrypto.decrypt(
                    ImageCrypto.readFile(AppContextHolder.getContext(), imgPath)
                )
                withContext(Dispatchers.Main) {
                    Glide.with(this@JigsawFinishedActivity)
                        .load(decrypted)
                        .placeholder(R.mipmap.placehold)
                        .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.g0)))
                        .into(imageview)
                }
                // The cache is written after display is requested, so a write failure there does
                // not stop the image from showing.
                File(ImagePathHelper.getImagePath(imageData, true)).writeBytes(decrypted)
            }
        } else {
            LogUtils.log(LogUtils.V, "ImageLoad", "加载缩略图")
            withContext(Dispatchers.Main) {
                Glide.with(this@JigsawFinishedActivity)
                    .load(File(imgPath))
                    .placeholder(R.mipmap.placehold)
                    .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.g0)))
                    .into(imageview)
            }
        }
    }

    @SuppressLint("Recycle")
    fun playIntroAnimation(showAnim: Boolean) {
        // Every piece moves by jigsaw_offset_x horizontally. The top pieces move down by the same
        // amount, and the bottom pieces move up by image_corner_radius.
        val left_w = resources.getDimensionPixelSize(R.dimen.jigsaw_offset_x).toFloat()
        val left_h = resources.getDimensionPixelSize(R.dimen.image_corner_radius).toFloat()
        // The directions pull the corners inward. With an offset of 10 px, iv1 ends at (+10, +10)
        // and iv2 at (-10, +10), while iv3 and iv4 rise by the corner dimension.
        val leftTopAnimatorX =
            ObjectAnimator.ofFloat(mBinding.iv1, "translationX", left_w)
        val leftTopAnimatorY =
            ObjectAnimator.ofFloat(mBinding.iv1, "translationY", left_w)
        val rightTopAnimatorX =
            ObjectAnimator.ofFloat(mBinding.iv2, "translationX", -left_w)
        val rightTopAnimatorY =
            ObjectAnimator.ofFloat(mBinding.iv2, "translationY", left_w)
        val leftBottomAnimatorX =
            ObjectAnimator.ofFloat(mBinding.iv3, "translationX", left_w)
        val leftBottomAnimatorY =
            ObjectAnimator.ofFloat(mBinding.iv3, "translationY", -left_h)
        val rightBottomAnimatorX =
            ObjectAnimator.ofFloat(mBinding.iv4, "translationX", -left_w)
        val rightBottomAnimatorY =
            ObjectAnimator.ofFloat(mBinding.iv4, "translationY", -left_h)
        // The animators are kept in fields so that onDestroy can cancel them.
        titleA = ObjectAnimator.ofFloat(mBinding.tvTitle, "alpha", 1f)
        descriptionA = ObjectAnimator.ofFloat(mBinding.tvDescription, "alpha", 1f)

        animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // At the end of the slide each piece gets its rounded corner, both action slots appear
            // and the title and description fade in.
            override fun onAnimationEnd(animation: Animator) {
                applyCornerRadius(mBinding.iv1)
                applyCornerRadius(mBinding.iv2)
                applyCornerRadius(mBinding.iv3)
                applyCornerRadius(mBinding.iv4)
                mBinding.layoutShare.root.visibility = VISIBLE
                mBinding.layoutDownload.root.visibility = VISIBLE
                titleA.setDuration(200).start()
                // The description fade takes 20 ms without showAnim and 200 ms with it; the title
                // fade is always 200 ms.
                descriptionA.setDuration(if (!showAnim) 20 else 200).start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animatorSet.playTogether(
            leftTopAnimatorX,
            leftTopAnimatorY,
            rightTopAnimatorX,
            rightTopAnimatorY,
            leftBottomAnimatorX,
            leftBottomAnimatorY,
            rightBottomAnimatorX,
            rightBottomAnimatorY,
        )
        // The pieces move together over 800 ms with showAnim and over 80 ms without it.
        animatorSet.setDuration(if (showAnim) 800 else 80)
        animatorSet.start()
    }

    /**
     * Rounds only the outer corner of each quadrant: top-left for iv1, top-right for iv2,
     * bottom-left for iv3 and bottom-right for iv4. The other three corners get size 0, so the
     * joined image shows rounded outer corners only.
     */
    private fun applyCornerRadius(view: View) {
        val builder = ShapeAppearanceModel.builder()
        val cornerSize = resources.getDimensionPixelSize(R.dimen.jigsaw_corner_radius).toFloat()

        // A view whose id matches none of the four pieces is left unchanged.
        when (view.id) {
            mBinding.iv1.id -> {
                builder.setAllCorners(RoundedCornerTreatment())
                builder.setBottomLeftCornerSize(0f)
                builder.setBottomRightCornerSize(0f)
                builder.setTopRightCornerSize(0f)
                builder.setTopLeftCornerSize(cornerSize)
                mBinding.iv1.shapeAppearanceModel = builder.build()
                LogUtils.log(LogUtils.V, "---000", "拼图1 修改边角")

            }

            mBinding.iv2.id -> {
                builder.setAllCorners(RoundedCornerTreatment())
                builder.setBottomLeftCornerSize(0f)
                builder.setBottomRightCornerSize(0f)
                builder.setTopRightCornerSize(cornerSize)
                builder.setTopLeftCornerSize(0f)
                mBinding.iv2.shapeAppearanceModel = builder.build()
                LogUtils.log(LogUtils.V, "---000", "拼图1 修改边角")
            }

            mBinding.iv3.id -> {
                builder.setAllCorners(RoundedCornerTreatment())
                builder.setBottomLeftCornerSize(cornerSize)
                builder.setBottomRightCornerSize(0f)
                builder.setTopRightCornerSize(0f)
                builder.setTopLeftCornerSize(0f)
                mBinding.iv3.shapeAppearanceModel = builder.build()
                LogUtils.log(LogUtils.V, "---000", "拼图1 修改边角")
            }

            mBinding.iv4.id -> {
                builder.setAllCorners(RoundedCornerTreatment())
                builder.setBottomLeftCornerSize(0f)
                builder.setBottomRightCornerSize(cornerSize)
                builder.setTopRightCornerSize(0f)
                builder.setTopLeftCornerSize(0f)
                mBinding.iv4.shapeAppearanceModel = builder.build()
                LogUtils.log(LogUtils.V, "---000", "拼图1 修改边角")
            }
        }
    }

    override fun onSetupComplete() {

    }

    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * For request code 1001, it posts the rate-dialog event if no score has been recorded yet. It
     * also adds one to a per-day counter and completes a task on IO.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (!KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) {
                EventBus.getDefault().post(ShowRateDialogEvent())
            }
            // The date suffix comes from AdSettings2.formatDate, applied to a yyyyMMdd formatter,
            // so each formatted day gets its own counter key.
            val date = SimpleDateFormat("yyyyMMdd").let {
                AdSettings2.formatDate(it)
            }
            val shareRewardsKey = "sharing_rewards$date"
            // The counter is a read followed by a write of value + 1, starting from 0 when the key
            // is absent.
            var shareRewardsCount = KvStore.getInstance().getInt(shareRewardsKey, 0)
            KvStore.getInstance().putInt(shareRewardsKey, shareRewardsCount + 1)
            lifecycleScope.launch(Dispatchers.IO) {
                // The task recorder call runs on IO, off the main thread.
                rewardTracker.complete(3)
            }
        }
    }

    val rewardTracker = TaskRecorder(0)

    /**
     * Exposes pageFrom, i.e. the launching list's jigsawFrom or 4 when that extra is absent.
     */
    val sourceType get() = pageFrom

    /**
     * The isInitialized checks are needed because the animators are created only when
     * playIntroAnimation runs, which may not happen, for example when not all pieces are finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::animatorSet.isInitialized) {
            animatorSet.cancel()
        }
        if (::descriptionA.isInitialized) {
            descriptionA.cancel()
        }
        if (::titleA.isInitialized) {
            titleA.cancel()
        }
        // Disposes the pending one-second timer so EventConsumer is not called on a destroyed
        // activity.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveWatermarkEvent) {
        mBinding.ivRemoveWaterMask.visibility = GONE
    }

    companion object {
        @JvmField
        val companion = this

        /**
         * Copies the id and source of the first image into separate extras, so jigsawImages must
         * be non-empty; the whole list is passed as a Serializable extra.
         */
        fun start(
            context: Context?,
            jigsawImages: ArrayList<ImageBean>,
            showAnim: Boolean,
            collectionId: String
        ) {
            val intent = Intent(context, JigsawFinishedActivity::class.java)
            intent.putExtra("jigsawImages", jigsawImages)
            intent.putExtra("jigsawId", jigsawImages[0].jigsawId)
            intent.putExtra("pageFrom", jigsawImages[0].jigsawFrom)
            intent.putExtra("jigsawImageShowAnim", showAnim)
            intent.putExtra("collectionId", collectionId)
            startActivityWithLog(context, intent)
        }

        /**
         * Logs a fixed message, then returns silently when intent is null.
         */
        fun startActivityWithLog(context: Context?, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // context is force-unwrapped, so a null context with a non-null intent throws a
            // NullPointerException.
            context!!.startActivity(intent)
        }
    }
}
