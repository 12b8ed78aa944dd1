/*
 * A grid tile for one coloring picture. It inflates its own layout and binds the child views in
 * onFinishInflate. loadImageWithDefaults shows a placeholder, hides every badge and sets the
 * corner marker, then starts a background coroutine that picks the best image file, hands it to
 * Glide on the main thread and reapplies the tags. openImage decides where a tap leads: the
 * finished-picture screen, the painting screen with a shared-element transition, a diamond check
 * job, or an OpenImageEvent on EventBus. The load methods store module, fromShare, isOwned and
 * loadJob, and openImage and setTagNewOrHot read them later, so a tile should be loaded before it
 * is opened.
 */
package color.by.number.coloring.pictures.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.ui.paint.ProgressActivity
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import app.ui.common.ColorResolver
import app.animation.StartPointActivityJob
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.collection.ArraySet
import app.core.KvStore
import app.core.StartupApplication
import core.languageLocal
import event.OpenImageEvent
import app.files.FileUtils
import graphics.LockedImageDrawable
import imagepath.ImagePathHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import paintfile.PaintFileUtils
import userimage.UserImageHelper
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import com.blankj.utilcode.util.LogUtils

class PaintView : ConstraintLayout {

    /**
     * Static forwarders for Java callers. loadImageWithDefaults turns a null page type into an
     * empty source, and openImage turns a null jigsaw list into an empty one.
     */
    companion object {
        const val DEFAULT_FLAG = 0

        /** The same load for callers that pass the tile as an argument (adapters of other lists). */
        @JvmStatic
        fun loadImageWithDefaults(paintView: PaintView, scope: CoroutineScope, imageBean: ImageBean, colorMode: Boolean,
                                  pageType: String?, action: (() -> Unit)? = null, paintLogEnable: Boolean = false,
                                  applyLoadImageSize: Boolean = true, isRectangularImage: Boolean = false) =
            paintView.loadImageWithDefaults(scope, imageBean, source = pageType ?: "", callback = action)

        /** Java callers that pass the tile (the last two arguments are the decompiled call's filler). */
        @JvmStatic
        fun openImage(paintView: PaintView, activity: FragmentActivity, imageBean: ImageBean, isTagsAsync: Boolean,
                      jigsawList: List<ImageBean>?, mask: Int) =
            paintView.openImage(activity, imageBean, isTagsAsync, jigsawList ?: ArrayList())
    }

    /**
     * The child views below are looked up only in onFinishInflate, so each one stays null until
     * the tile has been inflated from XML.
     */
    var mainImage: ShapeableImageView? = null
    var lockImage: ShapeableImageView? = null
    var newHotTag: TextView? = null
    var subtitleText: TextView? = null
    var markerImage: ImageView? = null
    var collectionIcon: ImageView? = null
    var newHotBadge: ImageView? = null
    var diamondDiscountView: DiamondDiscountView? = null
    var idText: TextView? = null
    /**
     * Written on every loadImageWithDefaults call. openImage reads it to choose the shared-element
     * route to the painting screen.
     */
    var fromShare = false
    var loadingState = 0

    var displayMode = 0
    /**
     * Created on first use, so tiles that are never locked never build the drawable.
     */
    private val lockedImgDrawableLazy = lazy { LockedImageDrawable(this.resources) }
    private val lockedImgDrawable: LockedImageDrawable
        get() = lockedImgDrawableLazy.value

    /**
     * Set by loadImage only for featured pictures: true when the collection table has a row for
     * the image id. setTagNewOrHot then hides the diamond price.
     */
    var isOwned = false

    val callbacks = ArraySet<Any>(0)

    /**
     * The pattern multiplies by 100 and shows a whole percent, so 0.25 is formatted as "25%".
     */
    val percentFormat = DecimalFormat("#%")

