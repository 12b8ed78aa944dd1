/*
 * A picture tile made of an image, a lock overlay, a title and three badge images, filled in by
 * the static load and loadJigsaw helpers. load resets the tile to a fixed placeholder with badges,
 * title and lock hidden, and sizes the top-right marker from the data. It then starts a
 * LoadImageBlock on the default dispatcher and keeps its job, so detaching the view cancels it.
 * loadJigsaw starts a LoadJigsawBlock in the same scope. Child references are found in
 * onFinishInflate, and the lock drawable is built on the first showLock.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cache.AchievementHolder
import cache.BitmapPool
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel
import coroutine.ScopeFactory
import java.text.DecimalFormat
import loader.LoadImageBlock
import loader.LoadJigsawBlock
import loader.LockedDrawableInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaintView(context: Context, attributeSet: AttributeSet?) :
    androidx.constraintlayout.widget.ConstraintLayout(context, attributeSet, 0, 0) {

    private var loadedCount: Int = 0
    private var jigsawCount: Int = 0
    /**
     * Set by load and cancelled in onDetachedFromWindow. A later load replaces the reference
     * without cancelling the earlier job.
     */
    private var loadJob: Job? = null
    private val drawCache: AchievementHolder = AchievementHolder()
    private val bitmapPool: BitmapPool = BitmapPool(1)
    /**
     * The pattern multiplies by 100 and appends a percent sign with no decimals, so 0.5 formats as
     * "50%".
     */
    private val percentFormat: DecimalFormat = DecimalFormat("#%")
    private var source: String = ""
    var locked = false
    private var imageView: com.google.android.material.imageview.ShapeableImageView? = null
    var topRightMarker: ImageView? = null
    var bottomBadge: ImageView? = null
    var leftBadge: ImageView? = null
    private var lockImageView: com.google.android.material.imageview.ShapeableImageView? = null
    private var titleText: TextView? = null

    /**
     * Built by LockedDrawableInitializer from this view the first time showLock reads it, then
     * reused on later calls.
     */
    private val lockedImgDrawable by lazy(LockedDrawableInitializer(this))

    init {
        LayoutInflater.from(context).inflate(2131558740, this)
    }

    /**
     * The children are found only here, which runs when this view is inflated from XML. load
     * dereferences imageView with !!, so it throws if this has not run.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(R.id.imageView)
        lockImageView = findViewById(R.id.lock)
        leftBadge = findViewById(R.id.leftBadge)
        topRightMarker = findViewById(R.id.topRightMarker)
        bottomBadge = findViewById(R.id.bottomBadge)
        titleText = findViewById(R.id.title_text)
    }

    fun setShapeAppearanceModel(shapeAppearanceModel: ShapeAppearanceModel) {
        imageView?.shapeAppearanceModel = shapeAppearanceModel
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            loadJob?.cancel()
        } catch (e: Exception) {
        }
    }

    /**
     * When showHitBackground is false, the lock icon's margins are zeroed, which requires margin
     * layout params. When it is true, the layout's margins stay.
     */
    fun showLock(showHitBackground: Boolean) {
        val icon = lockImageView ?: return
        if (!showHitBackground) {
            (icon.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        }
        icon.visibility = View.VISIBLE
        Glide.with(context).load(lockedImgDrawable).centerCrop().into(icon)
    }

    companion object {

        @JvmStatic
        fun load(view: PaintView, data: ImageBean, locked: Boolean = false, isUnzip: Boolean = true, source: String = "", onLoadFinish: (() -> Unit)? = null, resetLoadingMargin: Boolean = false, isNew: Boolean = true, isHigh: Boolean = false) {
            // Only a context that is itself an Activity is checked. A finishing or destroyed one
            // skips the whole load and leaves the tile unchanged.
            if (view.context is Activity) {
                if ((view.context as Activity).isFinishing) {
                    return
                }
                if ((view.context as Activity).isDestroyed) {
                    return
                }
            }
            view.locked = locked
            view.source = source
            if (resetLoadingMargin) {
                (view.imageView?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            }
            // 处理封面
            Glide.with(view.context)
                .load(2131689490)
                .centerCrop()
                .into(view.imageView!!)

            // The badges, title and lock are cleared on every load so a reused tile keeps nothing
            // from its previous picture. Of these, only the top-right marker is shown again in
            // this method.
            view.leftBadge?.visibility = View.GONE
            view.bottomBadge?.visibility = View.GONE
            view.titleText?.visibility = View.GONE
            view.lockImageView?.visibility = View.GONE
            // top right marker
            view.topRightMarker?.run {
                // The cast requires the marker's parent to supply RelativeLayout params; otherwise
                // it throws.
                val params = layoutParams as RelativeLayout.LayoutParams
                // There are three cases. A non-empty marker value is loaded through Glide into a
                // square sized from one dimension. Otherwise a picture flagged is_new gets a fixed
                // image with separate width and height dimensions. Otherwise the marker is hidden.
                if (!TextUtils.isEmpty(data.markerTopRight)) {
                    visibility = View.VISIBLE
                    val w = context.resources.getDimensionPixelSize(2131166629)
                    params.width = w
                    params.height = w
                    Glide.with(context)
                        .load(data.markerTopRight)
                        .centerCrop()
                        .into(this)
                } else if (data.is_new) {
                    params.width = context.resources.getDimensionPixelSize(2131166612)
                    params.height = context.resources.getDimensionPixelSize(2131166227)
                    visibility = View.VISIBLE
                    setImageResource(2131689628)
                } else {
                    visibility = View.GONE
                }
                // Reassigning the params, even when unchanged in the hidden case, requests a new
                // layout so any new size takes effect.
                layoutParams = params
            }

            // The image work runs off the main thread. The data, this view, the flags and
            // onLoadFinish all go to the block, and the job is kept so that a detach can cancel
            // it.
            view.loadJob = ScopeFactory.get().launch(
                Dispatchers.Default,
                block = LoadImageBlock(data, view, locked, data, isNew, onLoadFinish, isHigh, isUnzip, null)
            )
        }

        /**
         * From Java, loadRaw and jigsawList must be passed explicitly, as with load.
         */
        @JvmStatic
        fun loadJigsaw(imageView: PaintView, activity: Activity, imageInfo: ImageBean, loadRaw: Boolean = false, jigsawList: List<ImageBean> = arrayListOf()) {
            // The returned job is not stored, so onDetachedFromWindow does not cancel this work.
            ScopeFactory.get().launch(
                Dispatchers.Default,
                block = LoadJigsawBlock(imageView, imageInfo, activity, jigsawList, loadRaw, null)
            )
        }
    }
}
