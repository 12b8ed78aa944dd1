/*
 * Binds CollectionPuzzleBean items: two Glide loads fill the cover and a circle-cropped icon, the
 * name fills the title, and inProgress toggles two markers. The finished-count label comes from
 * checkFinishImg, which both full binds and payload rebinds call; a payload rebind runs only that
 * step.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.view.CollectionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.callbacks.BaseLayoutAdapter
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.AutoSizeCompat
import userimage.UserImageHelper

class ExplorePuzzleAdapter(layoutId: Int) : BaseLayoutAdapter<CollectionPuzzleBean, BaseViewHolder>(layoutId, null), LoadMoreModule {
    /**
     * Returns the adapter's own data list, not a copy, so edits through it change the bound data.
     */
    val items: MutableList<CollectionPuzzleBean> get() = data

    override fun convert(holder: BaseViewHolder, item: CollectionPuzzleBean) {
        Glide.with(context).load(item.cover).placeholder(R.mipmap.icon_item_placeholder)
            .error(ColorDrawable(ColorResolver.getColor(context, R.color.gray_cccccc)))
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.cover))

        // The icon load takes its error color through AppContextHolder rather than the adapter
        // context, and applies a circle crop after the center-crop.
        Glide.with(context).load(item.icon).placeholder(R.mipmap.icon_item_placeholder)
            .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.gray_cccccc)))
            .centerCrop().transform(CircleCrop())
            .into(holder.getView<ImageView>(R.id.puzzle_icon))
        holder.setText(R.id.title,item.name)
        holder.setVisible(R.id.icon_reel,item.inProgress)
        holder.setVisible(R.id.iv_in_progress,item.inProgress)

        checkFinishImg(holder.getView(R.id.img_count), item.imageIds)


    }

    /**
     * Any payload rebind only recomputes the count label; cover, icon, title and markers stay as
     * last bound.
     */
    override fun convert(holder: BaseViewHolder, item: CollectionPuzzleBean, payloads: List<Any>) {
        val cover = holder.getView<CollectionImageView>(R.id.img_count)
        checkFinishImg(cover, item.imageIds)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * A null or empty id list launches nothing and sets the label to a zero count.
     */
    fun checkFinishImg(cover: CollectionImageView, imageIds: List<String>?) {
        // Counting runs in scope's coroutine, and only the label write switches to the main
        // thread, where view properties must be set. For example, three ids with two found in
        // allFinishImageMap give "2/3".
        if(!imageIds.isNullOrEmpty()){
            scope.launch {
                val finishCount = imageIds.count { id ->
                    UserImageHelper.instance.allFinishImageMap.containsKey(id)
                }
                withContext(Dispatchers.Main){
                    cover.imageCount = "$finishCount/${imageIds.size}"
                }
            }
        } else {
            cover.imageCount = "0/0"
        }

    }
}
