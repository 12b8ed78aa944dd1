/*
 * Binds news cards: each bind loads the cover into ivCollection with Glide and sets the title and
 * description text. The adapter supplies its own BaseLoadMoreModule for load-more support and
 * turns off AutoSize adaptation whenever a holder is created.
 */
package app.pod

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import appcontext.AppContextHolder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.NewsBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.jessyan.autosize.AutoSizeCompat

class NewsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_recycler_news), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // After this cast, item is smart-cast to NewsBean for the rest of the method; a non-news
        // item throws ClassCastException.
        item as NewsBean

        // The placeholder colour shows while loading and the app logo replaces a failed load. The
        // cross-fade plays when the image arrives, and centerCrop fills the view by cropping.
        Glide.with(context).asDrawable().load(item.cover)
            .error(R.mipmap.app_logo)
            .placeholder(
                ColorDrawable(
                    ColorResolver.getColor(
                        AppContextHolder.getContext(),
                        R.color.explore_item_default_bg
                    )
                )
            )
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.getView<ImageView>(R.id.ivCollection))

        // 修改 TextView
        holder.setText(R.id.tvNewsTitle, item.name)

        holder.setText(R.id.tvDesc, item.desc)
    }

    /**
     * Adaptation is cancelled on the resources before the parent inflates the item, so the card's
     * sizes are taken without AutoSize scaling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 将RV的view取消自适应
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * LoadMoreModule asks the adapter for its module; returning a BaseLoadMoreModule bound to this
     * adapter enables the default load-more behaviour.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
