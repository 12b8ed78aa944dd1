/*
 * Shows the progress screen for one picture. It builds its view binding by hand and sizes the
 * image frame for a rectangular or square picture. It then loads the saved region count and a
 * cached image off the main thread and shows a clamped percentage. After that it loads a full
 * bitmap for palette generation and ignores any failure there. rootView is assigned only in
 * createContentView, so that must run before initView, initExtra or onDestroy touch it.
 */
package color.by.number.coloring.pictures.ui.paint

import app.callbacks2.MultiActionConsumer
import android.view.View
import android.widget.ImageView
import androidx.activity.result.b_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.inputmethod.a_2
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import databinding.ActivityProgressBinding
import app.ui2.EventConsumer
import cache.CacheImageLoader
import imaging.BitmapLoader
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.FinishInfo
import app.data.RegionCache
import com.jakewharton.rxbinding4.view.clicks

class ProgressActivity : BaseActivity() {

    lateinit var rootView: ActivityProgressBinding

    override fun createContentView(): View {
        // Each lookup first moves missingId to the view it is about to check, so when a lookup
        // fails, the exception names exactly the first absent view.
        val view = layoutInflater.inflate(R.layout.activity_custom, null, false)
        // id of the first required child that could not be found
        var missingId = R.id.bg_top
        val view1 = ViewBindings.findChildViewById<View>(view, R.id.bg_top)
        if (view1 != null) {
            missingId = R.id.bg_bottom
            val view2 = ViewBindings.findChildViewById<View>(view, R.id.bg_bottom)
            if (view2 != null) {
                missingId = R.id.btn_continue
                val btnContinue = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.btn_continue)
                if (btnContinue != null) {
                    // The inflated root itself is cast and passed twice to the binding, so the
                    // layout must have a ConstraintLayout root or this cast throws.
                    val layout = view as ConstraintLayout
                    missingId = R.id.iv_back
                    val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                    if (ivBack != null) {
                        missingId = R.id.iv_image
                        val ivImage = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_image)
                        if (ivImage != null) {
                            missingId = R.id.iv_reset
                            val ivReset = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_reset)
                            if (ivReset != null) {
                                missingId = R.id.tv_progress_value
                                val tvProgress =
                                    ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_progress_value)
                                if (tvProgress != null) {
                                    rootView = ActivityProgressBinding(
                                        layout, view1, view2, btnContinue, layout, ivBack, ivImage, ivReset, tvProgress
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the nested lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    var imageBean: ImageBean? = null

    val progressCache = RegionCache(0)
    val rygHistoryHelper = FinishInfo()
    private val percentFormat = DecimalFormat("#%")

    /**
     * These dimensions are read lazily without synchronisation, which relies on them being used
     * only from the main thread in initView.
     */
    private val squareSize: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen._145)
    }
    private val topPadding: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen._70)
    }
    private val bottomPadding: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen._101)
    }
    private val horizontalPadding: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen._72)
    }
    private val rectangularWidth: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen._155)
    }
    private val ratioHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Integer division truncates: a width of 100 px gives 1600 / 9 = 177 px.
        rectangularWidth * 16 / 9
    }

    override fun initView() {
        rootView.ivImage.transitionName = "drawing_Image_share"
        // A missing or wrongly typed extra makes this cast throw, so callers must always pass an
        // ImageBean under this key.
        val imageBean = intent.getSerializableExtra("imageBean") as ImageBean
        this.imageBean = imageBean
        val module = imageBean.module
        val frameLayout = rootView.imageFrame
        val params = frameLayout.layoutParams as ConstraintLayout.LayoutParams
        // The frame is the picture size plus padding: horizontal padding on both sides, and
        // separate top and bottom padding.
        if (imageBean.checkRectangularImage()) {
            params.width = rectangularWidth + horizontalPadding * 2
            params.height = ratioHeight + topPadding + bottomPadding
        } else {
            params.width = squareSize + horizontalPadding * 2
            params.height = squareSize + topPadding + bottomPadding
        }
        frameLayout.layoutParams = params

        lifecycleScope.launch(Dispatchers.IO) {
            // 加载进度
            val count = progressCache.countByImageId(imageBean.id)
            // Loading runs on IO, and only view updates switch to Main.
            val bitmap2 = CacheImageLoader.load(this@ProgressActivity, this@ProgressActivity.imageBean?.id)
            withContext(Dispatchers.Main) {
                if (bitmap2 != null) {
                    rootView.ivImage.setImageDrawable(bitmap2)
                } else {
                    // The destroyed check guards only the Glide path, since Glide rejects loads
                    // for a destroyed activity.
                    if (this@ProgressActivity.isDestroyed || this@ProgressActivity.isFinishing) return@withContext
                    // Type 20 shows a bundled mipmap center-cropped instead of the bean's
                    // thumbnail.
                    if (imageBean.type == 20) {
                        Glide.with(this@ProgressActivity)
                            .load(R.mipmap.splash_outtime)
                            .centerCrop()
                            .into(rootView.ivImage)
                    } else {
                        Glide.with(this@ProgressActivity)
                            .load(imageBean.thumbnail)
                            .into(rootView.ivImage)
                    }
                }

                rootView.tvProgress.visibility = View.VISIBLE
                // Ratio of counted regions to total cells, for example 50 of 200 gives 0.25, shown
                // as "25%".
                val p = count * 1f / imageBean.cells
                // Values just under 1 are held at 0.99 so "100%" appears only for full completion.
                // Anything below 0.01, including zero, is lifted to 0.01 so at least "1%" shows.
                val progressP = when {
                    p > 0.99f && p < 1.0f -> 0.99f
                    p < 0.01f -> 0.01f
                    else -> p
                }
                val formatPercent = percentFormat.format(progressP.toDouble())
                rootView.tvProgress.text = formatPercent
            }

            // runCatching swallows load or palette errors, so a failed bitmap only skips the
            // colour step.
            runCatching {
                val bitmap = BitmapLoader.load(imageBean)
                withContext(Dispatchers.Main) {
                    if (bitmap != null) Palette.from(bitmap).generate(b_2(rootView.groupLayout, 7))
                }
            }
        }
    }

    override fun initExtra() {
        // throttleFirst passes the first click and drops further clicks within the next second,
        // which prevents double actions on a repeated tap.
        rootView.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(MultiActionConsumer(this, 15))
        rootView.ivReset.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(EventConsumer(this, 14))
        rootView.btnContinue.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(a_2(this, 14))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared-element name assigned at the start of initView.
        rootView.ivImage.transitionName = ""
    }

    companion object {
        @JvmField
        val companion = this
    }
}