    /**
     * Inflates item_rv_main_image with this view as root, so the layout's children become direct
     * children of this ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
        LayoutInflater.from(context).inflate(
            /* resource = */ R.layout.item_rv_main_image,
            /* root = */ this,
        )
    }

    /**
     * XML constructor: it chains to the four-argument form with zero style values.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * Runs on Dispatchers.Default inside loadJob, so the database query and the file reads stay
     * off the main thread. Every Glide call switches to Main. The order of preference is: cached
     * thumbnail, finishedPath bytes, then finishedImgPath bytes for type 30, and finally the path
     * given by getImagePath(bean, false).
     */
    private suspend fun loadImage(bean: ImageBean, isTagsAsync: Boolean, callback: (() -> Unit)?) {
        LogUtils.log(LogUtils.V, "ImageLoad", "加载缓存图片 -----${bean.id}")
        // Stops before any work if the hosting activity is finishing or destroyed, because Glide
        // would then be given a dead context.
        if (isActivityGone()) {
            return
        }
        // A featured picture bought with diamonds is owned: it shows no price.
        if (bean.checkFeaturedTag()) {
            // A null query result and an empty list both count as not owned.
            isOwned = AppDatabase.getInstance().cmCollectionDao.queryByImageId(bean.id)?.isNotEmpty() == true
        }
        // The second argument selects the cached thumbnail path; the fallbacks below use false.
        val path = ImagePathHelper.getImagePath(bean, true)
        val fileExists = FileUtils.exists(context, path)
        if (!fileExists) {
            LogUtils.log(LogUtils.V, "ImageLoad", "加载原图")
            // With no thumbnail, saved finished work is read as raw bytes, which Glide can decode
            // directly.
            if (FileUtils.exists(context, bean.finishedPath)) {
                val bytes =
                    PaintFileUtils.readBytes(
                        file = PaintFileUtils.getNormalFile(
                            context = StartupApplication.context,
                            fileName = bean.finishedPath
                        ),
                    )
                withContext(Dispatchers.Main) {
                    mainImage?.let { Glide.with(context).load(bytes).centerCrop().into(it) }
                }
            } else {
                // Only type 30 beans try finishedImgPath. Every other type goes straight to the
                // non-thumbnail image path.
                if (bean.type == 30) {
                    if (FileUtils.exists(context, bean.finishedImgPath)) {
                        val bytes =
                            PaintFileUtils.readBytes(
                                file = PaintFileUtils.getNormalFile(
                                    context = StartupApplication.context,
                                    fileName = bean.finishedImgPath
                                ),
                            )
                        withContext(Dispatchers.Main) {
                            mainImage?.let { Glide.with(context).load(bytes).centerCrop().into(it) }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            mainImage?.let {
                                Glide.with(context).load(ImagePathHelper.getImagePath(bean, false)).centerCrop()
                                    .into(it)
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        mainImage?.let {
                            Glide.with(context).load(ImagePathHelper.getImagePath(bean, false)).centerCrop()
                                .into(it)
                        }
                    }
                }
            }
        } else {
            // The thumbnail exists, so Glide loads it by path and no bytes are read here.
            LogUtils.log(LogUtils.V, "ImageLoad", "加载缩略图")
            withContext(Dispatchers.Main) {
                mainImage?.let { Glide.with(context).load(path).centerCrop().into(it) }
            }
        }
        // Tags and the callback run after the image request has been issued, on the main thread,
        // because they touch views. When isTagsAsync is false, the tags are left hidden as
        // loadImageWithDefaults set them.
        withContext(Dispatchers.Main) {
            if (isTagsAsync) {
                setTagNewOrHot(bean)
            }
            callback?.invoke()
        }
    }

    /**
     * Resets the tile for a new bean and starts the asynchronous image load. The defaults let
     * adapters pass only a scope and a bean; radius is used only for puzzle tiles.
     */
    fun loadImageWithDefaults(
        coroutineScope: CoroutineScope,
        data: ImageBean,
        fromShare: Boolean = false,
        source: String = "",
        needPlusImage: Boolean = true,
        callback: (() -> Unit)? = null,
        isPuzzle: Boolean = false,
        isTagsAsync: Boolean = true,
        isFree: Boolean = false,
        radius: Float = context.resources.getDimensionPixelSize(R.dimen.x20).toFloat()
    ) {
        this.fromShare = fromShare
        // Stored for openImage, which copies it into a bean whose module is empty and compares it
        // with "recommend".
        this.module = source
        // Puzzle tiles drop mainImage's margins and use the caller's radius for the corners. All
        // other tiles get the fixed x8 corner radius.
        if (isPuzzle) {
            (mainImage?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            val shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(radius)
                .setAllCorners(RoundedCornerTreatment())
                .build()
            setShapeAppearanceModel(shapeAppearanceModel)
        } else {
            mainImage?.apply {
                val cornerRadius =
                    this@PaintView.context.resources.getDimensionPixelSize(R.dimen.x8).toFloat()
                val shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(cornerRadius)
                    .setAllCorners(RoundedCornerTreatment())
                    .build()
                setShapeAppearanceModel(shapeAppearanceModel)
            }
        }
        // The shape is applied even when the activity is gone. Only the loading below is skipped.
        if (isActivityGone()) return
        // Cancels any load still running for an earlier bean on this recycled tile, so its result
        // cannot reach mainImage after the new bean is bound.
        loadJob?.cancel()
        this.idText?.text = data.id

        try {
            LogUtils.log(
                2,
                "ImageLoad",
                "加载默认图片 -----${data.id}------------------------------"
            )
            // placeholder image resource
            val t = Glide.with(context)
                .load(R.mipmap.placeholder)
                .centerCrop()
            // The placeholder goes in synchronously, so the old picture disappears at once while
            // the real image loads in the background.
            t.into(mainImage!!)
            // Every overlay is hidden first. The marker is then set just below, and the tags are
            // set later in loadImage.
            newHotTag?.visibility = GONE
            diamondDiscountView?.visibility = GONE
            newHotBadge?.visibility = GONE
            markerImage?.visibility = GONE
            collectionIcon?.visibility = GONE
            subtitleText?.visibility = GONE
            lockImage?.visibility = GONE

            try {
                val markerImage = markerImage
                if (markerImage != null) {
                    val markerLayoutParams = markerImage.layoutParams as ConstraintLayout.LayoutParams
                    // markerTopRight wins over the collection-event icon. The icon needs both an
                    // event id and an icon URL, and otherwise the marker stays hidden.
                    when {
                        !TextUtils.isEmpty(data.markerTopRight) -> {
                            markerImage.visibility = VISIBLE
                            markerLayoutParams.height =
                                markerImage.context.resources.getDimensionPixelSize(R.dimen.x51)
                            markerLayoutParams.width = markerLayoutParams.height
                            // Only the top-right marker clears padding. The collection icon keeps
                            // whatever padding the view already has.
                            markerImage.setPadding(0, 0, 0, 0)
                            Glide.with(markerImage.context).load(data.markerTopRight).centerCrop()
                                .into(markerImage)
                        }
                        data.collectionEventId.isNotEmpty() && data.collectionEventIcon
                            .isNotEmpty() -> {
                            markerImage.visibility = VISIBLE
                            markerLayoutParams.height =
                                markerImage.context.resources.getDimensionPixelSize(R.dimen.x53)
                            markerLayoutParams.width = markerLayoutParams.height
                            Glide.with(markerImage.context)
                                .load(data.collectionEventIcon)
                                .centerCrop()
                                .transform(CircleCrop())
                                .into(markerImage)
                        }
                        else -> {
                            markerImage.visibility = GONE
                        }
                    }
                    // The size changes are written back so the layout applies the new width and
                    // height.
                    markerImage.layoutParams = markerLayoutParams
                }
                // The job is kept so that the next call can cancel it.
                loadJob = coroutineScope.launch(Dispatchers.Default) {
                    loadImage(data, isTagsAsync, callback)
                }
            } catch (throwable: Throwable) {
                // An error in the marker setup or in the launch is printed, and the placeholder
                // stays in place.
                throwable.printStackTrace()
            }
        } catch (ignored: Throwable) {
            // failures while showing the placeholder are ignored
        }
    }

    private var module: String = ""

    private var loadJob: Job? = null

    @JvmOverloads
    fun openImage(
        activity: FragmentActivity,
        imageInfo: ImageBean,
        isTagsAsync: Boolean = false,
        jigsawList: List<ImageBean> = ArrayList()
    ) {
        // The count of finished entries for this id, read from the user's finished-image map; a
        // missing entry counts as 0.
        val finishedCount: Int = UserImageHelper.instance.allFinishImageMap[imageInfo.id] ?: 0
        // A bean without its own module inherits the source from the last loadImageWithDefaults
        // call, which the featured check below depends on.
        if (imageInfo.module.isEmpty()) {
            imageInfo.module = module
        }
        // Finished pictures always go to the finished screen, whether or not fromShare is set.
        if (finishedCount > 0) {
            if (context is Activity && (context as Activity).let { it.isFinishing || it.isDestroyed }) {
                return
            }
            // From "recommend" the finished screen is started without the tile view. Elsewhere
            // mainImage is passed along for the launch.
            if ("recommend" == this.module) {
                ProgressFinishedActivity.launch(
                    activity,
                    imageInfo,
                    false
                )
            } else {
                ProgressFinishedActivity.launchFromActivity(
                    activity,
                    imageInfo,
                    mainImage!!
                )
            }
        } else if (fromShare) {
            // The tile and the mainImage pair share this name, and the painting screen receives
            // the bean under the "imageBean" extra.
            this.transitionName = "drawing_Image_share"
            if (context is Activity && (context as Activity).let { it.isFinishing || it.isDestroyed }) {
                return
            }
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    Pair<View?, String?>(
                        mainImage!!,
                        "drawing_Image_share"
                    )
                )
            ContextCompat.startActivity(
                activity,
                Intent(activity, ProgressActivity::class.java)
                    .putExtra("imageBean", imageInfo),
                options.toBundle()
            )
        } else {
            // Featured images from library or recommend go through the diamond price check in a
            // Default coroutine tied to the activity's lifecycle. All others are posted on the
            // calling thread.
            if (imageInfo.checkFeaturedTag()
                && (imageInfo.module == "library" || imageInfo.module == "recommend")
            ) {
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    StartPointActivityJob(imageInfo, this@PaintView, jigsawList, isTagsAsync, activity).run()
                }
            } else {
                // Non-featured pictures, or featured ones outside library and recommend, are
                // handed to whoever listens for OpenImageEvent.
                postOpenEvent(imageInfo, jigsawList, isTagsAsync)
            }
        }
    }

    /**
     * The first matching case wins, in this order: new, hot, featured, jigsaw. A bean that is both
     * new and hot shows the hot background and text. When no case matches, the views keep the
     * state they already had.
     */
    fun setTagNewOrHot(bean: ImageBean) {
        when {
            bean.is_new -> {
                newHotBadge?.visibility = GONE
                newHotTag?.visibility = VISIBLE
                diamondDiscountView?.visibility = GONE
                if (bean.checkHotTag()) {
                    newHotTag?.setBackgroundResource(R.drawable.bg_hot)
                    newHotTag?.text = context.resources.getString(
                        R.string.hot
                    )
                } else {
                    newHotTag?.setBackgroundResource(R.drawable.bg_new)
                    newHotTag?.text = context.resources.getString(
                        R.string.new_r
                    )
                }
                newHotTag?.setTextColor(ColorResolver.getColor(context, R.color.color_ffffff))
            }

            bean.checkHotTag() -> {
                newHotBadge?.visibility = GONE
                newHotTag?.visibility = VISIBLE
                diamondDiscountView?.visibility = GONE
                newHotTag?.setBackgroundResource(R.drawable.bg_hot)
                newHotTag?.text = context.resources.getString(
                    R.string.hot
                )
                newHotTag?.setTextColor(ColorResolver.getColor(context, R.color.color_ffffff))
            }

            // Featured pictures show a diamond price instead of a text tag, unless isOwned was set
            // by loadImage.
            bean.checkFeaturedTag() -> {
                newHotBadge?.visibility = GONE
                newHotTag?.visibility = GONE
                if (!this.isOwned) {
                    diamondDiscountView?.visibility = VISIBLE

                    val isDiscountActivityOn = ColorPaintApplication.isDiscountActivityOn
                    // During a discount, when both strings are present, the view shows the full
                    // count and the discounted count. Otherwise it shows whichever one is
                    // non-empty, preferring the discounted one. For example, an empty discount
                    // with count "30" shows "30" as the discount value.
                    if (isDiscountActivityOn) {
                        if (bean.discounted().isNotEmpty() && bean.diamondCount().isNotEmpty()) {
                            diamondDiscountView?.setDiamondCount(bean.diamondCount())
                            diamondDiscountView?.setDiamondDisCount(bean.discounted())
                        } else {
                            val discountStr = if (bean.discounted().isNotEmpty()) bean.discounted() else bean.diamondCount()
                            diamondDiscountView?.setDiamondDisCount(discountStr)
                        }
                    } else {
                        // Without a discount, only the plain count is shown, and an empty count
                        // hides the view.
                        if (bean.diamondCount().isNotEmpty() && !this.isOwned) {
                            diamondDiscountView?.visibility = VISIBLE
                            diamondDiscountView?.setDiamondDisCount(bean.diamondCount())
                        } else {
                            diamondDiscountView?.visibility = GONE
                        }
                    }
                } else {
                    diamondDiscountView?.visibility = GONE
                }
            }

            // Jigsaw beans hide both tag views, but the diamond view keeps its current visibility.
            bean.checkJigsawTag() -> {
                newHotBadge?.visibility = GONE
                newHotTag?.visibility = GONE
            }
        }
    }

    /**
     * Only an Activity context that is finishing or destroyed counts as gone. A wrapped context is
     * treated as alive.
     */
    fun isActivityGone(): Boolean {
        if (context == null) return true
        if (context is Activity && (context as Activity).let { it.isFinishing || it.isDestroyed }) {
            return true
        }
        return false
    }

    fun postOpenEvent(
        bean: ImageBean,
        jigsawDBList: List<ImageBean>,
        isTagsAsync: Boolean
    ) {
        // An empty list leaves any jigsawList already on the bean untouched.
        if (jigsawDBList.size > 0) {
            bean.jigsawList = jigsawDBList
        }
        // Looks for the activity on the context itself, then one wrapper level down. Anything
        // deeper gives null in the event.
        val activity: Activity? = when {
            context is Activity -> context as Activity
            (context as ContextWrapper).baseContext is Activity -> (context as ContextWrapper).baseContext as Activity
            else -> null
        }
        EventBus.getDefault().post(OpenImageEvent(bean, isTagsAsync, activity))
    }

    /**
     * false clears lockImage's margins, and true keeps the margins from the layout. Either way the
     * lock overlay is shown using the shared lazy drawable.
     */
    fun setLocked(lockedImgCenterOrTopRight: Boolean) {
        if (!lockedImgCenterOrTopRight) {
            (lockImage?.layoutParams as MarginLayoutParams).setMargins(0, 0, 0, 0)
        }
        lockImage?.visibility = VISIBLE
        val t = Glide.with(context).load(lockedImgDrawable).centerCrop()
        t.into(lockImage!!)
    }

    /**
     * Binds every child reference that the other methods rely on, and applies the font and the
     * debug id setting once per inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        this.mainImage = findViewById(R.id.iv_progress)
        this.lockImage = findViewById(R.id.iv_progress_locked)
        this.newHotBadge = findViewById(R.id.new_hot_badge)
        this.newHotTag = findViewById(R.id.tv_new_or_hot)
        this.diamondDiscountView = findViewById(R.id.diamondDiscount)
        this.subtitleText = findViewById(R.id.tv_subtitle)
        this.markerImage = findViewById(R.id.marker_image)
        this.collectionIcon = findViewById(R.id.img_collect_icon)
        this.idText = findViewById(R.id.tv_image_id)
        val language =
            languageLocal.language.uppercase(Locale.ROOT).uppercase(Locale.ROOT)
        // Chinese UI languages get the Noto Sans SC font on the tag and the subtitle.
        if (language == "ZH") {
            val typeface =
                ResourcesCompat.getFont(context, R.font.noto_sans_sc_regular)
            this.newHotTag?.typeface = typeface
            this.subtitleText?.typeface = typeface
        }
        // The image id label is visible only while the "open_test_mode" flag in KvStore is true,
        // and the default is false.
        idText?.visibility = when (KvStore.getInstance().getBooleanOrDefault("open_test_mode", false)) {
            true -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Applies the shape to mainImage only. The PaintView layout itself keeps its own outline.
     */
    fun setShapeAppearanceModel(shapeAppearanceModel: ShapeAppearanceModel) {
        mainImage?.shapeAppearanceModel = shapeAppearanceModel
    }
}
