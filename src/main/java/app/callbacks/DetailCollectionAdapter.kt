/*
 * Lists a collection's images below a fixed header: position 0 is view type 0 with the header
 * layout, and every later position is type 1 with a card layout. For card rows, binding sizes the
 * PaintView by image shape, passes that height to the view and starts the image load with source
 * "bonus". It then attaches item, long-press and thumbnail-card listeners, each of which receives
 * this adapter and the bean. The header row only gets a click listener on its ad_helper_items
 * view.
 */
package app.callbacks

import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.view.View

class DetailCollectionAdapter(fragmentActivity: FragmentActivity?) :
    BaseListAdapter(null) {
    @JvmField var hintView: View? = null
    /**
     * Lazy, so the dimension is read once, when the first non-rectangular row is bound.
     */
    private val defaultHeight by lazy {
        AppContextHolder.getContext()
            .getResources().getDimensionPixelSize(R.dimen.bitmapDefault_float)
    }

    /*
     * Returns the view type of the item at position for the purposes of view recycling.
    */
    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, never on the item.
        if (position == 0) {
            return 0
        }
        return 1
    }

    @JvmField var activity: FragmentActivity? = fragmentActivity

    @JvmField var isHintShown: Boolean = false

    /*
     * Called to display the content of the given item . Implement this method and
     * update the contents of the holder to reflect the item at the given position.
    */
    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        val datum = item as ImageBean
        // Only type 1 rows are image cards; header rows skip all image work.
        if (helper.itemViewType == 1) {
            val imagePaintView = helper.getView<PaintView>(R.id.paintView)
            val thisLayoutParams = imagePaintView.getLayoutParams()
            // Rectangular images get the bitmap_float height, and others get the cached default
            // height.
            if (datum.checkRectangularImage()) {
                thisLayoutParams.height =
                    AppContextHolder.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.bitmap_float)
            } else {
                thisLayoutParams.height = defaultHeight
            }

            val realHeight = thisLayoutParams.height

            // The params are written back so the new height takes effect.
            imagePaintView.setLayoutParams(thisLayoutParams)
            // Both loadingState and displayMode receive the same pixel height here.
            imagePaintView.loadingState = realHeight
            imagePaintView.displayMode = realHeight
            val contain = helper.getView<View>(R.id.contain)
            val galleryThumbCard = helper.getView<View>(R.id.gallery_thumb_card)

            imagePaintView.loadImageWithDefaults(
                scope,
                datum,
                false,
                "bonus",
                callback = null,
            )

            // The trailing 0 selects the DetailCollectionAdapter branch inside ItemClickListener.
            helper.itemView.setOnClickListener(ItemClickListener(this, helper, datum, 0))
            helper.itemView.setOnLongClickListener(LongClickListener(this, contain, datum, 0))

            galleryThumbCard.setOnClickListener(BannerClickListener(this, datum, 0))
        } else {
            helper.getView<View>(R.id.ad_helper_items).setOnClickListener(MultiClickListener(helper.getView<View>(R.id.ad_helper_items), 0))
        }
    }

    /**
     * These registrations match getItemViewType: type 0 is the header and type 1 is the card.
     */
    init {
        addItemType(0, R.layout.recycler_item_gallery_header_home)
        addItemType(1, R.layout.recycler_card_view4)
    }
}
