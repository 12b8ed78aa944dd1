/*
 * Binds collection cards for the explore home page in one of several presentations chosen by the
 * adapter-wide layoutType and compact flags. convert first sizes the cover and loads it with
 * Glide; types 1 and 4 also show a tinted background strip and a CollectionImageView that is
 * filled on an IO coroutine. It then sets the discount badge and icon for the type, and finally
 * the name. layoutType and compact are plain vars read at bind time, so a change reaches rows only
 * as they are re-bound. The adapter subscribes to the default EventBus while attached and re-binds
 * matching rows on a DiamondRefreshEvent when layoutType is 1.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.adapter.explore

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.CollectionBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.CollectionData
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.CollectionImageView
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.DiamondDiscountView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import appcontext.AppContextHolder
import discount.DiscountLoader

import event.DiamondRefreshEvent

import ext.isNotTrue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import scope.ScopeFactory

import util.DensityUtils
import util.ScreenUtils

class ExploreHomeCollectionAdapter(
    data: CollectionData? = null, var compact: Boolean = false, var layoutType: Int = 1
) : BaseQuickAdapter<CollectionBean, BaseViewHolder>(R.layout.item_explore_home_collection, null), LoadMoreModule,
    LifecycleObserver {

    override fun convert(holder: BaseViewHolder, item: CollectionBean) {
        // itemHeight is assigned and read only in the 1/4 branch, where it sizes the background
        // strip.
        val itemHeight: Int
        // Layout types 1 and 4 show the collection preview, all others the cover image.
        when (layoutType) {
            1, 4 -> {
                // A 300 ms cross-fade with setCrossFadeEnabled(true) fades the placeholder out
                // while the cover fades in.
                val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                if (compact) {
                    // This gives two cards across after subtracting 36 dp, at a 172:194
                    // width-to-height ratio. For example, 1040 px left over gives a width of 520
                    // and a height of 520 * 194 / 172 = 586 with integer division.
                    val width = (ScreenUtils.screenWidth() - DensityUtils.dp(36f)) / 2
                    val height = width * 194 / 172

                    val ivImg = holder.getView<ImageFilterView>(R.id.iv_img)
                    val layoutParams = ivImg.layoutParams
                    layoutParams.width = width
                    layoutParams.height = height
                    ivImg.layoutParams = layoutParams

                    Glide.with(ivImg.context).load(item.cover)
                        .placeholder(R.mipmap.placeholder)
                        .apply(ColorPaintApplication.glideOptions())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.with(crossFadeFactory))
                        .into(ivImg)

                    itemHeight = height
                } else {
                    // Non-compact cards have a fixed 216 x 244 dp size whatever the screen width.
                    val width = DensityUtils.dp(216f)
                    val height = DensityUtils.dp(244f)

                    val ivImg = holder.getView<ImageFilterView>(R.id.iv_img)
                    val layoutParams = ivImg.layoutParams
                    layoutParams.width = width
                    layoutParams.height = height
                    ivImg.layoutParams = layoutParams

                    Glide.with(ivImg.context).load(item.cover)
                        .placeholder(R.mipmap.placeholder)
                        .apply(ColorPaintApplication.glideOptions())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.with(crossFadeFactory))
                        .into(holder.getView<ImageView>(R.id.iv_img))

                    itemHeight = height
                }

                val ivCollectionBg = holder.getView<AppCompatImageView>(R.id.iv_collection_bg)
                val layoutParams = ivCollectionBg.layoutParams
                // The strip takes a third of the card height, for example 586 / 3 = 195 px, and is
                // tinted with the collection colour; Color.parseColor throws on a string it cannot
                // parse.
                layoutParams.height = itemHeight / 3
                ivCollectionBg.layoutParams = layoutParams
                ivCollectionBg.setColorFilter(Color.parseColor(item.color))

                holder.setVisible(R.id.collectionImageView, true)
                val collectionImageView = holder.getView<CollectionImageView>(R.id.collectionImageView)
                // A null imageIds becomes an empty list, so the coroutine always receives a list.
                val imageIds = item.imageIds ?: arrayListOf()

                // loadCollectionImages runs on Dispatchers.IO in ScopeFactory's scope and holds
                // the view from this bind; convert returns without waiting for it.
                ScopeFactory.scope().launch(Dispatchers.IO) {
                    loadCollectionImages(imageIds, collectionImageView)
                }
            }

            else -> {
                // Item views are reused, so the non-preview types hide the preview views that
                // types 1 and 4 turn on.
                holder.setVisible(R.id.collectionImageView, false)
                holder.setVisible(R.id.iv_collection_bg, false)

                if (compact) {
                    val llContent = holder.getView<ViewGroup>(R.id.ll_content)
                    llContent.setPadding(
                        0,
                        AppContextHolder.getContext().resources.getDimension(R.dimen.dp_20).toInt(),
                        0,
                        0
                    )
                    val layoutParams = llContent.layoutParams
                    layoutParams.width = ScreenUtils.screenWidth()
                    llContent.layoutParams = layoutParams

                    // This is a full-width banner with 16 dp on each side at a 682:326 ratio; for
                    // a width of 1048 px the height is 1048 * 326 / 682 = 500. override() asks
                    // Glide to load the image at exactly that size.
                    val width = ScreenUtils.screenWidth() - DensityUtils.dp(16f) * 2
                    val height = width * 326 / 682

                    Glide.with(context).load(item.cover)
                        .override(width, height)
                        .placeholder(R.mipmap.placeholder)
                        .apply(ColorPaintApplication.glideOptions())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.getView<ImageView>(R.id.iv_img))
                } else {
                    // Non-compact banners use a fixed 341 x 163 dp load size.
                    val width = DensityUtils.dp(341f)
                    val height = DensityUtils.dp(163f)

                    Glide.with(context).load(item.cover)
                        .override(width, height)
                        .placeholder(R.mipmap.placeholder)
                        .apply(ColorPaintApplication.glideOptions())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.getView<ImageView>(R.id.iv_img))
                }

                val tvCollectionName = holder.getView<View>(R.id.tv_collection_name)
                tvCollectionName.setPadding(
                    0,
                    AppContextHolder.getContext().resources.getDimension(R.dimen.dp_16).toInt(),
                    0,
                    0
                )
            }
        }

        // This second pass sets per-type extras: type 1 gets a discount badge and the coin icon,
        // type 4 the other icon and no badge, and type 5 no badge. Any other type leaves
        // tv_discount as the recycled view last had it.
        when (layoutType) {
            1 -> {
                // The badge is shown only when isNotTrue() on item.discounted is false; a
                // collection with no image ids then sets it to GONE instead.
                if (item.discounted.isNotTrue()) {
                    holder.setVisible(R.id.tv_discount, false)
                } else {
                    holder.setVisible(R.id.tv_discount, true)
                    val textView = holder.getView<DiamondDiscountView>(R.id.tv_discount)

                    val imageIds = item.imageIds
                    if (imageIds.isNullOrEmpty()) {
                        textView.visibility = View.GONE
                    } else {
                        var discount: Int? = null
                        // Each bind creates its own DiscountLoader and a lazily created cache, so
                        // neither is shared between rows or between binds of the same row.
                        val discountLoader = DiscountLoader()
                        val discountCache by lazy { HashMap<String, Int>() }

                        // loadDiscount runs on Dispatchers.IO and gets the badge view to update;
                        // convert does not wait for it.
                        ScopeFactory.scope().launch(Dispatchers.IO) {
                            loadDiscount(discountLoader, item, discountCache, discount, textView)
                        }
                    }
                }

                holder.getView<CollectionImageView>(R.id.collectionImageView)
                    .setImageIcon(R.mipmap.draw_coin)
            }

            4 -> {
                holder.setVisible(R.id.tv_discount, false)
                holder.getView<CollectionImageView>(R.id.collectionImageView)
                    .setImageIcon(R.mipmap.draw_aha)
            }

            5 -> {
                holder.setVisible(R.id.tv_discount, false)
            }
        }

        // The name is set last, after both when blocks, for every layout type.
        holder.setText(R.id.tv_collection_name, item.imgName)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The ON_DESTROY unregistration below depends on this observer, which is added only when
        // the context is a LifecycleOwner.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiamondEvent(diamondRefreshEvent: DiamondRefreshEvent) {
        // Only type 1 shows discounts, so other types ignore the event. Each row with a matching
        // id is re-bound, which reruns convert and starts a new loadDiscount.
        if (1 == layoutType) {
            data.forEachIndexed { index, imageBean ->
                if (imageBean.id == diamondRefreshEvent.id) {
                    notifyItemChanged(index)
                }
            }
        }
    }
}
