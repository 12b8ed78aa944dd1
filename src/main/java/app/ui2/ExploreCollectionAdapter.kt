/*
 * Binds CollectionBean items into a layout the caller supplies, loading each cover through Glide
 * and writing the item's name into the title view; LoadMoreModule adds load-more support to the
 * list.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
import me.jessyan.autosize.AutoSizeCompat

class ExploreCollectionAdapter(layoutId: Int): BaseQuickAdapter<CollectionBean, BaseViewHolder>(layoutId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CollectionBean) {
        //封面
        val cover = holder.getView<ImageView>(R.id.cover)
        // Glide shows the placeholder mipmap while loading and a flat gray ColorDrawable if the
        // load fails, center-crops into the view and cross-fades the result in.
        Glide.with(context)
            .load(item.cover)
            .placeholder(R.mipmap.icon_item_placeholder)
            .error(
                ColorDrawable(
                    ColorResolver.getColor(
                        AppContextHolder.getContext(),
                        R.color.gray_cccccc
                    )
                )
            )
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(cover)

        holder.setText(R.id.title, item.imgName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Cancels AutoSize's density adaptation on the adapter context's resources before the base
        // class inflates the item view, so the item is inflated with unadapted metrics.
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }
}
