/*
 * Binds the collection detail screen. inflate builds activity_collection_detail, adds it to a
 * parent when asked, and passes the root to bind. bind resolves sixteen child views in a fixed
 * order and stops at the first one missing. Three of them, empty_view, loading_view and
 * view_top_bar, are includes: they are found as plain views and wrapped by their own binding
 * classes before everything is handed to the constructor in the order of its parameters.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.BottomShareLayout
import color.by.number.coloring.pictures.view.CollectionImageView
import color.by.number.coloring.pictures.view.DiamondDiscountView
import color.by.number.coloring.pictures.view.GiftView

/** Views of layout activity_collection_detail that the callers use. */
class ActivityCollectionDetailBinding(
    @JvmField val root: FrameLayout,
    @JvmField val bottomShare: BottomShareLayout,
    @JvmField val civCount: CollectionImageView,
    @JvmField val colorOverlay: ImageView,
    @JvmField val contentContainer: LinearLayout,
    @JvmField val coverImage: ImageView,
    @JvmField val descText: TextView,
    @JvmField val diamondDiscount: DiamondDiscountView,
    @JvmField val emptyView: IncludeEmptyBinding,
    @JvmField val giftView: GiftView,
    @JvmField val ivPurchase: ImageView,
    @JvmField val llDiamond: LinearLayout,
    @JvmField val loadingView: IncludeLoadingBinding,
    @JvmField val nsvLayout: NestedScrollView,
    @JvmField val rvGallery: RecyclerView,
    @JvmField val title: TextView,
    @JvmField val viewTopBar: LayoutTopBarBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCollectionDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCollectionDetailBinding {
            // The parent only supplies layout params here. The view joins the parent on the next
            // line, and only when attachToParent is true, so passing a null parent with true
            // leaves the view detached without an error.
            val rootView = inflater.inflate(R.layout.activity_collection_detail, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityCollectionDetailBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.bottom_share
            // Each `?: return@run` exits only this block, so any null lookup falls through to the
            // throw after it; the lookups run top to bottom, and the first miss ends the search.
            run {
                val bottomShare = ViewBindings.findChildViewById<BottomShareLayout>(rootView, id) ?: return@run
                id = R.id.civ_count
                val civCount = ViewBindings.findChildViewById<CollectionImageView>(rootView, id) ?: return@run
                id = R.id.color_overlay
                val colorOverlay = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.content_container
                val contentContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.cover_image
                val coverImage = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.desc_text
                val descText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.diamond_discount
                val diamondDiscount = ViewBindings.findChildViewById<DiamondDiscountView>(rootView, id) ?: return@run
                id = R.id.empty_view
                // The include is looked up as a plain View, and its root is handed to
                // IncludeEmptyBinding.bind to obtain that layout's binding; the loading and top
                // bar includes below follow the same two steps.
                val emptyViewView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val emptyView = IncludeEmptyBinding.bind(emptyViewView)
                id = R.id.gift_view
                val giftView = ViewBindings.findChildViewById<GiftView>(rootView, id) ?: return@run
                id = R.id.iv_purchase
                val ivPurchase = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.ll_diamond
                val llDiamond = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.loading_view
                val loadingViewView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val loadingView = IncludeLoadingBinding.bind(loadingViewView)
                id = R.id.nsv_layout
                val nsvLayout = ViewBindings.findChildViewById<NestedScrollView>(rootView, id) ?: return@run
                id = R.id.rv_gallery
                val rvGallery = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.view_top_bar
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                // The root cast expects a FrameLayout and throws ClassCastException for any other
                // root element; the arguments must match the constructor's parameter order.
                return ActivityCollectionDetailBinding(rootView as FrameLayout, bottomShare, civCount, colorOverlay, contentContainer, coverImage, descText, diamondDiscount, emptyView, giftView, ivPurchase, llDiamond, loadingView, nsvLayout, rvGallery, title, viewTopBar)
            }
            // Reached only when some lookup returned null. The message carries the resource name
            // of the id last assigned above, which is the first view that was not found.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
