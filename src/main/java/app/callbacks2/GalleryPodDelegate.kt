/*
 * Binds explore entries of view type 2, each showing one gallery. A full bind sets the title,
 * description, Glide cover and a background tinted with the gallery colour. It also builds a fresh
 * horizontal ExploreImageAdapter with auto load-more, item clicks and impression reporting. A
 * partial bind, driven by ExploreNotifyBean payloads, refreshes only the finished-count label and
 * the one child item named by the payload index. formatImageCount produces the count label for
 * both paths from UserImageHelper's image map.
 */
package app.callbacks2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import app.loadmore.LoadMoreFooter
import com.blankj.utilcode.util.LogUtils
import app.paint.ImageImpressionHelper
import app.ui.common.ColorResolver
import app.ui2.ExploreImageAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import userimage.UserImageHelper
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * The activity is stored but not read by the code here. Binding uses the provider's own context.
 */
class GalleryPodDelegate(@JvmField var activity: FragmentActivity) : BaseItemProvider<Any>() {
    override val layoutId: Int get() {
      return R.layout.item_spider_explore_gallery
    }

    /**
     * This value must match the type the parent adapter assigns to gallery entries, or this
     * provider is never used for them.
     */
    override val itemViewType: Int get() {
      return 2
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val data = item as ExploreBean
        // Binding stops for a destroyed Activity, because Glide refuses to start a load against
        // one.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
        }
        // A missing colour falls back to black. Color.parseColor throws IllegalArgumentException
        // for a malformed colour string.
        val color = data.gallery?.color ?: "#000000"
        val colorInt = Color.parseColor(color)
        val galleryId = data.gallery?.id
        holder.setText(R.id.tv_title, data.gallery?.name)
        holder.setText(R.id.tvDescription, data.gallery?.desc)
        val context = this.context
        Glide.with(context)
            .load(data.gallery?.cover)
            .placeholder(R.mipmap.placeholder)
            .error(
                ColorDrawable(
                    ColorResolver.getColor(AppContextHolder.getContext(), R.color.cb_8)
                )
            )
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.image_tag))
        val bgDrawable =
            AppContextHolder.getContext().getDrawable(R.drawable.icon_explore_gallery_bg)
        bgDrawable?.apply {
            DrawableCompat.setTint(this, colorInt)
            holder.getView<ViewGroup>(R.id.galleryRoot).background = this
        }
        val imageIds = data.gallery?.imageIds
        val imageCount = data.gallery?.imageIds?.size ?: 0
        val imageCountStr = formatImageCount(imageIds, imageCount)
        holder.getView<ExcludeFontPaddingTextView>(R.id.imgCount).text = imageCountStr
        val recyclerView = holder.getView<RecyclerView>(R.id.home_recycler)
        recyclerView.setHasFixedSize(true)
        (recyclerView.layoutManager as LinearLayoutManager).initialPrefetchItemCount = 6
        // Holders are recycled. Without this check each rebind would add another divider
        // decoration to the same RecyclerView.
        if (recyclerView.itemDecorationCount <= 0) {
            val decoration =
                DividerItemDecoration(recyclerView.context, DividerItemDecoration.HORIZONTAL)
            val dividerDrawable =
                AppContextHolder.getContext().getDrawable(R.drawable.divider_explore_collection)!!
            decoration.setDrawable(dividerDrawable)
            recyclerView.addItemDecoration(decoration)
        }

        // Each full bind replaces the child adapter, which drops any pages loaded earlier for this
        // row.
        val adapter = ExploreImageAdapter()
        val loadMore = adapter.loadMoreModule
        loadMore.loadMoreView = LoadMoreFooter(0)
        loadMore.isEnableLoadMore = true
        loadMore.isAutoLoadMore = true
        loadMore.enableLoadMoreEndClick = false
        // imageList must be non-null here, or the double-bang throws.
        val galleryImageSize = data.gallery?.imageList?.size!!
        // A first page of fewer than 10 images marks loading as finished, so the load-more
        // listener never fires. For example, 7 images means no further pages are requested.
        if (galleryImageSize < 10) {
            loadMore.loadMoreEnd()
        }
        // The listener receives the gallery id, the bean and this adapter.
        adapter.loadMoreModule.setOnLoadMoreListener(GalleryLoadMoreListener(this, galleryId, data, adapter))
        adapter.setOnItemClickListener(ExploreItemClickListener(adapter, data, this, 0))
        // The list is set after the listeners are attached, and the adapter is installed after
        // that.
        adapter.setList(data.gallery?.imageList)
        recyclerView.adapter = adapter
        // The first visible items are reported at once from the gallery's image list. The linear
        // listener then watches the adapter's data as the row scrolls.
        val helper = ImageImpressionHelper("discovery")
        data.gallery?.let { gallery ->
            helper.reportFromStart(gallery.imageList, 2)
        }
        helper.addLinearListener(
            recyclerView,
            recyclerView.layoutManager as LinearLayoutManager,
            adapter.data
        )
    }

    /**
     * Called for payload-only updates. It leaves the cover, adapter and listeners in place and
     * touches only the count label and one child item.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        val data = item as ExploreBean
        LogUtils.log(LogUtils.V, "---111", "GalleryPod  局部更新了")
        payloads.forEach {
            if (it is ExploreNotifyBean) {
                val imageIds = data.gallery?.imageIds
                val imageCount =
                    data.gallery?.imageIds?.size ?: 0
                val imageCountStr =
                    formatImageCount(imageIds, imageCount)
                LogUtils.log(LogUtils.V, "---111", "GalleryPod  imageCount = $imageCountStr")
                holder.getView<ExcludeFontPaddingTextView>(R.id.imgCount)
                    .text = imageCountStr
                holder.getView<RecyclerView>(R.id.home_recycler).apply {
                    adapter?.let { adp ->
                        if (adp is ExploreImageAdapter) {
                            // The index comes from the notify bean, so it must be a valid position
                            // in the child adapter's data.
                            adp.notifyItemChanged(it.index)
                        }
                    }
                }
            }
        }
    }

    // "done/total" once any id is found in the image map, otherwise just the total
    fun formatImageCount(imageIds: List<String>?, imageCount: Int): String {
        // With ids a, b and c where a and c are in the image map, finishCount is 2 and the result
        // is "2/3". With none found it is just "3".
        var finishCount = 0
        imageIds?.let { ids ->
            if (ids.isNotEmpty()) {
                finishCount = ids.count { id ->
                    UserImageHelper.instance.imageMap.containsKey(id)
                }
            }
        }
        return if (finishCount > 0) {
            "$finishCount/$imageCount"
        } else {
            "$imageCount"
        }
    }
}
