/*
 * Shows a category's images in two card layouts, chosen per item by ViewTypeProvider. Binding
 * picks the row height from the image's shape, hands it and the square height to the PaintView,
 * and starts the load with the category key as the source. It also wires throttled tap and
 * thumbnail-card handlers plus a long-press listener. Load-more support comes from a
 * BaseLoadMoreModule built over this adapter. Hint state lives in hintView and isHintShown and is
 * cleared by hideHint.
 */
package app.callbacks

import android.view.View
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.concurrent.TimeUnit
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import app.recycler.ItemTypeMapper

class ImageListAdapter(
    activity: FragmentActivity, categoryKey: String?,
    showOverlay: Boolean
) :
    BaseMultiTypeAdapter<ImageBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Returns a new module bound to the given adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(adapter)
    }


    private val rectHeight by lazy {
        AppContextHolder.getContext()
            .getResources().getDimensionPixelSize(R.dimen.bitmap_float)
    }
    /**
     * Rewritten on every bind, so it only holds the height of the most recently bound row.
     */
    private var imageHeight: Int = 0

    private val squareHeight by lazy {
        AppContextHolder.getContext()
            .getResources().getDimensionPixelSize(R.dimen.float_bitmap)
    }

    @JvmField var activity: FragmentActivity = activity
    private var categoryKey: String? = categoryKey
    private var showOverlay: Boolean = showOverlay
    /**
     * Always set to squareHeight during binding.
     */
    private var cachedSquareHeight: Int = 0
    @JvmField var hintView: View? = null
    @JvmField var isHintShown: Boolean = false
    /** The list's source, copied into each opened image as its module. */
    @JvmField val tag: String? = categoryKey

    /** Opened to the row's click consumer, which reports the tap as the list's item click. */
    public override fun setOnItemClick(v: View, position: Int) = super.setOnItemClick(v, position)

    /** The view shown while the list is empty (BaseQuickAdapter keeps only a setter). */
    @set:JvmName("putEmptyView") var emptyView: View? = null
        set(value) { field = value; if (value != null) setEmptyView(value) }

    /** Redraws one row, e.g. after its progress changed. */
    fun refreshItem(position: Int) = notifyItemChanged(position)
    class ViewTypeProvider : ItemTypeMapper<ImageBean>() {
        override fun viewType(data: List<ImageBean>, position: Int): Int {
            // A rectangular image gives type 1, which uses recycler_card_view2; any other image
            // gives type 0, which uses recycler_card_view.
            return if ((data[position] as ImageBean).checkRectangularImage()) {
                1
            } else {
                0
            }
        }
    }

    init {
        // The delegate is assigned first so that putLayout can register a layout for each type on
        // it.
        multiTypeDelegate = ViewTypeProvider()
        multiTypeDelegate!!.putLayout(0, R.layout.recycler_card_view)
        multiTypeDelegate?.putLayout(1, R.layout.recycler_card_view2)
    }

    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        val datum = item as ImageBean
        this.imageHeight = if ((datum.checkRectangularImage())) {
            this.rectHeight
        } else {
            this.squareHeight
        }
        this.cachedSquareHeight = this.squareHeight
        val contain = helper.getView<View>(R.id.contain)
        val galleryThumbCard = helper.getView<View>(R.id.gallery_thumb_card)

        val imagePaintView = helper.getView<PaintView>(R.id.paintView)
        // loadingState always gets the square height, while displayMode gets the shape-dependent
        // one; for example, a rectangular image gets rectHeight as its display height.
        imagePaintView.loadingState = this.cachedSquareHeight
        imagePaintView.displayMode = this.imageHeight
        // A null categoryKey is passed as an empty source string.
        imagePaintView.loadImageWithDefaults(
            scope,
            datum,
            this.showOverlay,
            source = this.categoryKey ?: "",
            callback = null,
        )


        // throttleFirst lets the first tap through and drops further taps for the next second, so
        // a quick double tap opens the image once.
        helper.itemView.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ItemClickConsumer(helper, this, datum))
        helper.itemView.setOnLongClickListener(ImageLongClickListener(this, contain, datum))
        galleryThumbCard.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ActionConsumer(this, datum, 0))
    }

    /**
     * Does nothing unless the hint is marked shown; otherwise it clears the flag and hides the
     * view if one is set, so repeated calls have no further effect.
     */
    fun hideHint() {
        if (!this.isHintShown) {
            return
        }
        this.isHintShown = false
        val view = this.hintView
        if (view != null) {
            view.setVisibility(View.GONE)
        }
    }
}
