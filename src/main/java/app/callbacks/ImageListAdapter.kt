package app.callbacks

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.common.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.concurrent.TimeUnit

class ImageListAdapter(
    activity: FragmentActivity, categoryKey: String?,
    showOverlay: Boolean
) :
    BaseMultiTypeAdapter(), m4.d_2 {

    override fun a(adapter: h4.g_2): m4.b_2 {
        return unnamed.b_2.a(adapter)
    }


    private val rectHeight by lazy {
        AppContextHolder.getAppContext()
            .getResources().getDimensionPixelSize(R.dimen.bitmap_float)
    }
    private var imageHeight: Int = 0

    private val squareHeight by lazy {
        AppContextHolder.getAppContext()
            .getResources().getDimensionPixelSize(R.dimen.float_bitmap)
    }

    var activity: FragmentActivity = activity
    private var categoryKey: String? = categoryKey
    private var showOverlay: Boolean = showOverlay
    private var cachedSquareHeight: Int = 0
    var hintView: View? = null
    private var isHintShown: Boolean = false
    /**
     * Rectangular images map to type 1 (recycler_card_view2), all others to type 0
     * (recycler_card_view); every item must be an ImageBean.
     */
    class ViewTypeProvider : i4.a_2<Any?>() {
        override fun b(data: List<Any?>, position: Int): Int {
            return if ((data[position] as ImageBean).checkRectangularImage()) {
                1
            } else {
                0
            }
        }
    }

    init {
        multiTypeDelegate = ViewTypeProvider()
        multiTypeDelegate!!.a(0, R.layout.recycler_card_view)
        multiTypeDelegate?.a(1, R.layout.recycler_card_view2)
    }

    override fun e(helper: BaseViewHolder, item: Any) {
        val datum = item as ImageBean
        // imageHeight is recomputed for each bound item, so it only holds the height of the most
        // recently bound row.
        this.imageHeight = if ((datum.checkRectangularImage())) {
            this.rectHeight
        } else {
            this.squareHeight
        }
        this.cachedSquareHeight = this.squareHeight
        val contain = helper.getView<View>(R.id.contain)
        val galleryThumbCard = helper.getView<View>(R.id.gallery_thumb_card)

        val imagePaintView = helper.getView<PaintView>(R.id.imageView)
        // loadingState always gets the square height, while displayMode gets the height for this
        // item's shape.
        imagePaintView.loadingState = this.cachedSquareHeight
        imagePaintView.displayMode = this.imageHeight
        imagePaintView.loadImageWithDefaults(
            l,
            datum,
            this.showOverlay,
            this.categoryKey,
            null,
        )


        // throttleFirst passes the first tap and drops any others within the next second, so a
        // quick double tap acts once.
        s7.a_2.a(helper.itemView).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ItemClickConsumer(helper, this, datum))
        helper.itemView.setOnLongClickListener(ImageLongClickListener(this, contain, datum))
        s7.a_2.a(galleryThumbCard)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ActionConsumer(this, datum, 0))
    }

    /**
     * Returns early unless the hint is flagged as shown, so a second call changes nothing.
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
